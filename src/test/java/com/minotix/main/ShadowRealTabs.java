package com.minotix.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's own TabHost/TabSpec/TabActivity/ActivityGroup shadows fake the tab host (no tab
 * content is started). The empty shadows here take their place, so the framework's real TabHost
 * and TabActivity run as on a device; only LocalActivityManager, which would launch each tab's
 * activity through the device's ActivityThread, builds it with Robolectric instead and hands its
 * window to the TabHost, pausing and resuming the tab activities as the tabs change.
 */
public class ShadowRealTabs {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private final List<ActivityController<? extends Activity>> order = new ArrayList<>();
        private String currentId;
        private boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> current = started.get(currentId);
            if (current != null && resumed && !id.equals(currentId)) {
                current.pause();
                resumed = false;
            }
            ActivityController<? extends Activity> c = started.get(id);
            if (c == null) {
                c = build(intent).create().start().postCreate(null);
                started.put(id, c);
                order.add(c);
                resumed = false;
            }
            currentId = id;
            if (!resumed) {
                c.resume().postResume();
                resumed = true;
            }
            return c.get().getWindow();
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static ActivityController<? extends Activity> build(Intent intent) {
            try {
                Class cls = Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity(cls, intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected Activity getCurrentActivity() {
            ActivityController<? extends Activity> c = started.get(currentId);
            return c == null ? null : c.get();
        }

        @Implementation
        protected String getCurrentId() {
            return currentId;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> c = started.get(id);
            return c == null ? null : c.get();
        }

        @Implementation
        protected void dispatchResume() {
            ActivityController<? extends Activity> c = started.get(currentId);
            if (c != null && !resumed) {
                c.resume().postResume();
                resumed = true;
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            ActivityController<? extends Activity> c = started.get(currentId);
            if (c != null && resumed) {
                c.pause();
                resumed = false;
            }
        }

        @Implementation
        protected void dispatchStop() {
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            dispatchPause(finishing);
            for (ActivityController<? extends Activity> c : order) {
                c.stop().destroy();
            }
            started.clear();
            order.clear();
            currentId = null;
        }
    }
}
