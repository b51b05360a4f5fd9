package com.app.model;

import android.app.Activity;
import android.app.Service;

import com.app.controller.IFunctionRouter;

/**
 * Build settings of one app, filled by its Application before RuntimeData.init and read by the
 * shared code afterwards. Plain public fields; a few are changed at run time (channel when empty,
 * sdks by the pay managers, latitude_longitude by the location fix).
 */
public class AppConfig {
    /**
     * Base URL of the server, Base64 encoded. Used only when no valid cached URL is stored.
     */
    public String ip = "";
    /**
     * App code, sent as the x-code header and as code= on web pages.
     */
    public String xCode = "";
    public String buildAt = "";
    /**
     * Pay SDKs the app carries, comma separated, e.g. "weixin,alipay".
     */
    public String sdks = "";
    /**
     * Install channel, sent as x-fr. When empty RuntimeData.init fills it from the manifest.
     */
    public String channel = "";
    public String umengKey = "";
    public boolean debug = false;
    public boolean isSupportGift = false;
    /**
     * Message kinds this client can show, sent with the chat history request.
     */
    public String content_types = "text,text_bottle,text_burn,image,image_burn,sound,sound_burn,gift,yf_match";
    /**
     * Last location fix as "longitude,latitude"; empty until one arrives.
     */
    public String latitude_longitude = "";

    public Class<? extends Service> service = null;
    /**
     * The activity the launcher icon starts; AppShortCutUtil takes this class as the target of its
     * badge.
     */
    public Class<? extends Activity> startActivity = null;
    /**
     * Class name of the activity a home screen shortcut opens; no shortcut when empty.
     */
    public String shortcutClassName = "";
    /**
     * Launcher icon; -1 for none, which also skips the shortcut.
     */
    public int iconResourceId = -1;
    /**
     * How many notifications may show at once.
     */
    public int notificationCount = 1;
    public int notificationIcon = -1;
    /**
     * Large picture of notifications; -1 for none.
     */
    public int notificationImg = -1;

    /**
     * Stays null until the app sets it, so readers have to allow for null.
     */
    public IFunctionRouter appFunctionRouter = null;
}
