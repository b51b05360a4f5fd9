/*
 * Builds the app-wide AppConfig once per process start and passes it, with the application
 * context, to RuntimeData. Most fields are copied straight from APPConst, and the rest bind this
 * app's message service, launcher icon, splash activity and function router.
 */
package com.minotix.main.app;

import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;

public class YAApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig appConfig = new AppConfig();
        appConfig.ip = APPConst.IP;
        appConfig.xCode = APPConst.XCODE;
        appConfig.buildAt = APPConst.BUILD_AT;
        appConfig.sdks = APPConst.SDKS;
        appConfig.service = YAService.class;
        appConfig.iconResourceId = R.drawable.ic_launcher;
        appConfig.shortcutClassName = SplashActivity.class.getName();
        appConfig.startActivity = SplashActivity.class;
        appConfig.debug = APPConst.DEBUG;
        appConfig.umengKey = APPConst.UMENG_KEY;
        appConfig.notificationCount = APPConst.NOTIFICATION_COUNT;
        appConfig.notificationIcon = APPConst.NOTIFICATION_ICON;

        // This router instance is separate from the one PushDialogActivity creates for itself.
        appConfig.appFunctionRouter = new YAFunctionRouterImpl();
        RuntimeData.getInstance().init(getApplicationContext(), appConfig);

    }
}
