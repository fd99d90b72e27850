/*
 * Switches a screen between its list and one status text. SHOWN shows the list; any other type
 * hides the list and shows the text for that type.
 */
package com.meltano.mobileoazw.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meltano.mobileoazw.R;

/**
 * The loading, failure and empty states of a list screen (its views listview and loading_state).
 */
public class LoadingLayout {

    public static final int SHOWN = 0;

    public static final int FAILURE = 1;

    public static final int EMPTY = 3;

    private final View content;

    private final TextView state;

    private LoadingLayout(View content, TextView state) {
        this.content = content;
        this.state = state;
    }

    public static LoadingLayout bind(Activity activity) {
        return new LoadingLayout(activity.findViewById(R.id.listview), (TextView) activity.findViewById(R.id.loading_state));
    }

    /**
     * Any type other than FAILURE or EMPTY, for example 2, gets the loading text; SHOWN sets that
     * text too, but it stays hidden.
     */
    public void setLoadingLayout(int type) {
        content.setVisibility(type == SHOWN ? View.VISIBLE : View.GONE);
        state.setVisibility(type == SHOWN ? View.GONE : View.VISIBLE);
        state.setText(type == FAILURE ? "加载失败，请稍后重试" : type == EMPTY ? "暂无数据" : "正在加载...");
    }
}
