package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.adapter.MeListAdapter;
import com.meltano.mobileoazw.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门办事 (ITEM 0), 个人办事 (1) or 企业办事 (2): the departments or the themes; a pick lists
 * its items.
 */
public class BanshiActivity extends BaseActivity {

    private static final String[] TITLES = {"部门办事", "个人办事", "企业办事"};

    private int item;

    private List<Map<String, String>> data = new ArrayList<>();

    private MeListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_list);
        item = getIntent().getIntExtra("ITEM", 0);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new MeListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new OnItemClickAvoidForceListener() {
            @Override
            public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getBaseContext(), BanshiListActivity.class);
                intent.putExtra("QUERYTYPE", item == 0 ? "orgId" : "serviceId");
                intent.putExtra("queryID", data.get(position).get(item == 0 ? "orgid" : "catalog_id"));
                startActivity(intent);
            }
        });
        Map<String, String> param = new HashMap<>();
        if (item != 0) {
            param.put("type", "" + item);
        }
        DE.serverCMD(item == 0 ? "app/item/selectDeptList.jsp" : "app/item/selectThemeList.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                data = (List<Map<String, String>>) object;
                List<MeListAdapter.HolderItem> rows = new ArrayList<>();
                for (Map<String, String> row : data) {
                    rows.add(new MeListAdapter.HolderItem(row.get(item == 0 ? "orgname" : "catalog_name"), 0, null));
                }
                mAdapter.notifyAdapter(rows);
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                ToastHelper.showString(getBaseContext(), "" + desc);
            }
        });
    }

    @Override
    public String returnToolBarTitle() {
        return TITLES[item];
    }
}
