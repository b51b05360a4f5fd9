/*
 * Two men view her profile through the server API before she logs in, so the who-viewed-me page
 * has two visitors. As a non-VIP she sees only their avatars, and tapping one leads through an
 * alert dialog to the VIP purchase page. The test then turns VIP on at the server and refreshes
 * the same activity, after which the list shows both visitors, the newest first.
 */
package com.app.lookedmewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ListView;

import com.app.message.MessagesApp;
import com.app.model.protocol.bean.VisitorB;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.activity.LookedMeActivity;
import com.minotix.main.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Peer;

/**
 * Who viewed me (LookedMeActivity) from the Discover tab, with its VIP gate: the avatars and the
 * VIP page for a user who isn't, the visitors' list once the stand-in makes her VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class LookedMeTest {

    @Test
    public void visitorsNeedVip() {
        // Fetching her profile as another user is what records a visit; 100011 comes second, so he
        // is the latest visitor expected at the top.
        Peer.login(MessagesApp.server(), "100012").get("/api/users/profile", "uid", "100001");
        Peer.login(MessagesApp.server(), "100011").get("/api/users/profile", "uid", "100001");
        AppRunner app = new AppRunner();
        app.login("100001", 6);
        Activity found = app.tab(3);

        found.findViewById(R.id.layout_whosee).performClick();
        LookedMeActivity visitors = app.waitFor(LookedMeActivity.class);
        assertNotNull(visitors);
        app.settle(1500);
        GridView avatars = (GridView) visitors.findViewById(R.id.gridview_concerned);
        // One avatar view per visitor: 2 visits give 2 children.
        assertEquals(2, avatars.getChildCount());
        avatars.getChildAt(0).findViewById(R.id.imgview_follower).performClick();
        ((AlertDialog) MessagesApp.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebActivity web = app.waitFor(WebActivity.class);
        assertNotNull(web);
        assertTrue(MessagesApp.webUrl(web), MessagesApp.webUrl(web).contains("/m/products?fee_type=vip"));
        web.finish();
        app.back();

        MessagesApp.server().setVip("100001", true);
        // The top right button reloads from the server, which now treats her as VIP; the activity
        // is not reopened.
        visitors.findViewById(R.id.btn_top_right).performClick();
        app.settle(1500);
        ListView list = MessagesApp.list(visitors, R.id.prl_lookme);
        List<VisitorB> shown = AppRunner.items(list, VisitorB.class);
        assertEquals(2, shown.size());
        // the latest visitor first, with age|height|province
        assertEquals("俊杰|31|175cm|广东", MessagesApp.text(MessagesApp.rows(list).get(0)));
    }
}
