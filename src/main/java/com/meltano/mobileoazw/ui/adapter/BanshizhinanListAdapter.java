package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * 事项列表: each row is an item's map, shown by its name and department.
 */
public class BanshizhinanListAdapter extends ListDataAdapter<Map<String, String>> {

    public BanshizhinanListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> item = getItem(position);
        return twoLineView(convertView, parent, item.get("item_name"), item.get("orgname"));
    }
}
