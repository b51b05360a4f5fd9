/*
 * Holds the app's background service logic as a lazily created singleton that MessageService
 * drives: init stores the context, obtains the app controller, creates a MessageTimer and
 * registers itself with MsgPush, so init must run before onStartCommand or the message callbacks,
 * which use those fields. Start intents are dispatched on an integer type extra to start-up,
 * background/foreground switching, download and update-check handlers. Push and notify objects
 * from MsgPush go to the timer, and the CID goes to the controller. Download and update results
 * reach the UI through Handler messages, which show the update dialog, refresh download
 * notifications and open a finished APK.
 */
package com.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.NotifiesP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.SoftVersionP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PushB;
import com.app.msg.IMsgListener;
import com.app.msg.MsgPolling;
import com.app.msg.MsgPush;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.widget.DialogBuilder;
import com.app.widget.NotificationsManager;

import java.io.Serializable;

/**
 * 类名:ServiceMain
 * 说明:后台服务类
 */
public class ServiceMain implements IMsgListener
{
    private Context ctx = null;  //上下文
    private MessageTimer timer = null; //定时器
    private IAppController appController = null; //用户接口
    /**
     * Set on the first Instance() call with no locking; the service lifecycle methods that reach
     * it run on the main thread.
     */
    private static ServiceMain _instance = null;   //单例
    /**
     * Created only in messageDown's onDownloadStart, for the first task that needs a notification,
     * and then shared by later downloads.
     */
    private NotificationsManager notification = null; //通知管理
    /**
     * Replaced by a fresh callback on every update check.
     */
    private RequestDataCallback<SoftVersionP> updateCallback;//更新检测回调

    /**
     * Values of Message.what understood by the handler below; each carries its payload in msg.obj.
     */
    private final int HANDLER_SHOW_UPDATE_DIALOG = 0;
    private final int HANDLER_NOTIFICATION_UPDATE = 1;
    private final int HANDLER_INSTALL_APK = 2;

    /**
     * Built without a Looper argument, so it binds to the thread that constructs ServiceMain, the
     * main thread when reached from Service.onCreate; download listeners post here so dialogs,
     * notifications and the installer run there.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case HANDLER_SHOW_UPDATE_DIALOG:
                    if (msg.obj != null)
                    {
                        SoftVersionP version = (SoftVersionP) msg.obj;
                        showUpdateDialog(version);
                    }
                    break;
                case HANDLER_NOTIFICATION_UPDATE:
                    if (msg.obj != null)
                    {
                        DownloadTask task = (DownloadTask) msg.obj;
                        // Only sent for tasks that need notifying, for which onDownloadStart has
                        // already created the notification manager.
                        notification.showNotification(task);
                    }
                    break;
                case HANDLER_INSTALL_APK:
                    if (msg.obj != null)
                    {
                        DownloadTask task = (DownloadTask) msg.obj;
                        // Opens the file at the task's save path, then clears its progress
                        // notification if a manager exists.
                        Util.openAPK(ctx, task.getDownloadSavePath());
                        if (notification != null)
                        {
                            notification.removeNotification(task);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    ;

    private ServiceMain()
    {
        // Starts the push message service as soon as the singleton exists; init, a null intent and
        // start type 4 call it again.
        MsgPush.Instance().startMsgService();
    }

    /**
     * 获取service的单例
     */
    public static ServiceMain Instance()
    {
        if (_instance == null)
        {
            _instance = new ServiceMain();
        }
        return _instance;
    }

    /**
     * 初始化方法
     *
     * @param ctx 上下文
     */
    public void init(Context ctx)
    {
        // Runs on each MessageService.onCreate: the context and timer are replaced every time,
        // while the controller is fetched only once.
        this.ctx = ctx;
        if (appController == null)
        {
            appController = ControllerFactory.getAppController();
        }
        if (MLog.debug)
        {
            MLog.e("service", "start null intent");
        }
        // regMsg then registers this listener and starts the new timer's thread, so pushes can
        // arrive from here on.
        timer = new MessageTimer(ctx);
        regMsg();
        MsgPush.Instance().startMsgService();
        MLog.e("Service", "init ");
    }


    private void initUpdateCallback()
    {
        updateCallback = new RequestDataCallback<SoftVersionP>()
        {
            @Override
            public void dataCallback(final SoftVersionP obj)
            {
                // Proceeds only for a non-null response whose error equals ErrorNone and whose
                // softs list has at least one entry; anything else is ignored silently.
                if (obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue() && obj
                        .getSofts() != null && obj.getSofts().size() != 0)
                {
                    saveUdateNotifyInfo(obj);
                    //WIFI状态且属于直接更新时，先在后台下载
                    if (Util.isWIFIConnected(ctx) && obj.isUpdate_directly())
                    {
                        // Background download named after the app and version, using the softs
                        // list as its URLs; on success the save path is stored in the version
                        // object before it goes to the dialog.
                        DownloadTask task = new DownloadTask();
                        task.setName(Util.getAppName(ctx) + " " + obj.getVersion());
                        task.setUrls(obj.getSofts());
                        DownloadManager.getInstance().addDownloadTask(task, new DownloadListener()
                        {
                            @Override
                            public void onDownloadStart(DownloadTask task)
                            {

                            }

                            @Override
                            public void onDownloadUpdated(DownloadTask task)
                            {
                                if (MLog.debug)
                                {
                                    MLog.i("update", task.getDownloadFinishedSize() + " " + task.getDownloadTotalSize());
                                }

                            }

                            @Override
                            public void onDownloadPaused(DownloadTask task)
                            {

                            }

                            @Override
                            public void onDownloadResumed(DownloadTask task)
                            {

                            }

                            @Override
                            public void onDownloadSuccessed(DownloadTask task)
                            {
                                obj.setDownload_path(task.getDownloadSavePath());
                                Message msg = handler.obtainMessage();
                                msg.what = HANDLER_SHOW_UPDATE_DIALOG;
                                msg.obj = obj;
                                handler.sendMessage(msg);
                                // The listener is dropped once the task succeeds, is cancelled or
                                // fails; pause, resume and retry keep it.
                                DownloadManager.getInstance().removeDownloadTaskListener(task);
                            }

                            @Override
                            public void onDownloadCanceled(DownloadTask task)
                            {
                                DownloadManager.getInstance().removeDownloadTaskListener(task);
                            }

                            @Override
                            public void onDownloadFailed(DownloadTask task)
                            {
                                DownloadManager.getInstance().removeDownloadTaskListener(task);
                            }

                            @Override
                            public void onDownloadRetry(DownloadTask task)
                            {

                            }
                        });
                    } else
                    { // 否则直接弹出对话框提醒下载
                        Message msg = handler.obtainMessage();
                        msg.what = HANDLER_SHOW_UPDATE_DIALOG;
                        msg.obj = obj;
                        handler.sendMessage(msg);

                    }
                }
            }
        };

    }

    private void showUpdateDialog(SoftVersionP version)
    {
        // Shown only when the controller has a current activity; otherwise the notice is dropped,
        // although saveUdateNotifyInfo has already stored its code and URL.
        if (appController.getCurrentActivity() != null)
        {
            DialogBuilder.Instance().showNewVersionTipDialog(appController, version);
        }
    }


    /**
     * 服务类启动时触发的方法
     *
     * @param intent 传入的Intent
     */
    public void onStartCommand(Intent intent)
    {
        if (intent == null)
        {
            // A null intent comes from the system restarting the sticky service; then only the
            // message service is restarted.
            MsgPush.Instance().startMsgService();
        } else
        {
            // A missing type gives -1 and falls to default; for example type 3 runs an update
            // check and type 4 only restarts the message service.
            int type = intent.getIntExtra("type", -1);
            switch (type)
            {
                case 0:
                    messageStart(intent);
                    break;
                case 1:
                    messageBack(intent);
                    break;
                case 2:
                    messageDown(intent);
                    break;
                case 3:
                    messageUpdate(intent);
                    break;
                case 4:
                    MsgPush.Instance().startMsgService();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开启消息服务
     */
    private void startMsg()
    {
        // Registers the listener and starts the timer only when Util.isBackground reports the app
        // in the background; otherwise it only logs.
        boolean back = Util.isBackground(ctx);
        if (MLog.debug)
        {
            MLog.e("service", "back:" + back);
        }
        if (back)
        {
            regMsg();
        }
        if (MLog.debug)
        {
            MLog.e("service", "start");
        }
    }

    /**
     * 后台服务销毁时执行
     */
    public void onDestroy()
    {
        // Unregistering also stops the timer; for package name X the broadcast action is
        // X.action.refresh.
        unRegMsg();
        Intent intent = new Intent(ctx.getPackageName() + "." + "action.refresh");
        ctx.sendBroadcast(intent);
    }

    /**
     * 注册消息回调
     */
    private void regMsg()
    {
        if (MLog.debug)
        {
            MLog.e("Message", getClass().getName() + " regMsg");
        }
        // From here on MsgPush calls cid, message and push on this object, which pass data to the
        // timer or controller.
        MsgPush.Instance().regListener(this);
        startTimer();
    }

    /**
     * 取消注册消息回调
     */
    private void unRegMsg()
    {
        if (MLog.debug)
        {
            MLog.e("Message", getClass().getName() + " unRegMsg");
        }
        MsgPush.Instance().unRegListener(this);
        stopTimer();
    }

    /**
     * 启动Intent
     *
     * @param intent 传入intent
     */
    private void messageStart(Intent intent)
    {
        // Start-up sequence: start the controller, add a shortcut when configured, apply the
        // intent's back flag, then call initThirdPaySDK on the function router.
        appController.start(null);

        AppConfig config = RuntimeData.getInstance().getAppConfig();
        // A shortcut needs an icon id of 0 or more and a non-empty class name; e.g. an id of -1
        // skips it.
        if (config.iconResourceId > -1 && !TextUtils.isEmpty(config.shortcutClassName))
        {
            appController.addShortcut(ctx, config.iconResourceId, config.shortcutClassName);
        }
        messageBack(intent);
        appController.getFunctionRouter().initThirdPaySDK();
    }

    /**
     * 程序后台与前台切换Intent
     *
     * @param intent 传入intent
     */
    private void messageBack(Intent intent)
    {
        // A missing extra counts as foreground; going to the background also pauses MsgPolling,
        // while the foreground branch only tells the presenter.
        boolean back = intent.getBooleanExtra("back", false);
        if (MLog.debug)
        {
            MLog.e("service", "back:" + back);
        }
        if (back)
        {
            timer.appBackg();
            MsgPolling.Instance().onPause();
        } else
        {
            timer.appFore();
        }

    }

    /**
     * 检查更新Intent
     *
     * @param intent 传入的intent
     */
    private void messageUpdate(Intent intent)
    {
        // Each check builds a new callback, so results of an earlier check still go to the
        // callback captured then.
        initUpdateCallback();
        appController.checkUpdate(updateCallback);
    }

    /**
     * 下载任务Intent
     *
     * @param intent 传入的intent
     */
    private void messageDown(final Intent intent)
    {
        // Expects a DownloadTask serialized under the "down" key; with no extras or no such value
        // nothing is queued.
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            Serializable obj = bundle.getSerializable("down");
            if (obj != null)
            {
                DownloadTask dtask = (DownloadTask) obj;
                DownloadManager.getInstance().addDownloadTask(dtask, new DownloadListener()
                {
                    @Override
                    public void onDownloadStart(DownloadTask task)
                    {
                        // Creates the shared notification manager once, on the first task that
                        // asks for notification.
                        if (task.isNeedNotify() && notification == null)
                        {
                            notification = new NotificationsManager(ctx, 0, -1);
                        }
                    }

                    @Override
                    public void onDownloadUpdated(DownloadTask task)
                    {
                        if (MLog.debug)
                        {
                            MLog.i("update", task.getDownloadFinishedSize() + " " + task.getDownloadTotalSize());
                        }
                        // Each progress update for a notifying task posts a new handler message,
                        // so the notification is refreshed on the handler's thread.
                        if (task.isNeedNotify())
                        {
                            Message msg = new Message();
                            msg.what = HANDLER_NOTIFICATION_UPDATE;
                            msg.obj = task;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onDownloadPaused(DownloadTask task)
                    {

                    }

                    @Override
                    public void onDownloadResumed(DownloadTask task)
                    {

                    }

                    @Override
                    public void onDownloadSuccessed(DownloadTask task)
                    {
                        MLog.i("update", "download success");
                        // Only tasks flagged for auto-open install are handed to the handler,
                        // which opens the APK and removes the notification.
                        if (task.isAutoOpenInstall())
                        {
                            Message msg = new Message();
                            msg.what = HANDLER_INSTALL_APK;
                            msg.obj = task;
                            handler.sendMessage(msg);
                        }
                        DownloadManager.getInstance().removeDownloadTaskListener(task);
                    }

                    @Override
                    public void onDownloadCanceled(DownloadTask task)
                    {
                        // A cancelled notifying task loses its notification, while a failed one
                        // has it shown again with the task's final state.
                        if (task.isNeedNotify())
                        {
                            notification.removeNotification(task);
                        }
                        DownloadManager.getInstance().removeDownloadTaskListener(task);
                    }

                    @Override
                    public void onDownloadFailed(DownloadTask task)
                    {
                        if (task.isNeedNotify())
                        {
                            notification.showNotification(task);
                        }
                        DownloadManager.getInstance().removeDownloadTaskListener(task);
                    }

                    @Override
                    public void onDownloadRetry(DownloadTask task)
                    {

                    }
                });
            }
        }
    }


    @Override
    public void cid(String cid)
    {
        // Passes the push client id straight to the controller for binding.
        appController.bindPushCID(cid);
    }

    @Override
    public void message(NotifiesP notifies)
    {
        // Notifies lists are accepted only while the timer status is TimerDelay; the other three
        // callbacks forward whenever a timer exists.
        if (timer != null && timer.canReceiveNotifiy())
        {
            timer.addPush(notifies);
        }
    }

    @Override
    public void message(NotifiesItemB notify)
    {
        // Logs the description before the timer check, so notify must not be null.
        MLog.e("service", notify.getDesc());
        if (timer != null)
        {
            timer.addPush(notify);
        }
    }

    @Override
    public void push(PushB pushB)
    {
        MLog.e("service", pushB.getDesc());
        if (timer != null)
        {
            timer.addPush(pushB);
        }
    }

    @Override
    public void push(PushP pushP)
    {
        if (timer != null)
        {
            timer.addPush(pushP);
        }
    }

    private void startTimer()
    {
        // No null check: its only caller, regMsg, runs in init after the timer is created.
        timer.startTimer();
    }

    private void stopTimer()
    {
        if (timer != null)
        {
            timer.stopTimer();
        }
    }

    public void networkAvailable(boolean availabe)
    {
        // Only a true value reaches the timer; loss of network is ignored here.
        if (timer != null && availabe)
        {
            timer.networkAvailable();
        }
    }


    private void saveUdateNotifyInfo(SoftVersionP pr)
    {
        // Stores the version code under "code" only when positive, and the install notify URL
        // under "updateNotifyUrl" whenever the softs list is non-empty.
        if (pr.getSofts() != null && pr.getSofts().size() > 0)
        {
            if (pr.getCode() > 0)
            {
                SPManager.getInstance().putInt("code", pr.getCode());
            }
            SPManager.getInstance().putString("updateNotifyUrl", pr.getInstall_notify_url());
        }
    }
}
