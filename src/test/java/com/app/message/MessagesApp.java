package com.app.message;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.LoginActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.RegisterActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Peer;

/**
 * The way the message and gift jobs start, and what their tests read off the screen: the app
 * from its launcher, a seeded account of the backend stand-in logged in on the login screen, the
 * day's batch greet sent, then MainActivity and its tabs.
 */
public final class MessagesApp {

    /** Seeded men of the stand-in (the women are 100001..100008). */
    public static final String[] MEN = {"100009", "100010", "100011", "100012", "100013", "100014", "100015",
            "100016"};

    private MessagesApp() {
    }

    public static BackendServer server() {
        return TestTCApplication.server;
    }

    /** Runs the app from SplashActivity, logs uid in on the login screen and sends the batch greet. */
    public static MainActivity login(AppRunner app, String uid) {
        app.start(SplashActivity.class);
        RegisterActivity register = app.waitFor(RegisterActivity.class);
        assertNotNull(register);
        register.findViewById(R.id.btn_top_right).performClick();
        LoginActivity login = app.waitFor(LoginActivity.class);
        assertNotNull(login);
        ((EditText) login.findViewById(R.id.edittext_login_account)).setText(uid);
        ((EditText) login.findViewById(R.id.edittext_login_password)).setText(BackendServer.SEED_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        BatchGreetActivity greet = app.waitFor(BatchGreetActivity.class);
        assertNotNull(greet);
        app.settle(500);
        greet.findViewById(R.id.btn_widget_batch_greet_submit).performClick();
        MainActivity main = app.waitFor(MainActivity.class);
        assertNotNull(main);
        app.settle(500);
        return main;
    }

    /** Taps the tab's indicator and returns the tab's activity. */
    public static Activity tab(AppRunner app, MainActivity main, int index) {
        main.getTabHost().getTabWidget().getChildAt(index).performClick();
        app.settle(1500);
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** A man who has no messages with uid yet (the batch greet reached some of them). */
    public static Peer stranger(String uid) {
        for (String man : MEN) {
            Peer peer = Peer.login(server(), man);
            if (peer.get("/api/messages/show", "uid", uid).get("total_entries").getAsInt() == 0) {
                return peer;
            }
        }
        throw new IllegalStateException("no stranger left");
    }

    public static ListView list(Activity activity, int pullId) {
        return ((PullToRefreshListView) activity.findViewById(pullId)).getListView();
    }

    /** The rows a list shows now (list children without the pull-to-refresh rows). */
    public static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount()
                    && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The adapter's items of a list, without the pull-to-refresh rows. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> items(ListView list, Class<T> cls) {
        List<T> items = new ArrayList<T>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (cls.isInstance(item)) {
                items.add((T) item);
            }
        }
        return items;
    }

    /** The texts of the shown TextViews under a view, joined by "|". */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String t = text(group.getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : "|").append(t);
                }
            }
        }
        return sb.toString();
    }

    /** Taps a button of a swipe list row's menu (the row's own view over it holds the content). */
    public static void swipeMenu(View row, int button) {
        ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(button).performClick();
    }

    /** Text of the last toast shown. */
    public static String toast() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        return toasts.isEmpty() ? null : text(toasts.get(toasts.size() - 1).getView());
    }

    /** The dialog shown last, or null. */
    public static android.app.Dialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The web page address the WebActivity shown was started for. */
    public static String webUrl(Activity web) {
        com.app.model.form.WebForm form = (com.app.model.form.WebForm) web.getIntent().getSerializableExtra("param");
        return form.getUrl();
    }
}
