/*
 * Draws each grid cell as the catalog_name from the row's server map, centered, with the second
 * line hidden.
 */
package com.meltano.mobileoazw.ui.view.gridview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltano.mobileoazw.ui.adapter.HomeBanShiListAdapter;
import com.meltano.mobileoazw.ui.adapter.ListDataAdapter;

/**
 * 热门主题 cells: the theme's name.
 */
public class HomeBanShiImageTextGridAdapter extends ListDataAdapter<HomeBanShiListAdapter.HolderItem> {

    public HomeBanShiImageTextGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's map must not be null; a missing catalog_name leaves the cell empty.
        View view = twoLineView(convertView, parent, getItem(position).getcContent().get("catalog_name"), null);
        ((TextView) view.findViewById(android.R.id.text1)).setGravity(Gravity.CENTER);
        return view;
    }
}
