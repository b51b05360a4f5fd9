/*
 * Base router that sends the app's navigation requests to web pages, downloads, payment hooks and
 * system activities. shouldOverrideUrlLoading reads query parameters from a page URL and hands off
 * to a payment hook, a download or interceptClickWeb; in this class every hook returns false, so
 * subclasses supply real handling. Downloads go through DownloadManager with a listener that posts
 * messages to a Handler, which updates the shared notification or opens the saved APK. The
 * two-argument openWebView adds session and app parameters to a resolved URL before goTo opens the
 * given activity. The app and user controllers are read once, in the constructor.
 */
package com.app.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.form.WebForm;
import com.app.model.protocol.ProductOrdersP;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.NotificationsManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 路由控制器的基础实现
 * 
 */

public abstract class FunctionRouterImpl implements IFunctionRouter {
    /**
     * Created lazily by the first notifying download to start, then shared by every later task, so
     * its progress display and removal cover all downloads.
     */
    private NotificationsManager notification = null;
    private final int HANDLER_NOTIFICATION_UPDATE = 1;
    private final int HANDLER_INSTALL_APK = 2;

    private IAppController appController = null;
    private IUserController userController = null;


    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * router; download callbacks post here, and the notification and install work runs on that
     * thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_NOTIFICATION_UPDATE:
                    if (msg.obj != null) {
                        DownloadTask task = (DownloadTask) msg.obj;
                         notification.showNotification(task);

                    }
                    break;
                case HANDLER_INSTALL_APK:
                    if (msg.obj != null) {
                        DownloadTask task = (DownloadTask) msg.obj;
                        // Opens the finished file at the task's save path, using the runtime
                        // context rather than an activity.
                        Util.openAPK(RuntimeData.getInstance().getContext(),task.getDownloadSavePath());
                    }
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * Both controllers are cached in fields, so the getters and web-page helpers use these
     * instances; a few methods still call ControllerFactory directly.
     */
    public FunctionRouterImpl() {
        super();
        appController = ControllerFactory.getAppController();
        userController = ControllerFactory.getUserController();

    }

    /**
     * Always asks for a notification; autoOpen decides whether onDownloadSuccessed posts an
     * install message.
     */
    public void down(String url,String des,String iconUrl,boolean autoOpen){
        DownloadTask task=new DownloadTask();
        task.setUrl(url);
        task.setName(des);
        task.setIconUrl(iconUrl);
        task.setAutoOpenInstall(autoOpen);
        task.setNeedNotify(true);
        addDownload(task);
    }


    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Any exception from parsing or from a hook is swallowed and the method returns false.
        try {
            Uri uri = Uri.parse(url);
            // Example: "...?payment_type=alipay_wap&order_id=42" records an analytics event and
            // returns startAlipay("alipay_wap", "42"); without order_id it falls through and
            // returns false.
            String paytype = uri.getQueryParameter("payment_type");
            String actionType = uri.getQueryParameter("action_type");
            String uid = uri.getQueryParameter("uid");
            if (!TextUtils.isEmpty(paytype)) {
                if (paytype.equals("alipay_wap")) {
                    String order_id = uri.getQueryParameter("order_id");
                    if (!TextUtils.isEmpty(order_id)) {
                        MobclickAgent.onEvent(ControllerFactory.getAppController().getCurrentActivity(), "zfb_01");
                        return startAlipay(paytype, order_id);
                    }
                }else if(paytype.equals("mm")){
                    String order_id = uri.getQueryParameter("order_id");
                    if (!TextUtils.isEmpty(order_id)) {
                        return startMMPay(paytype, order_id);
                    }
                }else if(paytype.equals("weixin")){
                    // Gets the whole URL as its second argument; its result is ignored and true is
                    // returned.
                    startWXPay(paytype,url);
                    MobclickAgent.onEvent(ControllerFactory.getAppController().getCurrentActivity(), "wx_01");
                    return true;
                }else if(paytype.endsWith("unionpay_sdk")){
                    return startUnionPay(paytype,url);
                }
            } else {
                // Checked only when payment_type is empty; the task goes to the app controller's
                // downSoft, not to addDownload, with an empty name and auto-install on.
                if ("download".equals(actionType)) {
                    DownloadTask task=new DownloadTask();
                    task.setUrl(url);
                    task.setName("");
                    task.setAutoOpenInstall(true);
                    task.setNeedNotify(true);
                    ControllerFactory.getAppController().downSoft(task);
                    return true;
                } else if (actionType != null) {
                    return interceptClickWeb(actionType, uid);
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
     * Payment hooks return false here, so the URL is not intercepted unless a subclass overrides
     * them.
     */
    protected boolean startUnionPay(String code,String orderId){
        return false;
    };

    protected boolean startAlipay(String code, String orderId) {
        return false;
    }

    protected boolean startMMPay(String code, String orderId) {
        return false;
    }

    protected boolean startWXPay(String code, String orderId){
        return false;
    }

    /**
     * True only for a non-empty URL containing "payments/success"; null or empty gives false.
     */
    @Override
    public boolean handleUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("payments/success") > -1) {
                result = true;
            }
        }
        return result;
    }


    /**
     * The listener removes itself from the manager on success, cancel and failure.
     */
    private void addDownload(DownloadTask task){
        DownloadManager.getInstance().addDownloadTask(task, new DownloadListener() {
            @Override
            public void onDownloadStart(DownloadTask task) {
                // Only tasks that want a notification create the shared manager; non-notifying
                // tasks leave it null.
                if(task.isNeedNotify()) {
                    if(notification==null)
                        notification=new NotificationsManager(RuntimeData.getInstance().getContext(),0,-1);
                }
            }

            @Override
            public void onDownloadUpdated(DownloadTask task) {
                if(MLog.debug)
                    MLog.i("update",""+task.getDownloadFinishedSize()+" "+task.getDownloadTotalSize());
                if(task.isNeedNotify()){
                    // Each progress callback posts one message to the Handler, which redraws the
                    // notification.
                    Message msg=new Message();
                    msg.what=HANDLER_NOTIFICATION_UPDATE;
                    msg.obj=task;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onDownloadPaused(DownloadTask task) {

            }

            @Override
            public void onDownloadResumed(DownloadTask task) {

            }

            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                MLog.i("update","download success");
                // Installation is posted to the Handler rather than run inside the download
                // callback.
                if (task.isAutoOpenInstall()) {
                    Message msg=new Message();
                    msg.what=HANDLER_INSTALL_APK;
                    msg.obj=task;
                    handler.sendMessage(msg);
                }
                DownloadManager.getInstance().removeDownloadTaskListener(task);
            }

            @Override
            public void onDownloadCanceled(DownloadTask task) {
                // Relies on the shared notification created in onDownloadStart for notifying
                // tasks.
                if(task.isNeedNotify())
                    notification.removeNotification(task);
                DownloadManager.getInstance().removeDownloadTaskListener(task);
            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
                // A notifying task's notification is shown and then, below, removed once the
                // listener is unregistered.
                if (task.isNeedNotify()){
                    notification.showNotification(task);
                }
                DownloadManager.getInstance().removeDownloadTaskListener(task);
                notification.removeNotification(task);
            }

            @Override
            public void onDownloadRetry(DownloadTask task) {

            }
        });
    }
    /**
     * 跳到浏览器
     */
    @Override
    public void openBrowser(String url) {
        // Collects the names of all installed packages, then picks a target: the first listed
        // package gets a fixed activity class, the second gets its launcher activity from
        // getExecuteClass, and otherwise a plain ACTION_VIEW intent is used.
        Context ctx = RuntimeData.getInstance().getContext();
        List<PackageInfo> llp = ctx.getPackageManager().getInstalledPackages(0);
        List<String> pkgnamelist = new ArrayList<String>();
        for (PackageInfo p : llp) {
            String s = p.packageName;
            pkgnamelist.add(s);
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (pkgnamelist.contains("com.UCMobile")) {
            String pkName = "com.UCMobile";
            String className = "com.UCMobile.main.UCMobile";
            intent.setClassName(pkName, className);
        } else if (pkgnamelist.contains("com.tencent.mtt")) {
            String pkName = "com.tencent.mtt";
            String className = getExecuteClass(ctx, pkName);
            intent.setClassName(pkName, className);
        } else {
            intent.setData(uri);
        }
        openActivity(intent);
    }

    /**
     * Resolves the activity class behind the package's launch intent.
     */
    private String getExecuteClass(Context context, String pkName) {
        Intent its = context.getPackageManager().getLaunchIntentForPackage(pkName);
        String name = its.getComponent().getClassName();
        return name;
    }

    /**
     * 打开内嵌浏览器，通常用于功能说明等
     */
    public void openWebView(Class<? extends Activity> activity, String url) {
        // The path is resolved through the app controller before any parameters are appended.
        url = getUrl(url);
        WebForm form = new WebForm();
        form.setAllowSetTitle(true);
        // Example: for "/m/about?code=C&x=y", code is already present, so only "&sid=S" (when a
        // user exists) and "&sdks=..." (when configured and absent) are added. For
        // "/m/avatar/fail" the else branch adds "?sid=S&code=C" or "?code=C", and then sdks,
        // without checking what the URL already holds.
        if (url.contains("?")) {
            if (url.indexOf("sid=") == -1 && userController != null && userController.getCurrentLocalUser() != null)
                url += "&sid=" + userController.getCurrentLocalUser().getSid();
            if (url.indexOf("code=") == -1)
                url += "&code=" + appController.getAppConfig().xCode;
            if (!TextUtils.isEmpty(appController.getAppConfig().sdks) && url.indexOf("sdks=") == -1)
                url += "&sdks=" + appController.getAppConfig().sdks;

        } else {
            if (userController != null && userController.getCurrentLocalUser() != null)
                url += "?sid=" + userController.getCurrentLocalUser().getSid() + "&code=" + appController.getAppConfig().xCode;
            else
                url += "?code=" + appController.getAppConfig().xCode;
            if (!TextUtils.isEmpty(appController.getAppConfig().sdks))
                url += "&sdks=" + appController.getAppConfig().sdks;
        }
        form.setUrl(url);
        form.setCheckBack(true);
        goTo(activity, form);
    }

    /**
     * Does nothing when the activity class or app controller is null; otherwise passes false and
     * -1 to the app controller.
     */
    public void goTo(Class<? extends Activity> activity, Form form) {
        if (activity != null && appController != null)
            appController.goTo(activity, form, false, -1);
    }

    /**
     * Needs a current local user; the page methods below call it directly.
     */
    public String getSID() {
        return userController.getCurrentLocalUser().getSid();
    }

    public String getUrl(String url) {
        return appController.getUrl(url);
    }

    protected IAppController getAppController(){
        return appController;
    }
    protected  IUserController getUserController(){
        return userController;
    }

    /**
     * 打开电话
     */
    public void tel(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        openActivity(intent);
    }

    public void sendSMS(String pn, String content) {
        // The "sms_body" extra fills in the message text for the chosen SMS app.
        Uri uri = Uri.parse("smsto://" + pn);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", content);
        openActivity(intent);
    }

    private void openActivity(Intent intent) {
        // NEW_TASK is needed because the runtime context may not be an Activity; SINGLE_TOP stops
        // a second copy of an activity that is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Context ctx = RuntimeData.getInstance().getContext();
        ctx.startActivity(intent);
    }
    public void registerAgreement() {
        // The path already holds code, so the URL sent on has the agreement page and app code.
        openWebView("/m/users/agreement?code=" + getAppController().getAppConfig().xCode);
    }

    public void aboutUs() {
        String url="/m/about?code=" + getAppController().getAppConfig().xCode;
        // The controller's header fields are added as extra query parameters after code.
        url+="&"+getAppController().getHeaderAsUrlString();
        openWebView(url);
    }


    public void securityCenter(){
        String url="/m/security_center?code="+ getAppController().getAppConfig().xCode;
        url+="&"+getAppController().getHeaderAsUrlString();
        openWebView(url);
    }

    @Override
    public void productPage() {
        openWebView("/m/product_groups/?sid=" + getSID());
    }

    @Override
    public void vipMemberDes() {
        openWebView("/m/products?fee_type=vip&sid=" + getSID());
    }

    @Override
    public void redBean() {
        openWebView("/m/products?fee_type=money&sid=" + getSID());
    }

    @Override
    public void messageMonth() {
        openWebView("/m/products?fee_type=monthly&sid=" + getSID());
    }

    @Override
    public void helper() {
        openWebView("/m/help_center?code=" + getAppController().getAppConfig().xCode + "&sid=" + getSID());
    }

    @Override
    public void activityPage() {
        openWebView("/m/product_groups/list?sid=" + getSID());
    }

    @Override
    public void openAvatarFailReasonPage() {
        openWebView("/m/avatar/fail");

    }

    @Override
    public void openAlbumFailReasonPage() {
        openWebView("/m/avatar/fail");

    }

    @Override
    public void payProduct(String productId) {
        // Assumes the current activity is a BaseActivity; progress stays visible until the
        // callback, which opens the returned web_url, and a null result only hides the progress.
        final BaseActivity act = (BaseActivity) appController.getCurrentActivity();
        act.showProgress("处理中");
        userController.getProductOrders(productId, new RequestDataCallback<ProductOrdersP>() {

            @Override
            public void dataCallback(ProductOrdersP obj) {
                act.hideProgress();
                if (obj != null) {
                    openWebView(obj.getWeb_url());
                }
            }

        });
    }

    @Override
    public void toDisturbingSet() {
        openWebView("/m/users/push_config?code=" + getAppController().getAppConfig().xCode + "&sid=" + getSID());
    }


    /**
     * Returns false by default, so shouldOverrideUrlLoading leaves the page to load normally.
     */
    public boolean interceptClickWeb(String action, String uid) {
        return false;
    }

    @Override
    public void toYFMatchQuestions(String q_type, String uid) {
        // q_type and uid are appended only when they are non-empty.
        String url = "/m/match_questions/exam?sid=" + getSID();
        if(!TextUtils.isEmpty(q_type))
            url+="&q_type="+q_type;
        if(!TextUtils.isEmpty(uid))
            url+="&uid="+uid;

        openWebView(url);
    }

    @Override
    public void toSetMatchQuestions() {
        openWebView("/m/match_questions");
    }

    @Override
    public void toHellowVoice() {
        // Uses the same hook as toHellow, which does nothing here unless a subclass overrides it.
        toHellow();
    }

    @Override
    public void initVoipSDK() {

    }

    @Override
    public void offlineActivity() {
        openWebView("m/offline_activity");
    }

    @Override
    public void successSample() {
        openWebView("/m/success_case");
    }

    /**
     * Empty hook for subclasses.
     */
    protected void toHellow() {

    }


    @Override
    public void activityDiscount() {
        openWebView("/m/advertisements/mobile_fare");
    }

    @Override
    public void toGiftCenter() {

    }
}
