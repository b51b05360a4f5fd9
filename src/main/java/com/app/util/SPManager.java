package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * Small app settings kept in one SharedPreferences file, read and written by key. It uses the
 * context RuntimeData was started with; before that, reads give the default and writes are
 * dropped.
 */
public class SPManager {
    /**
     * Name of the preferences file; Util keeps the cached server URL in it too.
     */
    static final String FILE_NAME = "app_settings";

    private static SPManager _instance = null;

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized SPManager getInstance() {
        if (_instance == null) {
            _instance = new SPManager();
        }
        return _instance;
    }

    private SPManager() {
    }

    /**
     * The file is looked up on every call, so it follows whatever context RuntimeData holds at
     * that moment. This is null until RuntimeData has a context.
     */
    private SharedPreferences getPreferences() {
        Context ctx = RuntimeData.getInstance().getContext();
        if (ctx == null) {
            return null;
        }
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Empty string when the key is not set.
     */
    public String getString(String key) {
        SharedPreferences sp = getPreferences();
        return sp == null ? "" : sp.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            // commit writes synchronously, so the value is on disk when this returns. The other
            // setters behave the same way.
            sp.edit().putString(key, value).commit();
        }
    }

    /**
     * 0 when the key is not set.
     */
    public int getInt(String key) {
        SharedPreferences sp = getPreferences();
        return sp == null ? 0 : sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putInt(key, value).commit();
        }
    }

    /**
     * 0 when the key is not set.
     */
    public long getLong(String key) {
        SharedPreferences sp = getPreferences();
        return sp == null ? 0 : sp.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putLong(key, value).commit();
        }
    }

    /**
     * false when the key is not set.
     */
    public boolean getBoolean(String key) {
        SharedPreferences sp = getPreferences();
        return sp != null && sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putBoolean(key, value).commit();
        }
    }
}
