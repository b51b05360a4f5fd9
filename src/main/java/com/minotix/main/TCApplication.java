/*
 * Builds one AppConfig from APPConst values and app classes, then passes it with the application
 * context to RuntimeData so shared code knows the message service, launch activity, icon and
 * TCFunctionRouterImpl navigation router.
 */
package com.minotix.main;

import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;

public class TCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig ac = new AppConfig();
        ac.ip = APPConst.IP;
        ac.xCode = APPConst.XCODE;
        ac.buildAt = APPConst.BUILD_AT;
        ac.sdks = APPConst.SDKS;
        ac.service = TCService.class;
        ac.iconResourceId = R.drawable.ic_launcher;
        // The splash screen serves both as the shortcut target, by class name, and as the start
        // activity, by class.
        ac.shortcutClassName = SplashActivity.class.getName();
        ac.startActivity=SplashActivity.class;
        ac.debug=APPConst.DEBUG;
        ac.umengKey=APPConst.UMENG_KEY;
        ac.isSupportGift=APPConst.ISSUPPPORTGIFT;
        ac.notificationCount=APPConst.NOTIFICATION_COUNT;
        ac.notificationIcon=APPConst.NOTIFICATION_ICON;
        ac.appFunctionRouter=new TCFunctionRouterImpl();

        RuntimeData.getInstance().init(getApplicationContext(),ac);
    }

}
