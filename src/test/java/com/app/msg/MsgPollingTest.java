package com.app.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.widget.AutoTextView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import server.Peer;

/**
 * The notifies poll while MainActivity lives: /api/notifies (with the server's x-now-at) feeds the
 * unread badge of the message tab and the roll tips; going to the background and back is reported
 * through /api/users/client_status.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgPollingTest {

    @Test
    public void notifiesFeedTheBadgeAndTheRollTip() throws Exception {
        AppRunner app = new AppRunner();
        BackendServer server = TestTCApplication.server;
        // Seeded users 0 and 1 each ring user 8, so the badge should read 2.
        String me = server.seededUids().get(8);
        Peer.login(server, server.seededUids().get(0)).post("/api/messages/ring", "uid", me);
        Peer.login(server, server.seededUids().get(1)).post("/api/messages/ring", "uid", me);
        AppRunner.storeAccount(me, true).setLastGotPKTime(System.currentTimeMillis());
        ControllerFactory.getUserController().saveCurrentLocalUser(); // PK done today: on to MainActivity
        app.start(SplashActivity.class);
        MainActivity main = app.waitFor(MainActivity.class);
        assertNotNull(main);

        // The poll thread asks 10 s (real time) after MainActivity starts polling.
        TextView badge = main.getTabHost().getTabWidget().getChildTabViewAt(2).findViewById(R.id.txt_msgCount);
        assertTrue(app.settleUntil(() -> "2".equals(badge.getText().toString())));
        assertEquals(View.VISIBLE, badge.getVisibility());
        View roll = main.findViewById(R.id.roll_widget);
        assertTrue(app.settleUntil(() -> roll.getVisibility() == View.VISIBLE));
        AutoTextView tip = roll.findViewById(R.id.autoTextView_roll);
        assertTrue(((TextView) tip.getCurrentView()).getText().toString().endsWith("向你打了个招呼"));

        // Going home and reopening are each reported through client_status asynchronously, so both
        // are awaited on the server's side.
        app.home();
        assertTrue(app.settleUntil(() -> server.isInBackground(me)));
        app.reopen();
        assertTrue(app.settleUntil(() -> !server.isInBackground(me)));
    }
}
