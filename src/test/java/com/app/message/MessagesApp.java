package com.app.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.TestTCApplication;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Peer;

/**
 * What the message and gift tests read off the screen, and the men who write to her. They start
 * with AppRunner.login, the day's batch greet sent to all six.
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

    /** A man who has no messages with uid yet (the batch greet reached some of them). */
    public static Peer stranger(String uid) {
        // Logs in each man in turn and returns the first with total_entries 0; which one depends
        // on whom the batch greet reached. Throws once all eight have messages with uid.
        for (String man : MEN) {
            Peer peer = Peer.login(server(), man);
            if (peer.get("/api/messages/show", "uid", uid).get("total_entries").getAsInt() == 0) {
                return peer;
            }
        }
        throw new IllegalStateException("no stranger left");
    }

    public static ListView list(Activity activity, int pullId) {
        // The id is that of the pull-to-refresh wrapper; the ListView is inside it.
        return ((PullToRefreshListView) activity.findViewById(pullId)).getListView();
    }

    /** The rows a list shows now (list children without the pull-to-refresh rows). */
    public static List<View> rows(ListView list) {
        // Child i shows adapter position first visible + i; only header and footer positions are
        // dropped. With one header and 5 items, positions 1..5 are kept. Rows scrolled off screen
        // are not children and are not returned.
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

    /** The texts of the shown TextViews under a view, joined by "|". */
    public static String text(View view) {
        // GONE and INVISIBLE both read as "", and a hidden group hides all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView, Button or EditText gives its own text and is not searched further.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String t = text(group.getChildAt(i));
                if (!t.isEmpty()) {
                    // Empty texts are skipped, so no "||" appears: a row with a name, an empty
                    // view and "2" reads "name|2".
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

    /** The dialog shown last, or null. */
    public static android.app.Dialog dialog() {
        // A dismissed latest dialog reads as null, so a caller chaining findViewById on it fails
        // at once.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The web page address the WebActivity shown was started for. */
    public static String webUrl(Activity web) {
        // The WebForm travels as the Serializable extra "param".
        com.app.model.form.WebForm form = (com.app.model.form.WebForm) web.getIntent().getSerializableExtra("param");
        return form.getUrl();
    }
}
