package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list of names, each with an optional icon and second line.
 */
public class MeListAdapter extends ListDataAdapter<MeListAdapter.HolderItem> {

    public MeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderItem item = getItem(position);
        View view = twoLineView(convertView, parent, item.name, item.value);
        ((TextView) view.findViewById(android.R.id.text1)).setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        return view;
    }

    public static class HolderItem {

        private final String name;

        private final int icon;

        private final String value;

        /**
         * @param icon a drawable resource, or 0 for none
         * @param value the second line, or null for none
         */
        public HolderItem(String name, int icon, String value) {
            this.name = name;
            this.icon = icon;
            this.value = value;
        }
    }
}
