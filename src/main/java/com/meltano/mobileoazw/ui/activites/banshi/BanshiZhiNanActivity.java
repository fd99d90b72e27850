package com.meltano.mobileoazw.ui.activites.banshi;

import android.os.Bundle;

import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.fragment.banshi.BanShiBaseInfoFragment;

/**
 * 办事指南: an item's details, titled with its name.
 */
public class BanshiZhiNanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, BanShiBaseInfoFragment.newInstance(getIntent().getStringExtra("id")))
                    .commit();
        }
    }

    @Override
    public String returnToolBarTitle() {
        return getIntent().getStringExtra("name");
    }
}
