package com.minotix.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.dao.DaoManager;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.protocol.UserDetailP;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android does under Robolectric: starts an activity, lets the main looper and the
 * HTTP threads work, follows each activity the app starts, hands each service start on to its
 * service, prints each screen reached and saves a screenshot of it under target/screens.
 */
public class AppRunner {

    private static final File SHOTS = new File("target/screens");
    private static int shots = 0;
    /** Services created so far, one instance per class as Android keeps them. */
    private final Map<Class<?>, ServiceController<? extends Service>> services =
            new HashMap<Class<?>, ServiceController<? extends Service>>();
    private int startId = 0;
    public Activity current;
    private ActivityController<? extends Activity> shown;
    /** Activity starts the app handed to other apps (installer, browser, dialer), in order. */
    public final List<Intent> outside = new ArrayList<Intent>();

    /** Starts an activity as the launcher would. */
    public <T extends Activity> T start(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        return cls.cast(show(Robolectric.buildActivity(cls, intent).setup()));
    }

    /** Lets the app work for about ms milliseconds of looper time, following started activities. */
    public void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
            startServices();
            follow();
        }
    }

    /**
     * Hands each service start the app asked for on to the service, as Android does: the first
     * start of a class creates it, then every start (also the first) runs onStartCommand.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class cls = Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = services.get(cls);
                if (service == null) {
                    service = Robolectric.buildService(cls, intent).create();
                    services.put(cls, service);
                }
                service.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The user goes to the home screen: the launcher's task comes on top and the shown activity
     * pauses and stops, as Android does it.
     */
    public void home() {
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(launcher));
        shown.pause().stop();
        settle(200);
    }

    /** The user comes back to the app: its task is on top again and the shown activity resumes. */
    public void reopen() {
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        shown.restart().resume();
        settle(200);
    }

    /**
     * An account that logged in on an earlier run, kept as the app keeps it (stored user with its
     * session and password, last uid, auto-login); the app itself logs in through the stand-in.
     * With auto-login and today's PK done the next start goes to MainActivity, without the PK to
     * BatchGreetActivity, without auto-login to LoginActivity.
     */
    public UserDetailP loggedInBefore(String uid, String password, boolean autoLogin, boolean pkDoneToday) {
        LoginB login = new LoginB();
        login.userName = uid;
        login.password = password;
        AtomicReference<UserDetailP> reply = new AtomicReference<UserDetailP>();
        ControllerFactory.getUserController().login(login, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP data) {
                reply.set(data);
            }
        });
        if (!settleUntil(() -> reply.get() != null) || reply.get().getError() != 0) {
            throw new IllegalStateException("login of " + uid + " failed");
        }
        UserDetailP user = reply.get();
        user.setPassword(password);
        user.setLastGotPKTime(pkDoneToday ? System.currentTimeMillis() : 0);
        DaoManager.Instance().createOrUpdateUser(user);
        SysConfigB config = RuntimeData.getInstance().getConfigData();
        config.setLastUid(uid);
        config.setAutoLogin(autoLogin);
        RuntimeData.getInstance().saveConfigData();
        RuntimeData.getInstance().setSelfData(user);
        return user;
    }

    /** Works until done says so (at most about 20 s of real time); false when it never did. */
    public boolean settleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(50);
        }
        return true;
    }

    /** Works until the activity shown is of the given class; null when it doesn't come. */
    public <T extends Activity> T waitFor(Class<T> cls) {
        for (int i = 0; i < 200 && !cls.isInstance(current); i++) {
            settle(50);
        }
        return cls.isInstance(current) ? cls.cast(current) : null;
    }

    /** Builds the next activity the app started, if any. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            outside.add(next);
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class cls = Class.forName(next.getComponent().getClassName());
            return show(Robolectric.buildActivity(cls, next).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity show(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        if (activity.isFinishing()) {
            return activity;
        }
        current = activity;
        shown = controller;
        System.out.println("screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            SHOTS.mkdirs();
            File file = new File(SHOTS, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
