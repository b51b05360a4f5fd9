package com.minotix.main.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the tab jobs look at: the greet toasts, views shown in any window, a pull from the end of a
 * list. They start with AppRunner.login, the day's batch greet sent to one member.
 */
final class MainScreen {

    /**
     * Matched exactly. Shake's greet gives GREETED, the others a first greet's FIRST, and a repeat
     * on the same day GREETED_BEFORE.
     */
    static final String GREETED = "打招呼成功";
    static final String FIRST = "打招呼成功，这是你们的第一次招呼，耐心等待回复吧";
    static final String GREETED_BEFORE = "今天已经和TA打过招呼了";

    private MainScreen() {
    }

    /** A user's pull from the end of the list: scrolled to its last row, then dragged up. */
    static void pullUp(AppRunner app, PullToRefreshListView pull) {
        ListView list = pull.getListView();
        // Selects the last data row. For example, 9 rows with 1 footer select position 7.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        app.settle(100);
        float x = pull.getWidth() / 2f;
        // The drag starts at 80% of the height and takes 10 moves of 30 px, 10 ms apart, so it
        // ends 300 px higher at t + 120.
        float y = pull.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
        // 1.5 s lets the load that the pull starts come back.
        app.settle(1500);
    }

    /** A view shown now in any window (activities, dialogs, popups), found by id; null if none. */
    @SuppressWarnings("unchecked")
    static View shown(int id) {
        try {
            // WindowManagerGlobal is hidden API, reached by reflection. Its mViews holds the root
            // view of every window added.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // A copy, so reversing it leaves the framework's own list as it is.
            List<View> roots = new ArrayList<View>((List<View>) views.get(instance));
            // The newest window is searched first, so a dialog's view wins over one with the same
            // id in the activity below it.
            Collections.reverse(roots);
            for (View root : roots) {
                View v = root.findViewById(id);
                // isShown passes over views still attached but hidden, so a dismissed popup gives
                // null.
                if (v != null && v.isShown()) {
                    return v;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the job rather than passing as a view not shown.
            throw new IllegalStateException(e);
        }
    }
}
