/*
 * Loads one case's materials from selectBjClList and lists each by name. It keeps the material's
 * url as the row value and flags the row as a link; a tap opens that url in WebActivity.
 */
package com.meltano.mobileoazw.ui.fragment.banshi.banli;

import android.content.Intent;

import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanBaseInfoListAdapter.HolderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 办理-材料列表: the case's materials; a tap opens the material.
 */
public class BanliAttachFragment extends BanliBaseInfoFragment {

    public static BanliAttachFragment newInstance(String itemInsid) {
        return withItemInsid(new BanliAttachFragment(), itemInsid);
    }

    @Override
    protected String getCmd() {
        return "app/user/db/selectBjClList.jsp";
    }

    @Override
    protected List<HolderItem> toRows(Object object) {
        List<HolderItem> rows = new ArrayList<>();
        // Expects a list of maps; a missing cl_name or url becomes a null key or value for that
        // row.
        for (Map<String, String> material : (List<Map<String, String>>) object) {
            rows.add(new HolderItem(material.get("cl_name"), material.get("url"), true));
        }
        return rows;
    }

    @Override
    protected void onClickRow(HolderItem item) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra(WebActivity.QURL, item.getValue());
        startActivity(intent);
    }
}
