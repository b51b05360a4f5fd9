/*
 * Two tests drive the Discover tab after login. The first clicks each entry and checks the
 * activity it opens. For three entries it checks the web page URL instead, and it checks that
 * three other entries open nothing. The second test checks that online users first bring up a
 * VIP-only dialog that leads to the products page. Once the server marks the user VIP, it checks
 * that the list shows four users, greets one not yet greeted today twice, and opens that user's
 * details.
 */
package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.bean.UserSimpleB;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Discover, tab 3: each entry opens its screen or page; online users are gated by the server's
 * abilities reply.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundTest {

    @Test
    public void eachEntryOpensItsScreen() {
        AppRunner app = new AppRunner();
        app.login("100009", 1);
        // The same FoundActivity instance is clicked for every entry below, through the open and
        // page helpers.
        FoundActivity found = (FoundActivity) app.tab(3);
        open(app, found, R.id.layout_shake, ShakeActivity.class);
        open(app, found, R.id.layout_follbottle, BottleActivity.class);
        open(app, found, R.id.layout_whocare, ConcernedActivity.class);
        open(app, found, R.id.layout_whosee, LookedMeActivity.class);
        open(app, found, R.id.layout_icare, MyConcernedActivity.class);
        open(app, found, R.id.layout_nearbody, NearbyActivity.class);
        open(app, found, R.id.layout_yfzs, YFSplashActivity.class);
        open(app, found, R.id.layout_gift, GiftReceiveActivity.class);
        // The page helper returns the URL handed to WebActivity, and each URL is checked only by
        // its path and the start of its query.
        assertTrue(page(app, found, R.id.layout_timer).contains("/m/advertisements/mobile_fare?"));
        assertTrue(page(app, found, R.id.layout_offline_activity).contains("/m/offline_activity?"));
        assertTrue(page(app, found, R.id.layout_success_sample).contains("/m/success_case?"));
        // voice, charm and wealth have no screen in this version
        for (int id : new int[]{R.id.layout_hellow_voice, R.id.layout_charm, R.id.layout_wealth}) {
            // Records the current activity, clicks and settles; an unchanged current activity
            // means the click started nothing.
            Activity before = app.current;
            found.findViewById(id).performClick();
            app.settle(500);
            assertSame(before, app.current);
        }
    }

    @Test
    public void onlineUsersOnlyForVip() {
        AppRunner app = new AppRunner();
        app.login("100009", 1);
        FoundActivity found = (FoundActivity) app.tab(3);
        // Before the server grants VIP, the click shows the VIP-only dialog instead of the list.
        found.findViewById(R.id.layout_searchonline).performClick();
        app.settle(1000);
        assertEquals("该功能仅限VIP会员使用，是否立即开通？",
                ((TextView) MainScreen.shown(R.id.txt_vipserver_power)).getText().toString());
        MainScreen.shown(R.id.btn_pay_ok).performClick();
        WebActivity vip = app.waitFor(WebActivity.class);
        assertNotNull(vip);
        assertTrue(((WebForm) vip.getIntent().getSerializableExtra("param")).getUrl().contains("/m/products?fee_type=vip"));

        // Marks the user VIP on the server; the next click depends on the server's reply, so now
        // it opens the online list.
        TestTCApplication.server.setVip("100009", true);
        found.findViewById(R.id.layout_searchonline).performClick();
        OnlineActivity online = app.waitFor(OnlineActivity.class);
        assertNotNull(online);
        app.settle(1000);
        ListView list = ((PullToRefreshListView) online.findViewById(R.id.prl_souyuan)).getListView();
        List<UserSimpleB> users = AppRunner.items(list, UserSimpleB.class);
        assertEquals(4, users.size());   // the seeded women online
        // Skips users the controller has recorded as greeted today; if the first two were greeted,
        // fresh ends at 2.
        int fresh = 0;
        while (ControllerFactory.getUserController().isGreetToday(users.get(fresh).getUid())) {
            fresh++;
        }
        // Turns a list position into a child index by adding the header rows and subtracting the
        // first visible position; for example, fresh 2 with one header and first visible 0 gives
        // child 3.
        View row = list.getChildAt(fresh + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        row.findViewById(R.id.btn_online_greet).performClick();
        app.settle(1000);
        // A first greeting shows the FIRST toast, and a repeat to the same user shows the
        // GREETED_BEFORE toast.
        assertEquals(MainScreen.FIRST, AppRunner.lastToast());
        row.findViewById(R.id.btn_online_greet).performClick();
        app.settle(1000);
        assertEquals(MainScreen.GREETED_BEFORE, AppRunner.lastToast());
        row.findViewById(R.id.layout_online_item_touch).performClick();
        DetailsActivity details = app.waitFor(DetailsActivity.class);
        assertNotNull(details);
        // The details screen receives the tapped user's uid in its UIDForm param.
        assertEquals(users.get(fresh).getUid(), ((UIDForm) details.getIntent().getSerializableExtra("param")).getUid());
    }

    private static void open(AppRunner app, FoundActivity found, int entry, Class<? extends Activity> screen) {
        found.findViewById(entry).performClick();
        // The entry's resource name serves as the failure message, naming the entry that did not
        // open its screen.
        assertNotNull(found.getResources().getResourceEntryName(entry), app.waitFor(screen));
    }

    private static String page(AppRunner app, FoundActivity found, int entry) {
        Activity before = app.current;
        found.findViewById(entry).performClick();
        app.settle(500);
        // Requires a new current activity that is a WebActivity before its WebForm URL is read.
        assertTrue(app.current != before && app.current instanceof WebActivity);
        return ((WebForm) app.current.getIntent().getSerializableExtra("param")).getUrl();
    }
}
