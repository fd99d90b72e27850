package com.meltano.mobile.de.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row above a ViewPager: one tab for each page title, a tap selects its page and the
 * current tab is marked.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private static final int COLOR_CURRENT = Color.parseColor("#1565C0");

    private static final int COLOR_CURRENT_BACKGROUND = Color.parseColor("#E3F2FD");

    private static final int COLOR_OTHER = Color.parseColor("#424242");

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        markTab(pager.getCurrentItem());
    }

    private void markTab(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? COLOR_CURRENT : COLOR_OTHER);
            tab.setBackgroundColor(i == current ? COLOR_CURRENT_BACKGROUND : Color.TRANSPARENT);
        }
    }
}
