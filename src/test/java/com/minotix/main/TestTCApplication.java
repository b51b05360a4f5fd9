package com.minotix.main;

import com.app.msg.MsgPolling;
import com.app.util.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import server.BackendServer;

/**
 * TCApplication as the tests and the start command run it: a fresh backend stand-in, the app's
 * own server URL setting pointed at it, and the singletons of an earlier run cleared (Robolectric
 * keeps static state between tests), then TCApplication starts as on a device.
 */
public class TestTCApplication extends TCApplication {

    public static BackendServer server;

    private static final String[] SINGLETONS = {
            "com.app.model.RuntimeData", "com.app.model.net.HTTPCaller", "com.app.model.dao.DaoManager",
            "com.app.model.ActivityManager", "com.app.util.SPManager", "com.app.ui.CustomToast",
            "com.app.wxpay.WXPayManager", "com.app.adwidget.ADPresenter", "com.app.alipay.AlipayManager",
            "com.app.service.ServiceMain", "com.app.widget.DialogBuilder", "com.app.download.DownloadManager",
            "com.app.controller.impl.UserControllerImpl", "com.app.controller.impl.AppControllerImpl",
            "com.app.controller.impl.ADControllerImpl", "com.app.controller.impl.RouterControllerImpl",
            "com.app.msg.MsgPush", "com.app.msg.MsgPolling"};

    @Override
    public void onCreate() {
        try {
            // an earlier run's poll thread would go on polling (and using up) the new stand-in's notifies
            MsgPolling.Instance().stopOldMessage();
            for (String name : SINGLETONS) {
                Class<?> cls = Class.forName(name);
                for (Field field : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && field.getType() == cls) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            if (server != null) {
                server.stop();
            }
            server = BackendServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Util.setUrl(this, server.url());
        super.onCreate();
    }
}
