// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), written from the app's calls. It binds no
// client id and delivers nothing, so the app falls back to polling its server.
package com.igexin.sdk;

import android.content.Context;

/**
 * Push service switch. Starting and stopping do nothing; no client id is ever broadcast.
 */
public class PushManager {

    private static PushManager instance = null;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
    }

    public void stopService(Context context) {
    }
}
