package com.meltano.mobileoazw.ui.activites.banshi;

import android.os.Bundle;
import android.view.View;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeShouChangListActivity;
import com.meltano.mobileoazw.ui.view.LoadingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事项列表: the items found by "searchText", or by the parameter "QUERYTYPE" set to "queryID";
 * shown, searched and opened as in my collections, with the search bar shown.
 */
public class BanshiListActivity extends WoDeShouChangListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.search_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        String searchText = getIntent().getStringExtra("searchText");
        if (searchText != null) {
            searchData(searchText);
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put(getIntent().getStringExtra("QUERYTYPE"), getIntent().getStringExtra("queryID"));
        DE.serverCMD("app/item/selectItemList.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                mAdapter.notifyAdapter(data);
                mLoadingLayout.setLoadingLayout(data.isEmpty() ? LoadingLayout.EMPTY : LoadingLayout.SHOWN);
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                mLoadingLayout.setLoadingLayout(LoadingLayout.FAILURE);
            }
        });
    }

    @Override
    public String returnToolBarTitle() {
        return "事项列表";
    }
}
