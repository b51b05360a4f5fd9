/*
 * The tests drive the push path of the running service: a timer whose PushPresenter polls the
 * server, and a receiver that takes notices in the SDK's pass-through form. Private fields of the
 * service and the presenter are reached by reflection, so a test can make one timer tick at once
 * by moving the last check time back instead of waiting on the timer thread. The results are read
 * from Robolectric's shadow notification manager and vibrator, from launcher badge broadcasts, and
 * from the fake backend's count of push clicks. The app must be in the background, as the server
 * records it, before pushes turn into notifications.
 */
package com.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.app.activity.presenter.PushPresenter;
import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.NotifiesItemB.NotifyType;
import com.app.util.SPManager;
import com.google.gson.Gson;
import com.minotix.main.AppRunner;
import com.minotix.main.SplashActivity;
import com.minotix.main.TestTCApplication;
import com.minotix.main.TCMsgReceiver;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.ChatActivity;
import com.minotix.main.activity.DetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import server.BackendServer;
import server.Peer;

/**
 * Push as the service runs it: without a Getui client id its timer polls /api/push and, while the
 * app is in the background, shows what it got as notifications; notices the Getui SDK hands over
 * become notifications whose click opens the chat or profile they name, while a polled push's
 * click only reports itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final AppRunner app = new AppRunner();
    private final BackendServer server = TestTCApplication.server;
    /**
     * Shadow of the app's notification manager; every notification the app posts or cancels shows
     * up in it.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /** The push presenter of the running service's timer. */
    private static PushPresenter pushPresenter() {
        try {
            // Reads the service singleton's private timer field, so the app must already have
            // started the service before this is called.
            Field timer = ServiceMain.class.getDeclaredField("timer");
            timer.setAccessible(true);
            return ((MessageTimer) timer.get(ServiceMain.Instance())).getPushPresenter();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The wall time of the presenter's last check; moved back by the given minutes when not 0. */
    private static long lastCheck(int minutesBack) {
        try {
            Field last = PushPresenter.class.getDeclaredField("lastCheckTime");
            last.setAccessible(true);
            // The shift is a long product, so 2 minutes moves the time back 120,000 ms; with 0 the
            // value is written back unchanged and lastCheck(0) is a plain read.
            last.setLong(pushPresenter(), last.getLong(pushPresenter()) - minutesBack * 60000L);
            return last.getLong(pushPresenter());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One tick of the timer (its thread sleeps 60 s of real time between ticks), the given
     * minutes of wall time after the last check.
     */
    private void tick(int minutes) {
        lastCheck(minutes);
        // With the stored time moved back, checkPush treats the interval as elapsed and checks at
        // once; settle(200) lets the reply arrive before the test looks.
        pushPresenter().checkPush();
        app.settle(200);
    }

    @Test
    public void pollsPushAndNotifiesInTheBackground() throws Exception {
        String me = server.seededUids().get(8);
        AppRunner.storeAccount(me, true);
        app.start(SplashActivity.class);
        assertNotNull(app.waitFor(BatchGreetActivity.class));
        // No Getui client id is bound, which is the case in which the timer polls for push.
        assertFalse(ControllerFactory.getAppController().isBindPushCID());
        // A non-zero last check time shows the presenter has already run once, so later ticks
        // shift a real timestamp.
        assertTrue(app.settleUntil(() -> lastCheck(0) > 0));
        Peer.login(server, server.seededUids().get(0)).post("/api/messages/ring", "uid", me);
        // The second greeting comes from a newly registered user, so there are two different
        // senders.
        Peer.register(server, "sex", "0", "age", "25").post("/api/messages/ring", "uid", me);

        app.home();
        // Pushes only become notifications in the background, so the server must record that state
        // before the first tick.
        assertTrue(app.settleUntil(() -> server.isInBackground(me)));
        // The first tick brings the unread count to 2, one for each greeting, and the launcher
        // badge follows it.
        tick(2);
        assertTrue(app.settleUntil(() -> ControllerFactory.getAppController().getUnReadMessageCount() == 2));
        assertEquals(2, badge());

        ShadowVibrator vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE));
        // The second tick posts the first notification, with sound and the 100/300 ms vibration
        // while both settings are on.
        tick(2);
        assertTrue(app.settleUntil(() -> notifications.size() == 1));
        Notification first = notifications.getAllNotifications().get(0);
        assertNotNull(first.sound);
        assertArrayEquals(new long[]{100, 300}, vibrator.getPattern());

        // The message settings switch sound and vibration off; the next greeter has no avatar.
        RuntimeData.getInstance().getConfigData().setSound(false);
        RuntimeData.getInstance().getConfigData().setVibrate(false);
        // Clearing the recorded pattern lets the null check below show that this tick did not
        // vibrate.
        ShadowVibrator.reset();
        tick(2);
        assertTrue(app.settleUntil(() -> notifications.size() == 2));
        Notification second = notifications.getAllNotifications().get(1);
        assertNull(second.sound);
        assertNull(vibrator.getPattern());

        // Back in front, the notifications and the badge are cleared.
        app.reopen();
        assertTrue(app.settleUntil(() -> !server.isInBackground(me)));
        assertEquals(0, notifications.size());
        assertEquals(0, badge());
    }

    /** The count of the last launcher badge broadcast. */
    private static int badge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scanning from the newest broadcast makes the latest count win: counts of 2 then 0 give
        // 0; with no such broadcast, or no badge_count extra, the result is -1.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /** What the Getui SDK hands the app's receiver for a pass-through payload (action 10001). */
    private static void getuiPayload(int type, UserDetailP from, String to) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("type", type);
        item.put("uid", from.getUid());
        item.put("receiver_uid", to);
        item.put("nickname", from.getNickname());
        item.put("avatar", from.getAvatar());
        item.put("title", from.getNickname());
        // Only the follower type gets the follow text; any other type is worded as a greeting.
        item.put("desc", type == NotifyType.NotifyFollowers.getValue() ? "关注了你" : "向你打了个招呼");
        item.put("total_unaccepted_num", 1);
        Intent intent = new Intent();
        intent.putExtra("action", 10001);
        // The map travels as UTF-8 JSON bytes under payload, and the receiver is called directly,
        // in the same way the SDK would call it.
        intent.putExtra("payload", new Gson().toJson(item).getBytes(StandardCharsets.UTF_8));
        new TCMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void getuiNoticesNotifyAndTheirClickOpensChatOrProfile() throws Exception {
        String me = server.seededUids().get(8);
        AppRunner.storeAccount(me, true);
        app.start(SplashActivity.class);
        assertNotNull(app.waitFor(BatchGreetActivity.class));
        Peer greeterPhone = Peer.login(server, server.seededUids().get(0));
        greeterPhone.post("/api/messages/ring", "uid", me);
        Peer followerPhone = Peer.login(server, server.seededUids().get(1));
        followerPhone.post("/api/followers", "uid", me);
        // Each peer's reply is parsed into a profile to supply the uid, nickname and avatar the
        // payloads carry.
        UserDetailP greeter = new Gson().fromJson(greeterPhone.reply, UserDetailP.class);
        UserDetailP follower = new Gson().fromJson(followerPhone.reply, UserDetailP.class);
        // The app goes to the background before the notices so they come out as notifications.
        app.home();

        getuiPayload(NotifyType.NotifyNewSender.getValue(), greeter, me);
        assertTrue(app.settleUntil(() -> notifications.size() == 1));
        // Sending the content intent stands for a tap: it opens the chat with the greeter, and the
        // server counts one push click.
        notifications.getAllNotifications().get(0).contentIntent.send();
        ChatActivity chat = app.waitFor(ChatActivity.class);
        assertNotNull(chat);
        assertEquals(greeter.getUid(), chat.getParamForm().getUid());
        assertTrue(app.settleUntil(() -> server.pushClicksOf(me) == 1));

        app.home();
        getuiPayload(NotifyType.NotifyFollowers.getValue(), follower, me);
        // The count is back to 1 because the greeter's notification was cleared when the chat came
        // to the front, so only the follower notice is left.
        assertTrue(app.settleUntil(() -> notifications.size() == 1));
        Notification notice = notifications.getAllNotifications().get(0);

        // then a polled push, about nobody: its tap reports the click and opens no profile
        tick(2);
        // The first tick only stores a last push time; the second tick produces the polled
        // notification.
        assertTrue(app.settleUntil(() -> SPManager.getInstance().getLong("p_n_time") > 0));
        tick(2);
        assertTrue(app.settleUntil(() -> notifications.size() == 2));
        // The order of the shown list is not relied on: whichever notification is not the follower
        // notice is the polled one.
        List<Notification> shown = notifications.getAllNotifications();
        (shown.get(0) == notice ? shown.get(1) : shown.get(0)).contentIntent.send();
        assertTrue(app.settleUntil(() -> server.pushClicksOf(me) == 2));
        // The extra wait gives a wrongly opened profile time to appear before the check that none
        // did.
        app.settle(500);
        assertFalse(app.current instanceof DetailsActivity);

        // The follower notice opens that user's profile and is the third click the server counts.
        notice.contentIntent.send();
        DetailsActivity details = app.waitFor(DetailsActivity.class);
        assertNotNull(details);
        assertEquals(follower.getUid(), details.getParamForm().getUid());
        assertTrue(app.settleUntil(() -> server.pushClicksOf(me) == 3));
    }
}
