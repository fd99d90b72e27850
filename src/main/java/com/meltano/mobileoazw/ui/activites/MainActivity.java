package com.meltano.mobileoazw.ui.activites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.meltano.mobile.de.view.PagerSlidingTabStrip;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.adapter.TabsFragmentAdapter;
import com.meltano.mobileoazw.ui.fragment.home.HomeBanShiFragment;
import com.meltano.mobileoazw.ui.fragment.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页: the home tab and the services tab.
 */
public class MainActivity extends BaseActivity {

    private String[] titles = {"首页", "办事"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolBar();
        setStatusBarCompat();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new HomeFragment());
        fragments.add(new HomeBanShiFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.vpViewPager1);
        viewPager.setAdapter(new TabsFragmentAdapter(getSupportFragmentManager(), titles, fragments));
        ((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(viewPager);
    }

    @Override
    public String returnToolBarTitle() {
        return getString(R.string.app_name);
    }
}
