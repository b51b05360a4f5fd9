package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.app.model.protocol.SoftVersionP;

/**
 * 应用Controller
 */
public interface IAppController {

    /**
     * 获取应用配置
     *
     * @return
     */
    public AppConfig getAppConfig();

    /**
     * 是否绑定了推送
     */
    public boolean isBindPushCID();

    /**
     * 应用入口
     */
    public void start(RequestDataCallback<SoftVersionP> callback);

    /**
     * 绑定推送ID
     */
    void bindPushCID(String getuiID);

    /**
     * 绑定推送ID，默认
     */
    void bindPushCID();

    /**
     * 更新应用
     */
    void startUpdate();

    /**
     * 网络检测
     */
    void openNetwork();

    /**
     * 启动服务
     */
    void sendIntentToService(boolean isCreate);

    /**
     * Takes no arguments, unlike sendIntentToService, which is told whether the call is a create.
     */
    void startService();

    /**
     * 返回地址
     *
     * @return
     */
    public String getUrl(String url);

    /**
     * 获取App上下文
     *
     * @return
     */
    public Context getAppContext();

    /**
     * 退出
     */
    public void exit();

    /**
     * 添加快捷方式
     *
     * @param context
     * @param iconRes
     * @param name
     */
    public void addShortcut(Context context, int iconRes, String name);

    /**
     * 获取用户为登录前临时数据
     *
     * @param key
     * @param dirty
     * @return
     */
    public <T> T getTempData(String key, boolean dirty);

    /**
     * 设置用户未登录前的临时数据
     *
     * @param key
     * @param value
     */
    public void setTempData(String key, Object value);

    /**
     * 删除临时数据
     *
     * @param key
     */
    public void removeTempData(String key);

    /**
     * 清除所有临时数据
     */
    void clearTempData();

    /**
     * 获取当前Activity
     *
     * @return
     */
    public Activity getCurrentActivity();

    /**
     * 设置当前Activity
     *
     * @param activity
     */
    public void setCurrentActivity(Activity activity);

    /**
     * 是否自动登录
     *
     * @return
     */
    public boolean isAutoLogin();

    /**
     * 是否记住登录
     *
     * @return
     */
    public boolean isRememberPassword();

    /**
     * 是否新用户，新用户跳过教程
     *
     * @return
     */
    public boolean isNewRegister();

    /**
     * 临时保存启动过程
     *
     * @param startProcess
     */
    public void setStartProcess(StartProcess startProcess);

    /**
     * 获取启动过程，
     *
     * @return
     */
    public StartProcess getStartProcess();

    /**
     * 上报位置
     */
    public void reportLocation();

    /**
     * 会话刷新
     */
    public void sendChatRefesh();

    /**
     * 获取刷新切换广播
     *
     * @return
     */
    public String getTabChangeAction();

    /**
     * 获取未读数量
     *
     * @return
     */
    public int getUnReadMessageCount();

    /**
     * app is Online
     *
     * @param isOnlie
     */
    void appStatus(boolean isOnlie);

    /**
     * 刷新切换
     *
     * @param tabIndex
     */
    public void sendTabChangeBroadcast(int tabIndex);

    /**
     * 设置未读消息数
     *
     * @param count
     */
    public void setUnReadMessageCount(int count);

    /**
     * 已读消息数
     *
     * @param count
     */
    public void readeMessageCount(int count);

    /**
     * 发送已读消息广播
     *
     * @param count
     */
    public void sendReadMessageBroadcast(int count);

    /**
     * 网络是否可用
     *
     * @return
     */
    public boolean isNetAvailable();

    /**
     * 获取头像刷新广播
     *
     * @return
     */
    public String getAvatarRefreshAction();

    /**
     * 获取跳转工具集
     *
     * @return
     */
    public IFunctionRouter getFunctionRouter();

    /**
     * Sends the given intent as an in-app broadcast; the other send methods here each send one
     * kind of refresh or count broadcast.
     */
    public void sendAppInnerBroadcast(Intent intent);

    /**
     * 获取用户详情广播
     *
     * @return
     */
    String getUserDetailRefreshAction();

    /**
     * 发送用户详情广播
     */
    public void sendRefreshUserDetailBroadcast();

    /**
     * 发送用户简介广播
     */
    void sendRefreshUserSimpleBBrodCast();

    /**
     * 发送已读语音刷新广播
     *
     * @param count
     */
    public void sendReadVoipBrodCast(int count);

    /**
     * 会话界面获取未读取
     *
     * @param count
     */
    public void readVoipCount(int count);

    /**
     * 获取未读语音
     *
     * @return
     */
    public int getVoipUnreadCount();

    /**
     * 设置未读语音数
     *
     * @param count
     */
    public void setVoipUnReadCount(int count);

    /**
     * 获取请求头的URL字符串形式
     *
     * @return
     */
    public String getHeaderAsUrlString();

    /**
     * 获取邀约回答刷新
     *
     * @return
     */
    String getYf_SouyuanRefreshAction();
    /**
     * Opens target with the given form; isFinish says whether the calling activity is closed, and
     * requestCode is passed for a result.
     */
    public void goTo(Class<? extends Activity> target, Form form, boolean isFinish, int requestCode);

    /**
     * Version check whose result comes back as a SoftVersionP through the callback, the same type
     * that start delivers.
     */
    public void checkUpdate(RequestDataCallback<SoftVersionP> callback);

    /**
     * Takes no callback, so any result has to be read through other members of this controller.
     */
    public void getDomains();

    /**
     * Receives only a URL and returns nothing, so no download info comes back to the caller from
     * this call.
     */
    public void getDownInfo(String url);

    /**
     * Runs a prepared DownloadTask; compare down in IFunctionRouter, which takes an id, URL, title
     * and progress flag.
     */
    public void downSoft(DownloadTask task);
}
