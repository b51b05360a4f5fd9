package com.app.service;

import static java.nio.charset.StandardCharsets.UTF_8;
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
import com.app.model.AppShortCutUtil;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.NotifiesItemB.NotifyType;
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
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import server.BackendServer;

/**
 * Push without a Getui client id: the service's timer polls /api/push and, while the app is in
 * the background, shows what it got as notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final AppRunner app = new AppRunner();
    private final BackendServer server = TestTCApplication.server;
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Another user's phone: it logs in as a seeded user, or registers a new account (without an
     * avatar) when uid is null, and greets to through the stand-in's API.
     */
    private UserDetailP greetFrom(String uid, String to) throws IOException {
        String reply = uid == null ? post("/api/users/register", null, "sex=0&age=25")
                : post("/api/users/login", null, "login_name=" + uid + "&password=" + BackendServer.SEED_PASSWORD);
        UserDetailP sender = new Gson().fromJson(reply, UserDetailP.class);
        post("/api/messages/ring", sender.getSid(), "uid=" + to);
        return sender;
    }

    private String post(String path, String sid, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (sid != null) {
            c.setRequestProperty("x-sid", sid);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** The push presenter of the running service's timer. */
    private static PushPresenter pushPresenter() throws ReflectiveOperationException {
        Field timer = ServiceMain.class.getDeclaredField("timer");
        timer.setAccessible(true);
        return ((MessageTimer) timer.get(ServiceMain.Instance())).getPushPresenter();
    }

    private static long lastCheck() throws ReflectiveOperationException {
        Field last = PushPresenter.class.getDeclaredField("lastCheckTime");
        last.setAccessible(true);
        return last.getLong(pushPresenter());
    }

    /**
     * One tick of the timer (its thread sleeps 60 s of real time between ticks), the given
     * minutes of wall time after the last check.
     */
    private void tick(int minutes) throws ReflectiveOperationException {
        Field last = PushPresenter.class.getDeclaredField("lastCheckTime");
        last.setAccessible(true);
        PushPresenter push = pushPresenter();
        last.setLong(push, last.getLong(push) - minutes * 60000L);
        push.checkPush();
        app.settle(200);
    }

    @Test
    public void pollsPushAndNotifiesInTheBackground() throws Exception {
        String me = server.seededUids().get(8);
        app.loggedInBefore(me, BackendServer.SEED_PASSWORD, true, false);
        app.start(SplashActivity.class);
        assertNotNull(app.waitFor(BatchGreetActivity.class));
        assertFalse(ControllerFactory.getAppController().isBindPushCID());
        assertTrue(app.settleUntil(() -> {
            try {
                return lastCheck() > 0;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
        greetFrom(server.seededUids().get(0), me);
        greetFrom(null, me);

        app.home();
        assertTrue(app.settleUntil(() -> server.isInBackground(me)));
        tick(2);
        assertTrue(app.settleUntil(() -> ControllerFactory.getAppController().getUnReadMessageCount() == 2));
        assertEquals(2, AppShortCutUtil.getBadgeNumber());

        ShadowVibrator vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE));
        tick(2);
        assertTrue(app.settleUntil(() -> notifications.size() == 1));
        Notification first = notifications.getAllNotifications().get(0);
        assertNotNull(first.sound);
        assertTrue(vibrator.isVibrating());

        // The message settings switch sound and vibration off; the next greeter has no avatar.
        RuntimeData.getInstance().getConfigData().setSound(false);
        RuntimeData.getInstance().getConfigData().setVibrate(false);
        ((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        tick(2);
        assertTrue(app.settleUntil(() -> notifications.size() == 2));
        Notification second = notifications.getAllNotifications().get(1);
        assertNull(second.sound);
        assertFalse(vibrator.isVibrating());

        // Back in front, the notifications and the badge are cleared.
        app.reopen();
        assertTrue(app.settleUntil(() -> !server.isInBackground(me)));
        assertEquals(0, notifications.size());
        assertEquals(0, AppShortCutUtil.getBadgeNumber());
    }

    /** What the Getui SDK hands the app's receiver for a pass-through payload (action 10001). */
    private static void getuiPayload(int type, UserDetailP from, String to) {
        NotifiesItemB item = new NotifiesItemB();
        item.setType(type);
        item.setUid(from.getUid());
        item.setReceiver_uid(to);
        item.setNickname(from.getNickname());
        item.setAvatar(from.getAvatar());
        item.setTitle(from.getNickname());
        item.setDesc(type == NotifyType.NotifyFollowers.getValue() ? "关注了你" : "向你打了个招呼");
        item.setTotal_unaccepted_num(1);
        Intent intent = new Intent();
        intent.putExtra("action", 10001);
        intent.putExtra("payload", new Gson().toJson(item).getBytes(UTF_8));
        new TCMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void getuiNoticesNotifyAndTheirClickOpensChatOrProfile() throws Exception {
        String me = server.seededUids().get(8);
        app.loggedInBefore(me, BackendServer.SEED_PASSWORD, true, false);
        app.start(SplashActivity.class);
        assertNotNull(app.waitFor(BatchGreetActivity.class));
        UserDetailP greeter = greetFrom(server.seededUids().get(0), me);
        UserDetailP follower = greetFrom(server.seededUids().get(1), me);
        app.home();

        getuiPayload(NotifyType.NotifyNewSender.getValue(), greeter, me);
        assertTrue(app.settleUntil(() -> notifications.size() == 1));
        notifications.getAllNotifications().get(0).contentIntent.send();
        ChatActivity chat = app.waitFor(ChatActivity.class);
        assertNotNull(chat);
        assertEquals(greeter.getUid(), chat.getParamForm().getUid());
        assertTrue(app.settleUntil(() -> server.pushClicksOf(me) == 1));

        app.home();
        getuiPayload(NotifyType.NotifyFollowers.getValue(), follower, me);
        assertTrue(app.settleUntil(() -> notifications.size() == 1));
        notifications.getAllNotifications().get(0).contentIntent.send();
        DetailsActivity details = app.waitFor(DetailsActivity.class);
        assertNotNull(details);
        assertEquals(follower.getUid(), details.getParamForm().getUid());
        assertTrue(app.settleUntil(() -> server.pushClicksOf(me) == 2));
    }
}
