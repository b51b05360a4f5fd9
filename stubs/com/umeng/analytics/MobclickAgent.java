// Stand-in for the UMeng analytics agent (com.umeng.analytics), written from the app's calls. Nothing is
// counted or sent: every call is a no-op.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics calls of the app; all no-ops.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }
}
