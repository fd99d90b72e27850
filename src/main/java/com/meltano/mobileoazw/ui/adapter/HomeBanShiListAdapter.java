/*
 * Draws each row as its title alone. The server map that the title came from stays with the row,
 * and callers read it through getcContent.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Rows of a title and the server's map behind it.
 */
public class HomeBanShiListAdapter extends ListDataAdapter<HomeBanShiListAdapter.HolderItem> {

    public HomeBanShiListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null second text makes twoLineView hide the second line, so only the title shows.
        return twoLineView(convertView, parent, getItem(position).title, null);
    }

    public static class HolderItem {

        private final String title;

        private final Map<String, String> cContent;

        public HolderItem(String title, Map<String, String> cContent) {
            this.title = title;
            this.cContent = cContent;
        }

        public Map<String, String> getcContent() {
            return cContent;
        }
    }
}
