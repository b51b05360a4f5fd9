/*
 * Android service that hands its lifecycle to the ServiceMain singleton: onCreate initializes it
 * with the application context, start commands and onDestroy are forwarded to it, and binding
 * returns null.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/******************************************
 *类名：MessageService
 *说明：消息服务基类，用户需要继承该类
 *******************************************/
public abstract class MessageService extends Service
{

    private ServiceMain main = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        main.onStartCommand(intent);
        // START_STICKY lets the system recreate the service, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        main = ServiceMain.Instance();
        main.init(getApplicationContext());
    }

    @Override
    public void onDestroy()
    {
        main.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
