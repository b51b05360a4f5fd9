package com.minotix.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.CropActivity;
import com.app.batchgreet.BatchGreetPresenter;
import com.app.batchgreet.BatchGreetWidget;
import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManager;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.protocol.UserDetailP;
import com.google.gson.Gson;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.LoginActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.Peer;

/**
 * Runs the app as Android does under Robolectric: starts an activity, lets the main looper and the
 * HTTP threads work, follows each activity the app starts, hands each service start on to its
 * service, prints each screen reached and saves a screenshot of it under target/screens.
 */
public class AppRunner {

    /**
     * Shared by every runner in the JVM, so screenshot numbers keep rising across tests and the
     * files sort in the order they were taken.
     */
    private static final File SHOTS = new File("target/screens");
    private static int shots = 0;
    /** Services created so far, one instance per class as Android keeps them. */
    private final Map<Class<?>, ServiceController<? extends Service>> services =
            new HashMap<Class<?>, ServiceController<? extends Service>>();
    /**
     * Each start gets a new, higher id, as Android gives each onStartCommand call its own start
     * id.
     */
    private int startId = 0;
    public Activity current;
    /** Simple names of the screens shown, in order. */
    public final List<String> screens = new ArrayList<String>();
    /** Activities shown and not yet finished, the top one last shown; each is stopped when another comes over it. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
    /**
     * Controllers already paused and stopped. This keeps leave from stopping one twice and lets
     * top restart only those that really stopped.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<ActivityController<? extends Activity>>();
    /** Activity starts the app handed to other apps (installer, browser, dialer), in order. */
    public final List<Intent> outside = new ArrayList<Intent>();

    /** Starts an activity as the launcher would. */
    public <T extends Activity> T start(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // The shown activity stops before the new one is set up, so the stack holds at most one
        // running activity.
        leave();
        return cls.cast(show(Robolectric.buildActivity(cls, intent).setup()));
    }

    /** Lets the app work for about ms milliseconds of looper time, following started activities. */
    public void settle(long ms) {
        // Works in steps of 50 ms: settle(120) runs three steps, 150 ms of looper time. Any ms
        // from 1 to 50 runs one step, and 0 runs none.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Looper time is fake, so the app's HTTP threads also get a little real time in each
            // step to answer.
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
            // A start without a component has no class to build here, so it is taken off the queue
            // and dropped.
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class cls = Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = services.get(cls);
                // Only the first start of a class creates the service. Later starts reuse it, as
                // Android keeps one instance.
                if (service == null) {
                    service = Robolectric.buildService(cls, intent).create();
                    services.put(cls, service);
                }
                // The intent goes in with each start so onStartCommand sees this start's extras,
                // not the first one's.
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
        // With the launcher's task on top, app code that looks at the running tasks sees the app
        // in the background.
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        tasks(Collections.singletonList(launcher));
        leave();
        settle(200);
    }

    /** The user comes back to the app: its task is on top again and the shown activity resumes. */
    public void reopen() {
        // The launcher's task is taken off again.
        tasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        top();
        settle(200);
    }

    private static void tasks(List<ActivityManager.RunningTaskInfo> tasks) {
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(tasks);
    }

    /** Works until the activity shown is of the given class; null when it doesn't come. */
    public <T extends Activity> T waitFor(Class<T> cls) {
        // At most 200 rounds of 50 ms, which is 10 s of looper time.
        for (int i = 0; i < 200 && !cls.isInstance(current); i++) {
            settle(50);
        }
        return cls.isInstance(current) ? cls.cast(current) : null;
    }

    /**
     * Works until done holds (e.g. the backend stand-in got a request), at most 20 s of wall time
     * (the app's own poll threads sleep in real time).
     */
    public boolean settleUntil(BooleanSupplier done) {
        // The limit is in wall time because the app's poll threads sleep in real time, not looper
        // time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(50);
        }
        // Checks once more so that a wait which ends right at the limit still counts.
        return done.getAsBoolean();
    }

    /**
     * Works until the app starts an activity of the given class and returns its intent, taken off
     * the queue unbuilt (the job got there; the screen itself is not run); null when it doesn't come.
     */
    public Intent waitForStart(Class<? extends Activity> cls) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
            // Peeks rather than takes, so a start of another class stays queued for follow to
            // build and the wait goes on.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && cls.getName().equals(next.getComponent().getClassName())) {
                // Taken off the queue here so follow never builds this activity.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            follow();
        }
        return null;
    }

    /** Builds the next activity the app started, if any. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A start without a component goes to another app. It is recorded in outside and not
        // built.
        if (next != null && next.getComponent() == null) {
            outside.add(next);
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class cls = Class.forName(next.getComponent().getClassName());
            // Stops the shown activity before the started one is set up.
            leave();
            return show(Robolectric.buildActivity(cls, next).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text of the last toast, the app's own toast view or a plain one; null when none was shown. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The app's own toast layout holds its text in txt_toast_message; any other toast falls
        // back to Robolectric's recorded text.
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.txt_toast_message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The text of a TextView of an activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The adapter's items of a list of the given class (without the pull-to-refresh rows). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> items(ListView list, Class<T> cls) {
        List<T> items = new ArrayList<T>();
        // Items of other types, such as the pull-to-refresh rows, are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (cls.isInstance(item)) {
                items.add((T) item);
            }
        }
        return items;
    }

    /**
     * An account kept from an earlier session: logs the seeded uid in at the backend stand-in, stores
     * the reply as the app's login does (password, last uid, auto-login flag) and loads it as the app
     * does at its start. Call before starting SplashActivity; returns the stored user.
     */
    public static UserDetailP storeAccount(String uid, boolean autoLogin) {
        return store(Peer.login(TestTCApplication.server, uid), autoLogin);
    }

    /** Like storeAccount, for a new account (no avatar) registered at the stand-in with this sex. */
    public static UserDetailP storeNewAccount(int sex, boolean autoLogin) {
        return store(Peer.register(TestTCApplication.server, "sex", String.valueOf(sex)), autoLogin);
    }

    private static UserDetailP store(Peer account, boolean autoLogin) {
        UserDetailP user = new Gson().fromJson(account.reply, UserDetailP.class);
        DaoManager.Instance().createOrUpdateUser(user);
        SysConfigB config = RuntimeData.getInstance().getConfigData();
        config.setLastUid(user.getUid());
        config.setAutoLogin(autoLogin);
        RuntimeData.getInstance().saveConfigData();
        // The self user is read back from the DAO, as the app loads it at its start, rather than
        // taken from the parsed reply.
        RuntimeData.getInstance().setSelfData(DaoManager.Instance().getUser(user.getUid()));
        return RuntimeData.getInstance().getSelfData();
    }

    /** The app's signed-in user at the backend stand-in, asking with the session the app holds. */
    public static Peer me() {
        UserDetailP user = ControllerFactory.getUserController().getCurrentLocalUser();
        return Peer.of(TestTCApplication.server, user.getUid(), user.getSid());
    }

    /** The app's signed-in user as the stand-in holds it. */
    public static UserDetailP serverProfile() {
        return new Gson().fromJson(me().get("/api/users/profile"), UserDetailP.class);
    }

    /**
     * From a fresh install, through the register screen's login link, the app's own login screen
     * (a seeded uid and password) and the day's batch greet, up to MainActivity with its first tab
     * loaded. greets: how many of the six offered stay ticked (see batchGreet); 0 sends the batch
     * greet at once, before its list has come, which greets nobody.
     */
    public MainActivity login(String uid, int greets) {
        start(SplashActivity.class);
        RegisterActivity register = waitFor(RegisterActivity.class);
        assertNotNull(register);
        // The top right button of the register screen leads to the login screen.
        register.findViewById(R.id.btn_top_right).performClick();
        LoginActivity login = waitFor(LoginActivity.class);
        assertNotNull(login);
        ((EditText) login.findViewById(R.id.edittext_login_account)).setText(uid);
        ((EditText) login.findViewById(R.id.edittext_login_password)).setText(BackendServer.SEED_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        BatchGreetActivity greet = waitFor(BatchGreetActivity.class);
        assertNotNull(greet);
        String greeted = null;
        // Submitting at once, before the list arrives, greets nobody; greeted stays null and the
        // wait below is skipped.
        if (greets == 0) {
            greet.findViewById(R.id.btn_widget_batch_greet_submit).performClick();
        } else {
            greeted = batchGreet(greet, greets);
        }
        MainActivity main = waitFor(MainActivity.class);
        assertNotNull(main);
        // the app goes on without waiting for the batch greet's reply, which records the greets
        for (int i = 0; i < 40 && greeted != null && !ControllerFactory.getUserController().isGreetToday(greeted); i++) {
            settle(50);
        }
        // Gives the first tab time to load its list.
        settle(1000);
        return main;
    }

    /**
     * Sends the day's batch greet once its six members have come, the first count of them left
     * ticked (the others tapped off); returns the first one's uid.
     */
    public String batchGreet(BatchGreetActivity greet, int count) {
        GridView grid = greet.findViewById(R.id.gridview_wdiget_batch_greet);
        // Fails the test if the six members have not arrived within the 20 s wall time.
        assertTrue(settleUntil(() -> grid.getChildCount() == 6));
        // Taps off members count to 5. With count 6 or more, all six stay ticked.
        for (int i = count; i < 6; i++) {
            grid.getChildAt(i).performClick();
        }
        BatchGreetWidget widget = greet.findViewById(R.id.widget_batch_greet);
        // Item 0 stays ticked for any count of at least 1.
        String first = ((BatchGreetPresenter) widget.getPresenter()).getItem(0).getUid();
        greet.findViewById(R.id.btn_widget_batch_greet_submit).performClick();
        return first;
    }

    /** Taps tab index of MainActivity's tab bar and returns that tab's activity once it works. */
    public Activity tab(int index) {
        MainActivity main = (MainActivity) current;
        main.getTabWidget().getChildTabViewAt(index).performClick();
        settle(1500);
        return child(main);
    }

    /** The activity MainActivity's tab host shows now. */
    public static Activity child(MainActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * Answers the gallery pick that host started (CameraActivity's menu) with a new picture of one
     * colour, lets the app's CropActivity load it and confirms the crop, and hands its result back
     * to host, as the system would.
     */
    public void pickPicture(Activity host, int color) {
        // The pick is only peeked. receiveResult needs the same intent to match the result to the
        // request.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        File file = new File(host.getCacheDir(), "picked-" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // waitFor below moves current to CropActivity, but the picture's result belongs to host,
        // so current is put back afterwards.
        Activity before = current;
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropActivity crop = waitFor(CropActivity.class);
        ImageView clip = (ImageView) crop.findViewById(R.id.src_pic);
        // At most 200 rounds, waiting until CropActivity has decoded the picture into its view.
        for (int i = 0; i < 200 && clip.getDrawable() == null; i++) {
            settle(50);
            sleep();
        }
        crop.findViewById(R.id.btn_top_right).performClick();
        // Hands CropActivity's result code and data to host, as the system does when it finishes.
        shadowOf(host).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        current = before;
    }

    /** Saves a screenshot of the screen shown now. */
    public void shot() {
        save(current);
    }

    /**
     * Goes back as Android does when the shown activity has finished: the activity under it
     * restarts and resumes and is shown again. Returns it, or null when none is left.
     */
    public Activity back() {
        ActivityController<? extends Activity> top = top();
        if (top == null) {
            return null;
        }
        current = top.get();
        System.out.println("screen: " + current.getClass().getSimpleName() + " (back)");
        return current;
    }

    /**
     * The top activity not finished, restarted and resumed if it was stopped (finished ones over it
     * are dropped); null when none is left.
     */
    private ActivityController<? extends Activity> top() {
        // Finished activities on top are dropped until a live one is reached.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop();
        }
        ActivityController<? extends Activity> top = stack.peek();
        // Restarts only one that leave stopped. Removing it from stopped keeps the set in step
        // with its state.
        if (top != null && stopped.remove(top)) {
            top.restart().resume();
        }
        return top;
    }

    /** The shown activity pauses and stops as another comes over it or the user goes home. */
    private void leave() {
        ActivityController<? extends Activity> under = stack.peek();
        // Activities that are finishing are left alone. If add returns false, the activity is
        // already stopped and is not paused again.
        if (under != null && !under.get().isFinishing() && stopped.add(under)) {
            under.pause().stop();
        }
    }

    private Activity show(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        // An activity that finished during its own setup, such as one that only forwards, is not
        // pushed, listed or saved.
        if (activity.isFinishing()) {
            return activity;
        }
        stack.push(controller);
        current = activity;
        screens.add(activity.getClass().getSimpleName());
        System.out.println("screen: " + activity.getClass().getSimpleName());
        save(activity);
        return activity;
    }

    private static void save(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A view not laid out yet has zero size, and Bitmap.createBitmap rejects a zero width or
        // height, so no file is saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            SHOTS.mkdirs();
            // For example "03-MainActivity.png". %02d keeps the files in order up to 99.
            File file = new File(SHOTS, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void sleep() {
        try {
            // Five ms of real time for the app's background threads.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
