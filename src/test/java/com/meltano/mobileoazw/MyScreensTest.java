package com.meltano.mobileoazw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meltano.android.scanner.CaptureActivity;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.config.ClassMapper;
import com.meltano.mobileoazw.ui.activites.MessageRemindActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiZhiNanActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.BanJianChaXunActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeShouChangListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkDaiBanListActivity;
import com.meltano.mobileoazw.ui.fragment.banshi.BanliActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyScreensTest extends AppTest {

    /** The screen as its home tile (ac://HOST) starts it. */
    private <T extends android.app.Activity> ActivityController<T> tile(Class<T> screen, String host) {
        // Checking the mapped class first makes a wrong mapping fail here, not later as a cast or
        // start error; the controller is returned so a test can pause and resume the screen.
        Intent intent = ClassMapper.getIntent(app, host);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void collectionsListTheUsersItemsAndOpenThem() {
        logIn(USER, PASSWORD);
        WoDeShouChangListActivity collections = tile(WoDeShouChangListActivity.class, "wodeshouchang").get();
        ListView list = (ListView) view(collections, R.id.listview);
        await(list, "the collections");
        // The logged-in user has two collections; once the list has data, the search bar and
        // loading state stay hidden.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, view(collections, R.id.search_view).getVisibility());
        assertEquals(View.GONE, view(collections, R.id.loading_state).getVisibility());
        tapRow(list, 1);
        Intent guide = nextStarted();
        assertEquals(BanshiZhiNanActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is given the tapped item's id.
        assertEquals("2", guide.getStringExtra("id"));
    }

    @Test
    public void collectionsShowTheEmptyAndFailureStates() {
        // Nobody is logged in here, and the list ends in the no-data state.
        TextView state = (TextView) view(tile(WoDeShouChangListActivity.class, "wodeshouchang").get(), R.id.loading_state);
        await("the empty state", () -> "暂无数据".equals(state.getText().toString()));
        // Repoints NetConfig at a local address and port where the load fails, so a newly started
        // screen shows the failure state instead.
        NetConfig.save(app, "127.0.0.1", "9", null, null, "oazw", "", "http", false);
        TextView failed = (TextView) view(tile(WoDeShouChangListActivity.class, "wodeshouchang").get(), R.id.loading_state);
        await("the failure state", () -> "加载失败，请稍后重试".equals(failed.getText().toString()));
    }

    @Test
    public void caseQueryOpensTheCasePageOrTheScanner() {
        BanJianChaXunActivity query = tile(BanJianChaXunActivity.class, "banjianchaxun").get();
        click(view(query, R.id.submit));
        // An empty case number is refused on the device.
        assertEquals("请输入办件编号", ShadowToast.getTextOfLatestToast());
        type(query, R.id.ed_instance_code, "BJ20260001");
        // Runs pending main-thread work before the next tap; as click's note says, ButterKnife
        // listeners ignore a tap until the main thread has run again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(view(query, R.id.submit));
        Intent page = nextStarted();
        assertEquals(NetConfig.serverRootUrl() + "app/user/bj/selectBjDetail.jsp", page.getStringExtra(WebActivity.QURL));
        // The case number travels in the PARAMS map extra under instance_code, not in the URL.
        assertEquals("BJ20260001", ((Map<?, ?>) page.getSerializableExtra(WebActivity.PARAMS)).get("instance_code"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(view(query, R.id.scanner));
        assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Looks for a case by item_insid among the items loaded at this moment; -1 means it is not
     * listed, which the handling tests use to see a case leave the list.
     */
    private static int rowOf(WorkDaiBanListActivity todos, String itemInsid) {
        ListView list = (ListView) view(todos, R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (itemInsid.equals(todos.getItem(i).getObject().get("item_insid"))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void toDosListTheUsersCasesAndOpenOne() {
        logIn(USER, PASSWORD);
        WorkDaiBanListActivity todos = tile(WorkDaiBanListActivity.class, "workdaiban").get();
        ListView list = (ListView) view(todos, R.id.listview);
        await(list, "the to-dos");
        // The row is found by case id, because the list order comes from the server.
        int row = rowOf(todos, "c3");
        // The item's own id differs from its item_insid.
        assertEquals("e3", todos.getItem(row).getId());
        View rowView = list.getAdapter().getView(row, null, list);
        assertEquals("户口迁移（赵六）", ((TextView) rowView.findViewById(R.id.tv_item_insname)).getText().toString());
        // The row shows the case name with the applicant in brackets, and the apply date down to
        // minutes.
        assertEquals("2026-12-03 10:05", ((TextView) rowView.findViewById(R.id.tv_apply_date)).getText().toString());
        tapRow(list, row);
        Intent handle = nextStarted();
        assertEquals(BanliActivity.class.getName(), handle.getComponent().getClassName());
        // The handling screen is opened with the item_insid, not the item's id.
        assertEquals("c3", handle.getStringExtra(BanliActivity.ITEM_ID_S));
    }

    private static ListView tabList(BanliActivity banli, int tab) {
        ViewPager pager = (ViewPager) view(banli, R.id.vpViewPager1);
        // Switches the pager and idles the main thread, so the tab's fragment is created and its
        // load started.
        pager.setCurrentItem(tab);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reads the list from the fragment getItem returns, so this relies on the adapter handing
        // back the fragment the pager shows.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        await(list, "tab " + tab);
        return list;
    }

    private BanliActivity handle(String itemInsid, boolean done, String suggest) {
        BanliActivity banli = start(BanliActivity.class, new Intent(app, BanliActivity.class).putExtra(BanliActivity.ITEM_ID_S, itemInsid));
        if (!done) {
            // A fresh screen starts on yes, so only a no needs a tap.
            click(view(banli, R.id.radioN));
        }
        type(banli, R.id.suggestView, suggest);
        click(view(banli, R.id.submit));
        // The progress dialog shows as soon as submit is tapped, before the server answers.
        assertEquals("正在提交...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        return banli;
    }

    @Test
    public void handlingAToDoShowsItsTabsAndCompletesIt() {
        logIn(USER, PASSWORD);
        ActivityController<WorkDaiBanListActivity> todos = tile(WorkDaiBanListActivity.class, "workdaiban");
        // The list is loaded first and its controller kept, so that after the handling it can be
        // resumed to reload.
        await((ListView) view(todos.get(), R.id.listview), "the to-dos");

        BanliActivity banli = start(BanliActivity.class, new Intent(app, BanliActivity.class).putExtra(BanliActivity.ITEM_ID_S, "c1"));
        ViewGroup tabs = (ViewGroup) view(banli, R.id.tabs);
        assertEquals("材料列表", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab's first row names the case; the row is built with no parent only to read
        // its text.
        assertEquals("个体工商户设立登记（张三）", ((TextView) tabList(banli, 0).getAdapter().getView(0, null, null).findViewById(android.R.id.text2)).getText().toString());
        ListView materials = tabList(banli, 1);
        assertEquals(2, materials.getAdapter().getCount());
        tapRow(materials, 0);
        // Tapping a material opens it in the web screen by its file path.
        assertEquals("files/c1-sqs.txt", nextStarted().getStringExtra(WebActivity.QURL));
        assertEquals(1, tabList(banli, 2).getAdapter().getCount());

        BanliActivity done = handle("c1", true, "同意");
        // Kept so that its state can still be checked after the screen finishes.
        Dialog hud = ShadowDialog.getLatestDialog();
        await("the step to be done", done::isFinishing);
        assertFalse(hud.isShowing());
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        todos.pause().resume();
        // Waiting for c3 to be listed as well makes sure the list has reloaded with data rather
        // than merely ending up empty.
        await("the list without the handled case", () -> rowOf(todos.get(), "c1") == -1 && rowOf(todos.get(), "c3") != -1);
    }

    @Test
    public void aNoKeepsTheCaseAndAFailureShowsTheServersDesc() {
        logIn(USER, PASSWORD);
        // A no with an opinion also finishes the screen, yet the case stays on the to-do list.
        BanliActivity notDone = handle("c2", false, "材料不全");
        await("the opinion to be recorded", notDone::isFinishing);
        WorkDaiBanListActivity todos = tile(WorkDaiBanListActivity.class, "workdaiban").get();
        await("the list with the case", () -> rowOf(todos, "c2") != -1);

        // A case the server does not know is refused with the server's message, while the screen
        // stays open and the dialog closes.
        BanliActivity unknown = handle("c9", true, "");
        await("the refusal", () -> "该待办不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageAlertsShowAndSaveTheChoices() {
        // Sound is saved as on beforehand, so the boxes show the saved settings, vibration being
        // off.
        DeviceInfo.setSound(app, true);
        MessageRemindActivity alerts = tile(MessageRemindActivity.class, "messageremind").get();
        CheckBox sound = (CheckBox) view(alerts, R.id.chkbox_sound);
        CheckBox vibrate = (CheckBox) view(alerts, R.id.chkbox_vibrate);
        assertTrue(sound.isChecked());
        assertFalse(vibrate.isChecked());
        // Each tap saves its choice at once, with no separate save step.
        sound.performClick();
        vibrate.performClick();
        assertFalse(DeviceInfo.issound(app));
        assertTrue(DeviceInfo.isvibrate(app));
    }
}
