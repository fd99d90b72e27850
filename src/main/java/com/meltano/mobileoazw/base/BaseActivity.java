package com.meltano.mobileoazw.base;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Every screen: its title in the action bar, an Up arrow that closes it, a coloured status bar.
 */
public abstract class BaseActivity extends FragmentActivity {

    public abstract String returnToolBarTitle();

    protected void initToolBar() {
        setTitle(returnToolBarTitle());
    }

    protected void showOrHideToolBarNavigation(boolean show) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    protected void setStatusBarCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#0D47A1"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
