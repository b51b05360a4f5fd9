/*
 * Checks that the followers screen is gated on VIP status. Two accounts follow 100001 on the test
 * server before the app logs in as it; the screen first shows only an avatar grid with a join-VIP
 * button, and an avatar tap leads through a pay dialog to the VIP products page. After the server
 * marks 100001 as VIP, the top-right button reloads, the gated layout hides, both followers are
 * listed, and a row opens a profile.
 */
package com.app.concernedwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.app.message.MessagesApp;
import com.app.model.protocol.bean.FollowerB;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.activity.ConcernedActivity;
import com.minotix.main.activity.DetailsActivity;
import com.minotix.main.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Peer;

/**
 * Who follows me (ConcernedActivity) from the Discover tab: a VIP view, so a user who isn't gets
 * the avatars and the VIP page; once the stand-in makes her VIP, the refresh shows the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcernedTest {

    @Test
    public void followersNeedVip() {
        // The follows are posted straight to the server, so the app learns of them only through
        // its own requests.
        Peer.login(MessagesApp.server(), "100009").post("/api/followers", "uid", "100001");
        Peer.login(MessagesApp.server(), "100010").post("/api/followers", "uid", "100001");
        AppRunner app = new AppRunner();
        app.login("100001", 6);
        Activity found = app.tab(3);

        found.findViewById(R.id.layout_whocare).performClick();
        ConcernedActivity followers = app.waitFor(ConcernedActivity.class);
        assertNotNull(followers);
        // A fixed wait lets the followers request finish before the grid is counted.
        app.settle(1500);
        GridView avatars = (GridView) followers.findViewById(R.id.gridview_concerned);
        assertEquals(2, avatars.getChildCount());
        assertTrue(followers.findViewById(R.id.btn_join_vip).isShown());
        // an avatar asks to become VIP, whose page the dialog opens
        avatars.getChildAt(0).findViewById(R.id.imgview_follower).performClick();
        MessagesApp.dialog().findViewById(R.id.btn_pay_ok).performClick();
        WebActivity web = app.waitFor(WebActivity.class);
        assertNotNull(web);
        assertTrue(MessagesApp.webUrl(web), MessagesApp.webUrl(web).contains("/m/products?fee_type=vip"));
        web.finish();
        // Back on the followers screen after closing the web page, so the reload below acts on it.
        app.back();

        MessagesApp.server().setVip("100001", true);
        followers.findViewById(R.id.btn_top_right).performClick();
        app.settle(1500);
        // linear_concerned is hidden once the server reports the user as VIP.
        assertFalse(followers.findViewById(R.id.linear_concerned).isShown());
        ListView list = MessagesApp.list(followers, R.id.listview_concerned);
        List<FollowerB> shown = AppRunner.items(list, FollowerB.class);
        assertEquals(2, shown.size());
        assertEquals("浩然", shown.get(0).getNickname());
        // A row's text joins nickname, age, height and city with vertical bars.
        assertEquals("浩然|33岁|182cm|上海", MessagesApp.text(MessagesApp.rows(list).get(0)));
        MessagesApp.rows(list).get(0).performClick();
        assertNotNull(app.waitFor(DetailsActivity.class));
    }
}
