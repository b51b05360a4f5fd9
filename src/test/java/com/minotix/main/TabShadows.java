package com.minotix.main;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets MainActivity's tabs run as on a device (robolectric.properties names these shadows).
 * Robolectric's own shadows of TabHost, TabSpec, TabActivity and ActivityGroup fake them: a
 * TabHost apart from the layout, no LocalActivityManager, no child activity. These implement
 * nothing, so the framework's real code runs: the TabHost and TabWidget of activity_main, and
 * each tab's activity created and resumed by the LocalActivityManager through ActivityThread.
 */
public final class TabShadows {

    /**
     * Never made; it only holds the nested shadows.
     */
    private TabShadows() {
    }

    /** The real TabHost. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** The real TabSpec (indicator and content as set). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** No SDK sandbox here: a tab's intent is never a sandbox activity (ActivityThread asks). */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Always answers false, so ActivityThread starts every tab's intent as a plain activity.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /** The real TabActivity (getTabHost from the content view). */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    /** The real ActivityGroup (its LocalActivityManager). */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }
}
