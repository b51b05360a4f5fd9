package com.minotix.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.CropActivity;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.LoginActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Runs the app as Android does under Robolectric: starts an activity, lets the main looper and the
 * HTTP threads work, follows each activity the app starts, prints each screen reached and saves a
 * screenshot of it under target/screens.
 */
public class AppRunner {

    private static final File SHOTS = new File("target/screens");
    private static int shots = 0;
    public Activity current;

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
            follow();
        }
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

    /**
     * From a fresh install, through the register screen's login link and the app's own login
     * screen (and the day's batch greet), up to MainActivity; null when it doesn't come.
     */
    public MainActivity login(String uid, String password) {
        start(SplashActivity.class);
        waitFor(RegisterActivity.class).findViewById(R.id.btn_top_right).performClick();
        LoginActivity login = waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edittext_login_account)).setText(uid);
        ((EditText) login.findViewById(R.id.edittext_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && !(current instanceof MainActivity); i++) {
            settle(50);
            View submit = current.findViewById(R.id.btn_widget_batch_greet_submit);
            if (current instanceof BatchGreetActivity && submit != null) {
                submit.performClick();
            }
        }
        return waitFor(MainActivity.class);
    }

    /** Taps tab index of MainActivity's tab bar and returns that tab's activity once it works. */
    public Activity tab(int index) {
        MainActivity main = (MainActivity) current;
        main.getTabWidget().getChildTabViewAt(index).performClick();
        settle(500);
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * Answers the gallery pick that host started (CameraActivity's menu) with a new picture of one
     * colour, lets the app's CropActivity load it and confirms the crop, and hands its result back
     * to host, as the system would.
     */
    public void pickPicture(Activity host, int color) {
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        File file = new File(host.getCacheDir(), "picked-" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Activity before = current;
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropActivity crop = waitFor(CropActivity.class);
        ImageView clip = (ImageView) crop.findViewById(R.id.src_pic);
        for (int i = 0; i < 200 && clip.getDrawable() == null; i++) {
            settle(50);
            sleep();
        }
        crop.findViewById(R.id.btn_top_right).performClick();
        shadowOf(host).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        current = before;
    }

    /**
     * Another user's device: logs uid in at the backend stand-in with the seeded password and
     * returns the session id for {@link #request}.
     */
    public static String otherDevice(String uid) {
        String reply = request("/api/users/login", null, "login_name=" + uid + "&password=123456");
        return reply.replaceAll(".*\"sid\":\"([^\"]+)\".*", "$1");
    }

    /** A request to the backend stand-in as the app sends it (x-sid header, form body: POST). */
    public static String request(String path, String sid, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestTCApplication.server.url() + path).openConnection();
            if (sid != null) {
                c.setRequestProperty("x-sid", sid);
            }
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text of the latest toast (the app's own toast layout or a plain one); null when none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.txt_toast_message);
        return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Saves a screenshot of the screen shown now. */
    public void shot() {
        save(current);
    }

    private Activity show(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        if (activity.isFinishing()) {
            return activity;
        }
        current = activity;
        System.out.println("screen: " + activity.getClass().getSimpleName());
        save(activity);
        return activity;
    }

    private static void save(Activity activity) {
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
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
