package com.minotix.main.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.batchgreet.BatchGreetPresenter;
import com.app.batchgreet.BatchGreetWidget;
import com.app.controller.ControllerFactory;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.TestTCApplication;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How the tab jobs start and what they look at: the app from its launcher to the login screen, a
 * seeded member of the backend stand-in logged in there, the day's batch greet sent to one member,
 * MainActivity; and other members using the stand-in from their own phones.
 */
final class MainScreen {

    static final String GREETED = "打招呼成功";
    static final String FIRST = "打招呼成功，这是你们的第一次招呼，耐心等待回复吧";
    static final String GREETED_BEFORE = "今天已经和TA打过招呼了";

    private MainScreen() {
    }

    /** Runs the app from SplashActivity and logs uid in through the login screen, up to the tabs. */
    static MainActivity login(AppRunner app, String uid) {
        app.start(SplashActivity.class);
        RegisterActivity register = app.waitFor(RegisterActivity.class);
        assertNotNull(register);
        register.findViewById(R.id.btn_top_right).performClick();
        LoginActivity login = app.waitFor(LoginActivity.class);
        assertNotNull(login);
        ((EditText) login.findViewById(R.id.edittext_login_account)).setText(uid);
        ((EditText) login.findViewById(R.id.edittext_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        BatchGreetActivity greet = app.waitFor(BatchGreetActivity.class);
        assertNotNull(greet);
        app.settle(500);
        // the day's batch greet: only the first of the six offered stays ticked
        ViewGroup grid = (ViewGroup) greet.findViewById(R.id.gridview_wdiget_batch_greet);
        for (int i = 1; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
        }
        BatchGreetWidget widget = (BatchGreetWidget) greet.findViewById(R.id.widget_batch_greet);
        String greeted = ((BatchGreetPresenter) widget.getPresenter()).getItem(0).getUid();
        greet.findViewById(R.id.btn_widget_batch_greet_submit).performClick();
        MainActivity main = app.waitFor(MainActivity.class);
        assertNotNull(main);
        // the app goes on without waiting for the batch greet's reply, which records the greet
        for (int i = 0; i < 40 && !ControllerFactory.getUserController().isGreetToday(greeted); i++) {
            app.settle(50);
        }
        app.settle(1000);
        return main;
    }

    /** The activity the tab host shows now. */
    static Activity child(MainActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** A tap on the tab's indicator. */
    static Activity tab(AppRunner app, MainActivity main, int index) {
        main.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
        app.settle(1000);
        return child(main);
    }

    /** A user's pull from the end of the list: scrolled to its last row, then dragged up. */
    static void pullUp(AppRunner app, PullToRefreshListView pull) {
        ListView list = pull.getListView();
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        app.settle(100);
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
        app.settle(1500);
    }

    /** The adapter's items of a list, without the pull-to-refresh rows. */
    @SuppressWarnings("unchecked")
    static <T> List<T> items(ListView list, Class<T> cls) {
        List<T> items = new ArrayList<T>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (cls.isInstance(item)) {
                items.add((T) item);
            }
        }
        return items;
    }

    /** Text of the last toast, also of one built from the app's toast layout. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.txt_toast_message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A view shown now in any window (activities, dialogs, popups), found by id; null if none. */
    @SuppressWarnings("unchecked")
    static View shown(int id) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<View>((List<View>) views.get(instance));
            Collections.reverse(roots);
            for (View root : roots) {
                View v = root.findViewById(id);
                if (v != null && v.isShown()) {
                    return v;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Another member using the backend stand-in from their own phone: a request to path (a form
     * post when form is not null) with their session (null: none); the JSON reply.
     */
    static String request(String sid, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestTCApplication.server.url() + path).openConnection();
            if (sid != null) {
                c.setRequestProperty("x-sid", sid);
            }
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A seeded member logs in on their own phone; their session id. */
    static String otherLogin(String uid) {
        String reply = request(null, "/api/users/login", "login_name=" + uid + "&password=123456");
        return JsonParser.parseString(reply).getAsJsonObject().get("sid").getAsString();
    }

    /** Women of the given province sign up on their own phones. */
    static void newWomen(int count, String province) {
        for (int i = 0; i < count; i++) {
            request(null, "/api/users/pre_register",
                    "sex=0&age=25&province=" + URLEncoder.encode(province, StandardCharsets.UTF_8));
        }
    }
}
