package com.meltano.mobileoazw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.activites.CityListActivity;
import com.meltano.mobileoazw.ui.activites.MainActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiListActivity;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.BanJianChaXunActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeShouChangListActivity;
import com.meltano.mobileoazw.utils.URIUtils;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    private ActivityController<MainActivity> main;

    /**
     * JUnit makes a new test instance for each test, so main is null at each test's start; the
     * activity is built on first use and shared by later calls within that test.
     */
    private View home() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        return main.get().getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** Taps a tile of the home page: catalog row, then tile. */
    private Intent tapTile(int row, int tile) {
        ListView list = (ListView) home().findViewById(R.id.listView);
        await(list, "the home modules");
        // Builds a fresh row from the adapter instead of reading a laid-out child, so the row's
        // tile grid exists whether or not the list has drawn it.
        View rowView = list.getAdapter().getView(row, null, list);
        tapRow((AdapterView<?>) rowView.findViewById(R.id.catalog_grid), tile);
        // Null when the tap started no screen.
        return nextStarted();
    }

    @Test
    public void homePageShowsTheModulesAndTheHeader() {
        ListView list = (ListView) home().findViewById(R.id.listView);
        await(list, "the home modules");
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("我的服务", ((TextView) row.findViewById(R.id.catalog_name)).getText().toString());
        AdapterView<?> tiles = (AdapterView<?>) row.findViewById(R.id.catalog_grid);
        // The first catalog row holds four tiles, the second of them being case query.
        assertEquals(4, tiles.getAdapter().getCount());
        View tile = tiles.getAdapter().getView(1, null, tiles);
        assertEquals("办件查询", ((TextView) tile.findViewById(R.id.tile_name)).getText().toString());

        View headBtn = home().findViewById(R.id.headBtn);
        // The header button shows only once its data has loaded.
        await("the header", () -> headBtn.getVisibility() == View.VISIBLE);
        click(headBtn);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The header gives its page as a path relative to the server root.
        assertEquals("app/item/message.jsp", web.getStringExtra("url"));
    }

    @Test
    public void aTileThatNeedsALoginOpensTheLoginWhileNobodyIsLoggedIn() {
        // Each test starts with empty saved preferences, so nobody is logged in and the first
        // tile, which needs a user, leads to the login screen.
        assertEquals(UserLoginActivity.class.getName(), tapTile(0, 0).getComponent().getClassName());
    }

    @Test
    public void anAcTileOpensItsMappedScreenWithTheQueryAsExtras() {
        logIn(USER, PASSWORD);
        Intent collections = tapTile(0, 0);
        assertEquals(WoDeShouChangListActivity.class.getName(), collections.getComponent().getClassName());
        assertEquals("yes", collections.getStringExtra("login"));
        Intent cases = tapTile(0, 1);
        assertEquals(BanJianChaXunActivity.class.getName(), cases.getComponent().getClassName());
        // UserId is the logged-in user's id from the login answer; this second tap reuses the same
        // MainActivity.
        assertEquals("u1", cases.getStringExtra("UserId"));
        assertEquals("1", cases.getStringExtra("UserType"));
    }

    @Test
    public void anUnknownHostShowsNotYet() {
        // A host with no mapped screen starts nothing and only shows a toast.
        assertNull(tapTile(1, 2));
        assertEquals("抱歉,该功能还未实现!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWebTileOpensTheWebPage() {
        Intent web = tapTile(1, 1);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("app/item/selectItemLct.jsp?id=1", web.getStringExtra("url"));
    }

    @Test
    public void searchOpensTheItemListAndBlankOpensNothing() {
        TextView search = (TextView) home().findViewById(R.id.edit_search);
        search.setText("  ");
        click(home().findViewById(R.id.search_btn));
        // Whitespace-only text counts as blank, so no screen starts.
        assertNull(nextStarted());
        search.setText("登记");
        click(home().findViewById(R.id.search_btn));
        Intent list = nextStarted();
        assertEquals(BanshiListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("登记", list.getStringExtra("searchText"));
    }

    @Test
    public void theLocatedRegionIsSavedAndShownAndAPickedOneReplacesIt() {
        // The fine-location permission must be granted before simulated updates reach the app.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TextView city = (TextView) home().findViewById(R.id.text_city);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.37);
        here.setLongitude(112.80);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The app maps the coordinates to a region, shows its name and saves its code in
        // DeviceInfo.
        await("the located region", () -> "望城区".equals(city.getText().toString()));
        assertEquals("430112", DeviceInfo.getCityNum());

        click(home().findViewById(R.id.layout_city));
        Intent intent = nextStarted();
        // The picker is given the current region's name.
        assertEquals("望城区", intent.getStringExtra(CityListActivity.CURRENT_CITY));
        CityListActivity cities = start(CityListActivity.class, intent);
        ListView list = (ListView) view(cities, R.id.listView);
        await(list, "the regions");
        // Picking a row saves that region's code and closes the picker.
        tapRow(list, 2);
        assertTrue(cities.isFinishing());
        assertEquals("430181", DeviceInfo.getCityNum());
        // The label refreshes on resume, so the home screen is paused and resumed before it is
        // read.
        main.pause().resume();
        assertEquals("浏阳市", city.getText().toString());
    }

    @Test
    public void aPlaceOutsideEveryRegionShowsTheDefaultAndSavesNoCity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TextView city = (TextView) home().findViewById(R.id.text_city);
        // Clears the label first, so the await cannot pass on text left from an earlier update.
        city.setText("");
        Location far = new Location(LocationManager.GPS_PROVIDER);
        far.setLatitude(39.90);
        far.setLongitude(116.40);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(far);
        await("the default city", () -> "望城".equals(city.getText().toString()));
        // The default name is only shown: neither a city name nor a code is saved.
        assertNull(DeviceInfo.getCityName());
        assertNull(DeviceInfo.getCityNum());
    }

    @Test
    public void uriUtilsRules() {
        // A key without '=' maps to an empty string, and percent-encoded values come back decoded.
        Map<String, String> params = URIUtils.getParams("ac://workdaiban?login=yes&name=%E5%BC%A0&flag");
        assertEquals("yes", params.get("login"));
        assertEquals("张", params.get("name"));
        assertEquals("", params.get("flag"));
        // A path with no query gives an empty map.
        assertTrue(URIUtils.getParams("app/item/message.jsp").isEmpty());
        params.put("login", null);
        params.put("userName", "李 四");
        // A null value drops its key, a new key goes after the kept ones, which keep their order,
        // and a space is encoded as %20. Traced: login is removed, name and flag stay, userName is
        // appended.
        assertEquals("ac://workdaiban?name=%E5%BC%A0&flag=&userName=%E6%9D%8E%20%E5%9B%9B",
                URIUtils.setParams("ac://workdaiban?login=yes&name=%E5%BC%A0&flag", params));
        params.clear();
        // An empty map removes the whole query, the '?' included.
        assertEquals("a.jsp", URIUtils.setParams("a.jsp?x=1", params));
    }

    @Test
    public void aQuickSecondTapIsDropped() {
        final int[] taps = {0};
        OnItemClickAvoidForceListener listener = new OnItemClickAvoidForceListener() {
            @Override
            public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
                taps[0]++;
            }
        };
        // The second call comes at the same clock time and is dropped.
        listener.onItemClick(null, null, 0, 0);
        listener.onItemClick(null, null, 0, 0);
        assertEquals(1, taps[0]);
        // Advancing Robolectric's clock by one second lets the third call through, so the listener
        // reads that clock and its window lasts no more than a second.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        listener.onItemClick(null, null, 0, 0);
        assertEquals(2, taps[0]);
    }
}
