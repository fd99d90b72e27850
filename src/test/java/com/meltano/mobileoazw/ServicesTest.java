/*
 * Robolectric tests of the service screens. Each test starts a screen through the AppTest helpers,
 * waits for its lists to fill, taps a row or a button, and checks the Intent that the screen
 * starts next. The Intent's extras carry the item, theme or page that the next screen is to show.
 * The web-page tests check how WebActivity builds the URL it loads from the login state and the
 * city number, and how it handles the back key.
 */
package com.meltano.mobileoazw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.ui.activites.MainActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiListActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiZhiNanActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ServicesTest extends AppTest {

    /**
     * Joins the rows of the adapter with single spaces. A Map row adds its value under key and any
     * other row adds itself, so two rows named A and B give "A B". A Map row without the key adds
     * "null", and an empty adapter gives "".
     */
    private static String names(AdapterView<?> list, String key) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            names.append(row instanceof Map ? ((Map<?, ?>) row).get(key) : row).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Takes the next Intent that was started and fails unless its component is screen's class,
     * then returns it so the caller can check its extras.
     */
    private Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void servicesTabListsHotItemsAndThemesAndOpensTheThreeKinds() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The services tab is the second fragment in the manager's list, so a change in the
        // fragment order would hand this test another tab's view.
        View tab = main.get().getSupportFragmentManager().getFragments().get(1).getView();
        ListView items = (ListView) tab.findViewById(R.id.listView);
        AdapterView<?> themes = (AdapterView<?>) tab.findViewById(R.id.gridview);
        await(items, "the hot items");
        await(themes, "the hot themes");
        // The first hot item opens its guide with the item's id, name and department id as extras.
        tapRow(items, 0);
        Intent guide = started(BanshiZhiNanActivity.class);
        assertEquals("1", guide.getStringExtra("id"));
        assertEquals("个体工商户设立登记", guide.getStringExtra("name"));
        assertEquals("d1", guide.getStringExtra("orgId"));
        // The third theme (index 2) opens the item list filtered by that theme's id, with
        // QUERYTYPE "serviceId".
        tapRow(themes, 2);
        Intent list = started(BanshiListActivity.class);
        assertEquals("t3", list.getStringExtra("queryID"));
        assertEquals("serviceId", list.getStringExtra("QUERYTYPE"));

        click(tab.findViewById(R.id.llGeren));
        assertEquals(1, started(BanshiActivity.class).getIntExtra("ITEM", -1));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llQiye).getVisibility());
        // Sets a city number and then runs a pause/resume cycle before the check, so the tab can
        // take up the new city and hide llQiye.
        DeviceInfo.setCityNum(app, "430112");
        main.pause().resume();
        assertEquals(View.GONE, tab.findViewById(R.id.llQiye).getVisibility());
    }

    @Test
    public void banshiListsDepartmentsOrThemesAndOpensTheirItems() {
        // ITEM 0 makes BanshiActivity list departments, and ITEM 2 (below) makes it list
        // enterprise themes.
        BanshiActivity depts = start(BanshiActivity.class, new Intent(app, BanshiActivity.class).putExtra("ITEM", 0));
        ListView list = (ListView) view(depts, R.id.listview);
        await(list, "the departments");
        assertEquals(3, list.getAdapter().getCount());
        tapRow(list, 1);
        Intent items = started(BanshiListActivity.class);
        // A department row opens the item list filtered by "orgId", here with the id of the second
        // department.
        assertEquals("orgId", items.getStringExtra("QUERYTYPE"));
        assertEquals("d2", items.getStringExtra("queryID"));

        BanshiActivity enterprise = start(BanshiActivity.class, new Intent(app, BanshiActivity.class).putExtra("ITEM", 2));
        ListView themes = (ListView) view(enterprise, R.id.listview);
        await(themes, "the enterprise themes");
        assertEquals("企业办事", enterprise.getTitle().toString());
        assertEquals(2, themes.getAdapter().getCount());
        tapRow(themes, 1);
        assertEquals("t4", started(BanshiListActivity.class).getStringExtra("queryID"));
    }

    @Test
    public void banshiListShowsTheItemsOfAThemeOrASearch() {
        Intent byTheme = new Intent(app, BanshiListActivity.class).putExtra("queryID", "t3").putExtra("QUERYTYPE", "serviceId");
        BanshiListActivity theme = start(BanshiListActivity.class, byTheme);
        ListView list = (ListView) view(theme, R.id.listview);
        await(list, "the theme's items");
        assertEquals("个体工商户设立登记 企业名称预先核准", names(list, "item_name"));
        // The search box stays visible on a theme's list as well as on a search.
        assertEquals(View.VISIBLE, view(theme, R.id.search_view).getVisibility());
        tapRow(list, 1);
        assertEquals("4", started(BanshiZhiNanActivity.class).getStringExtra("id"));

        // A searchText extra, with no queryID, makes the list show the items whose names contain
        // the text.
        BanshiListActivity search = start(BanshiListActivity.class, new Intent(app, BanshiListActivity.class).putExtra("searchText", "登记"));
        ListView found = (ListView) view(search, R.id.listview);
        await(found, "the found items");
        assertEquals("个体工商户设立登记 失业登记", names(found, "item_name"));

        // Searches for a text that no item name contains. The answer arrives later, so the check
        // waits until the state view turns visible and then reads its empty-data text.
        type(search, R.id.search_input, "没有这个事项");
        click(view(search, R.id.search_btn_action));
        TextView state = (TextView) view(search, R.id.loading_state);
        await("the empty state", () -> state.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", state.getText().toString());
    }

    @Test
    public void guideShowsTheItemAndItsProcessChart() {
        Intent intent = new Intent(app, BanshiZhiNanActivity.class).putExtra("id", "2").putExtra("name", "居民身份证申领");
        BanshiZhiNanActivity guide = start(BanshiZhiNanActivity.class, intent);
        assertEquals("居民身份证申领", guide.getTitle().toString());
        ListView rows = (ListView) view(guide, R.id.listView);
        await(rows, "the item's details");
        assertEquals("居民身份证申领", ((TextView) view(guide, R.id.head_tv)).getText().toString());
        // The ninth row of the details (index 8) opens the process chart in WebActivity for the
        // same id.
        tapRow(rows, 8);
        assertEquals(NetConfig.serverRootUrl() + "app/item/selectItemLct.jsp?id=2", started(WebActivity.class).getStringExtra("url"));
    }

    /**
     * Starts WebActivity with the URL and, when given, the parameters as a HashMap extra. It
     * returns the last URL that the shadow WebView loaded, which is the URL after the activity's
     * rules have been applied.
     */
    private String loaded(String url, Map<String, String> params) {
        Intent intent = new Intent(app, WebActivity.class).putExtra(WebActivity.QURL, url);
        if (params != null) {
            intent.putExtra(WebActivity.PARAMS, new HashMap<>(params));
        }
        return shadowOf((WebView) view(start(WebActivity.class, intent), R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void webPageUrlRules() {
        String root = NetConfig.serverRootUrl();
        // A relative path is prefixed with the server root. An absolute URL keeps its form and
        // gets the parameters as a query.
        assertEquals(root + "app/item/message.jsp", loaded("app/item/message.jsp", null));
        Map<String, String> params = new HashMap<>();
        params.put("instance_code", "BJ20260001");
        assertEquals(root + "app/user/bj/selectBjDetail.jsp?instance_code=BJ20260001",
                loaded(root + "app/user/bj/selectBjDetail.jsp", params));

        // After a login, a relative URL with login=yes carries userId and userName, and the login
        // marker itself is dropped.
        logIn(USER, PASSWORD);
        String withUser = loaded("app/item/message.jsp?login=yes", null);
        assertTrue(withUser, withUser.contains("userId=u1") && withUser.contains("userName=" + USER));
        assertTrue(withUser, !withUser.contains("login="));
        // For another host, login=yes stays in the URL and the user fields, userRealName among
        // them, are appended after it with &.
        assertTrue(loaded("http://example.org/page?login=yes", null)
                .startsWith("http://example.org/page?login=yes&userId=u1&userName=" + USER + "&userRealName="));

        // With a city number set, orgNumber is appended with "?" when the URL has no query
        // (a.jsp?orgNumber=430112) and with "&" when it has one (a.jsp?x=1&orgNumber=430112).
        DeviceInfo.setCityNum(app, "430112");
        assertEquals(root + "a.jsp?orgNumber=430112", loaded("a.jsp", null));
        assertEquals(root + "a.jsp?x=1&orgNumber=430112", loaded("a.jsp?x=1", null));
    }

    @Test
    public void theTitleIsThePagesAndBackGoesThroughThePageHistoryFirst() {
        WebActivity web = start(WebActivity.class, new Intent(app, WebActivity.class).putExtra(WebActivity.QURL, "app/item/message.jsp"));
        // The title shows a loading text until a page finishes.
        assertEquals("正在加载...", web.getTitle().toString());
        WebView webView = (WebView) view(web, R.id.webview);
        // Robolectric loads no real page, so the client's onPageFinished is called by hand. After
        // it the activity's title equals the WebView's title.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertEquals(webView.getTitle(), web.getTitle());
        // Two history entries make the WebView able to go back. The back key is then consumed by
        // one goBack call and the activity stays open.
        shadowOf(webView).pushEntryToHistory(webView.getUrl());
        shadowOf(webView).pushEntryToHistory(NetConfig.serverRootUrl() + "app/item/selectItemLct.jsp?id=1");
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
    }
}
