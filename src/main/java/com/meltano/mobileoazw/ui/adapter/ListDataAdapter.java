/*
 * Holds the rows of a list adapter and binds android's simple_list_item_2 row, leaving getView to
 * each subclass. Rows start as an empty list and setData replaces them whole. notifyAdapter
 * replaces them and tells the list to redraw. An item's id is its position.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's list adapters share: their rows and android's two-line row.
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {

    protected final Context context;

    private List<T> data = new ArrayList<>();

    protected ListDataAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        // Keeps the caller's list itself, so later changes to it show on the next redraw; it must
        // not be null, since getCount calls size on it.
        this.data = data;
    }

    public void notifyAdapter(List<T> data) {
        setData(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row with its title and, when there is one, a second line.
     */
    protected View twoLineView(View convertView, ViewGroup parent, CharSequence title, CharSequence second) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(title);
        TextView secondLine = (TextView) convertView.findViewById(android.R.id.text2);
        secondLine.setText(second);
        // A null second text hides the line and any other text shows it again, which a recycled
        // view needs after an earlier hide.
        secondLine.setVisibility(second == null ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
