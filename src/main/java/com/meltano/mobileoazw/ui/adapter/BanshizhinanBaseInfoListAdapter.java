/*
 * Shows key and value rows in android's two-line layout. A row flagged as a link gets two spaces
 * and a > after its key and a blue title; any other row gets a black title.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a key and its value; a row that opens something is marked.
 */
public class BanshizhinanBaseInfoListAdapter extends ListDataAdapter<BanshizhinanBaseInfoListAdapter.HolderItem> {

    public BanshizhinanBaseInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderItem item = getItem(position);
        // The title color is set on every bind, not only for links, because a recycled view may
        // still carry the blue of an earlier link row.
        View view = twoLineView(convertView, parent, item.link ? item.key + "  >" : item.key, item.value);
        ((TextView) view.findViewById(android.R.id.text1)).setTextColor(item.link ? Color.parseColor("#1565C0") : Color.BLACK);
        return view;
    }

    public static class HolderItem {

        private final String key;

        private final String value;

        /**
         * Read only by getView, to choose the marker and the title color.
         */
        private final boolean link;

        public HolderItem(String key, String value) {
            this(key, value, false);
        }

        /**
         * @param link true for a row that opens something when tapped
         */
        public HolderItem(String key, String value, boolean link) {
            this.key = key;
            this.value = value;
            this.link = link;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
