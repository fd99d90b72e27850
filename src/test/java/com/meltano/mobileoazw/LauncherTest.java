/*
 * Starts the app as its launcher would and checks the wiring. The Application is AppContext, and
 * NetConfig's root URL and chat address come from string resources. The launch intent opens
 * MainActivity, whose two tabs show their labels, and tapping the second tab moves the pager and
 * loads the services page.
 */
package com.meltano.mobileoazw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.view.PagerSlidingTabStrip;
import com.meltano.mobileoazw.base.system.AppContext;
import com.meltano.mobileoazw.ui.activites.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTest {

    @Test
    public void launcherStartsThroughAppContextWithBothTabs() {
        assertTrue(app instanceof AppContext);
        assertEquals("http://" + app.getString(R.string.app_serverip) + ":" + app.getString(R.string.app_serverport)
                + "/" + app.getString(R.string.app_servername) + "/", NetConfig.serverRootUrl());
        assertEquals(app.getString(R.string.app_nessage), NetConfig.getMqttIp());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view(main, R.id.tabs);
        assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("办事", ((TextView) tabs.getChildAt(1)).getText().toString());
        await((ListView) view(main, R.id.listView), "the home modules");

        click(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) view(main, R.id.vpViewPager1)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        // The services page's view exists only after its load, so it is awaited.
        await("the services tab", () -> main.findViewById(R.id.llBumeng) != null);
    }
}
