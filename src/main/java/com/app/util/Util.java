package com.app.util;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Static helpers for the device, the network, the package, time and size formats, and the cached
 * server URL.
 */
public class Util {
    /**
     * Key of the cached server URL in the SPManager preferences file.
     */
    private static final String KEY_SERVER_URL = "server_url";
    /**
     * Manifest meta-data naming the install channel.
     */
    private static final String META_CHANNEL = "UMENG_CHANNEL";

    /**
     * The cached server URL, or an empty string when none is stored. RuntimeData uses it instead
     * of the built-in address when it is a valid URL.
     */
    public static String getUrl(Context ctx) {
        if (ctx == null) {
            return "";
        }
        SharedPreferences sp = ctx.getSharedPreferences(SPManager.FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_SERVER_URL, "");
    }

    /**
     * Stores the server URL that getUrl reads, without a trailing slash; null or empty removes
     * it. Takes effect when RuntimeData is initialised next, so set it before the app starts.
     */
    public static void setUrl(Context ctx, String url) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(SPManager.FILE_NAME, Context.MODE_PRIVATE).edit();
        if (TextUtils.isEmpty(url)) {
            editor.remove(KEY_SERVER_URL);
        } else {
            String value = url.trim();
            while (value.endsWith("/")) {
                value = value.substring(0, value.length() - 1);
            }
            editor.putString(KEY_SERVER_URL, value);
        }
        editor.commit();
    }

    /**
     * True for an absolute http or https URL with a host.
     */
    public static boolean isURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return false;
        }
        try {
            URI uri = new URI(url.trim());
            return !TextUtils.isEmpty(uri.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    public static float dip2px(Context ctx, float dip) {
        return dip * ctx.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static Bitmap getBitmapFromResource(Context ctx, int resId) {
        return BitmapFactory.decodeResource(ctx.getResources(), resId);
    }

    /**
     * versionCode of the installed package, 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of the installed package, empty when it cannot be read.
     */
    public static String getVersionName(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Install channel from the manifest meta-data UMENG_CHANNEL, empty when there is none.
     */
    public static String getChannel(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(META_CHANNEL);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Device id of the phone. Where the system withholds it, the Android id is used; empty when
     * neither can be read.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context ctx) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        return id == null ? "" : id;
    }

    /**
     * Subscriber id of the SIM in the given slot (0 is the first), empty when there is no SIM or
     * the system withholds it.
     */
    public static String getIMSI(int slot, Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            if (slot > 0 && Build.VERSION.SDK_INT >= 24) {
                SubscriptionManager sm = (SubscriptionManager) ctx
                        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                SubscriptionInfo sub = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
                if (sub == null) {
                    return "";
                }
                tm = tm.createForSubscriptionId(sub.getSubscriptionId());
            }
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context ctx) {
        NetworkInfo info = getActiveNetwork(ctx);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWIFIConnected(Context ctx) {
        NetworkInfo info = getActiveNetwork(ctx);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetwork(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Kind of the active network: "wifi", "2g", "3g", "4g", "5g", "mobile" for another mobile
     * network, "other", or "none" without a connection.
     */
    @SuppressWarnings("deprecation")
    public static String getAPNType(Context ctx) {
        NetworkInfo info = getActiveNetwork(ctx);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "other";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /**
     * Asks the system to turn Wi-Fi on or off. Newer systems refuse apps this, and then nothing
     * changes.
     */
    @SuppressWarnings("deprecation")
    public static void setWIFIEnabled(Context ctx, boolean enabled) {
        try {
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null && wm.isWifiEnabled() != enabled) {
                wm.setWifiEnabled(enabled);
            }
        } catch (Exception e) {
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the system to turn mobile data on or off through ConnectivityManager's
     * setMobileDataEnabled, which only older systems have; elsewhere nothing changes.
     */
    public static void setMobileDataEnabled(Context ctx, boolean enabled) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            java.lang.reflect.Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(cm, enabled);
        } catch (Throwable e) {
            if (MLog.debug) {
                MLog.i("Util", "setMobileDataEnabled unavailable: " + e);
            }
        }
    }

    /**
     * Opens the system installer on a downloaded package. Does nothing when the path is empty or
     * the file is missing.
     */
    public static void openAPK(Context ctx, String path) {
        if (ctx == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(getApkUri(ctx, file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(intent);
        } catch (Exception e) {
            MLog.e("Util", "openAPK failed: " + e.getMessage());
        }
    }

    /**
     * The address an installer opens a downloaded package by: from Android 7 a file address may not
     * leave the app, so it is a content address of the app's FileProvider.
     */
    public static Uri getApkUri(Context ctx, File file) {
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(ctx,
                ctx.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    /**
     * True when the task on top belongs to another package, that is the user left this app.
     */
    @SuppressWarnings("deprecation")
    public static boolean isApplicationBroughtToBackground(Context ctx) {
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                if (top != null && !top.getPackageName().equals(ctx.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True when this app's process is not in the foreground, or is not running at all.
     */
    public static boolean isBackground(Context ctx) {
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (RunningAppProcessInfo process : processes) {
                    if (process.processName != null && process.processName.equals(ctx.getPackageName())) {
                        return process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
        } catch (Exception e) {
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Date and time of a server time in seconds, as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * A duration in seconds with the given unit words, e.g. "45秒" or "3分5秒".
     */
    public static String formatTime(int seconds, String secondUnit, String minuteUnit) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds < 60) {
            return seconds + secondUnit;
        }
        int rest = seconds % 60;
        String text = (seconds / 60) + minuteUnit;
        if (rest > 0) {
            text += rest + secondUnit;
        }
        return text;
    }

    /**
     * A speed in bytes per second, e.g. "512B/s", "12.5KB/s" or "1.2MB/s".
     */
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        }
        if (bytesPerSecond < 1024L * 1024L) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    /**
     * Time of a message, given in seconds, as a chat list shows it: "HH:mm" today, "昨天 HH:mm"
     * yesterday, "MM-dd HH:mm" earlier this year and "yyyy-MM-dd HH:mm" before that.
     */
    public static String getCustomTimeString(long seconds) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000L);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        long millis = time.getTimeInMillis();
        Date date = time.getTime();
        if (millis >= startOfToday && millis < startOfToday + 24L * 3600 * 1000) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (millis >= startOfToday - 24L * 3600 * 1000 && millis < startOfToday) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
