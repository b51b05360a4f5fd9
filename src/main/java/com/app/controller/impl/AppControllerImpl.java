/*
 * Singleton controller that runs app startup, talks to the server, sends commands to the app's
 * service, broadcasts inside the app and holds in-memory temp data. start() runs, in order: the
 * pending update-notice fetch, device activation, an optional version check, the location report,
 * and the greetings load on a new thread. Server calls go through HTTPCaller with RuntimeData's
 * server headers, and several are sent only when the self data has a non-empty sid. Service
 * commands are Intents to the configured service class with a "type" extra (0 start, 1
 * foreground/background, 2 download, 3 update). Unread counters and the push cid live in
 * RuntimeData, not in this class.
 */
package com.app.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.model.ActivityManager;
import com.app.model.AppConfig;
import com.app.model.LocationManager;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.HttpResponseHandler;
import com.app.model.protocol.AppDownP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DomainsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SoftVersionP;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能: App业务控制管理
 */
public class AppControllerImpl implements IAppController {
	
	/* 维护实例对象的引用 */
	public static AppControllerImpl _instance = null;

	/* 定位管理 */
	private LocationManager location = null;
	/* App临时全局变量，内存里的一个key-value键值对 */
	private HashMap<String, Object> tempDataMap = null;
	/* 定义当前开启的流程 */
	private StartProcess startProcess = null;
	/* App状态回调返回 */
	private RequestDataCallback<GeneralResultP> appStatusCallback;

	/**
	 * The instance is made on the first call and then returned each time after; the constructor is
	 * private, so this is the only way to get one.
	 */
	public static AppControllerImpl getInstance() {
		if (_instance == null) {
			_instance = new AppControllerImpl();
		}
		return _instance;
	}

	private AppControllerImpl() {
	}

	/**
	 * 函数: start 功能: 开启App
	 * 
	 * @param updateCallback
	 *            异步回调
	 */
	@Override
	public void start(RequestDataCallback<SoftVersionP> updateCallback) {
		// 通知更新
		updateNotify();

		// ACT posts only while no device number is stored, so after a successful activation later
		// starts skip it.
		ACT();
		
		// 检测更新
		if (updateCallback != null) {
			// Passing a null callback skips the version check, while the other startup steps still
			// run.
			checkUpdate(updateCallback);
		}

		// 上报位置
		reportLocation();
		
		// 加载问候语
		new Thread() {
			@Override
			public void run() {
				// Looper.prepare attaches a Looper to this worker thread before the greetings load
				// runs on it.
				Looper.prepare();
				
				UserControllerImpl.getInstance().loadGreetsToday();
			}
		}.start();
	}

	/**
	 * 函数: checkUpdate 功能: 检测App版本更新
	 * 
	 * @param callback
	 *            异步回调
	 */
	@Override
	public void checkUpdate(RequestDataCallback<SoftVersionP> callback) {
		// The same device fields as the activation request are gathered here, except that isWifi
		// is always sent as "true" rather than measured.
		Context context = RuntimeData.getInstance().getContext();
		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		// versionCode
		postParam.add(new BasicNameValuePair("versionCode", new StringBuilder(
				String.valueOf(Util.getVersionCode(context))).toString()));
		// versionName
		postParam.add(new BasicNameValuePair("versionName", Util
				.getVersionName(context)));
		// fr
		postParam.add(new BasicNameValuePair("fr", RuntimeData.getInstance()
				.getAppConfig().channel));
		// os
		postParam.add(new BasicNameValuePair("platform",
				"android"));
		// osv
		postParam.add(new BasicNameValuePair("platform_version", Build.VERSION.RELEASE));
		// ex
		postParam.add(new BasicNameValuePair("code",RuntimeData.getInstance()
				.getAppConfig().xCode));
		// resolution
		postParam.add(new BasicNameValuePair("resolution", new StringBuilder(
				String.valueOf(Util.getScreenHeight(context))).append("x")
				.append(Util.getScreenWidth(context)).toString()));
		// imei
		postParam.add(new BasicNameValuePair("imei", Util.getIMEI(context)));
		// imsi
		postParam.add(new BasicNameValuePair("imsi", Util.getIMSI(0, context)));
		// 设备型号
		postParam.add(new BasicNameValuePair("ua", Build.MODEL));
		// isWifi
		postParam.add(new BasicNameValuePair("isWifi", "true"));

		// The response is parsed into SoftVersionP under the tag "checkUpdate" and handed to the
		// caller's callback.
		String url = RuntimeData.getInstance().getURL(
				"/api/soft_versions/latest");
		HTTPCaller.Instance().post(SoftVersionP.class,
				"checkUpdate", url,
				RuntimeData.getInstance().getServerHeader(), postParam,
				callback);
	}

	/**
	 * 函数: updateNotify 功能: 更新通知
	 */
	private void updateNotify() {
		// The notice URL is fetched only when the stored "code" is zero or less, or equals the
		// running version code; for example a stored 5 with app version 5 proceeds, while a stored
		// 4 with app version 5 is skipped.
		int versionCode = SPManager.getInstance().getInt("code");

		if (versionCode <= 0
				|| versionCode == Util.getVersionCode(RuntimeData.getInstance()
						.getContext())) {
			String url = SPManager.getInstance().getString("updateNotifyUrl");
			if (!TextUtils.isEmpty(url)) {
				HTTPCaller.Instance().get(url,
						RuntimeData.getInstance().getServerHeader(),
						new HttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								// The saved URL is cleared only on success, so the notice is
								// fetched once; after a failure it stays saved and is tried again
								// on the next start.
								SPManager.getInstance().putString("updateNotifyUrl", "");
							}
						});
			}
		}
	}

	/**
	 * 函数: reportLocation 功能: 上报位置
	 */
	@Override
	public void reportLocation() {
		// The LocationManager is created on the first report and reused by later calls.
		if (null == location) {
			location = new LocationManager(RuntimeData.getInstance()
					.getContext());
		}
		location.Start(new RequestDataCallback<List<BasicNameValuePair>>() {
			@Override
			public void dataCallback(List<BasicNameValuePair> obj) {
				// The location pairs are posted only when a session sid exists; without one the
				// fix from this callback is dropped.
				if (null != RuntimeData.getInstance().getSelfData()
						&& !TextUtils.isEmpty(RuntimeData.getInstance()
								.getSelfData().getSid())) {
					String url = RuntimeData.getInstance()
							.getURL("/api/users/location");

					HTTPCaller.Instance().post(
							url,
							RuntimeData.getInstance().getServerHeader(),
							obj, new HttpResponseHandler() {

								// 成功回调
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
								}
							});
				}
			}
		});
	}
	
	/**
	 * 函数: ACT 功能: 激活
	 */
	private void ACT() {
		Context context = RuntimeData.getInstance().getContext();
		// Activation runs only while the stored device number is empty; on success the returned
		// device_no is saved and persisted, which stops later runs.
		if (RuntimeData.getInstance().getConfigData().getDeviceNo().length() <= 0) {
			List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
			// version_code
			postParam.add(new BasicNameValuePair("version_code",
					new StringBuilder(String.valueOf(Util
							.getVersionCode(context))).toString()));
			// version_name
			postParam.add(new BasicNameValuePair("version_name", Util
					.getVersionName(context)));
			// fr
			postParam.add(new BasicNameValuePair("fr", RuntimeData.getInstance()
					.getAppConfig().channel));
			// os
			postParam.add(new BasicNameValuePair("platform",
					"android"));
			// os_version
			postParam.add(new BasicNameValuePair("platform_version",
					Build.VERSION.RELEASE));
			// ex
			postParam.add(new BasicNameValuePair("code", RuntimeData.getInstance()
					.getAppConfig().xCode));
			// resolution
			postParam.add(new BasicNameValuePair("resolution",
					new StringBuilder(String.valueOf(Util
							.getScreenHeight(context))).append("x")
							.append(Util.getScreenWidth(context)).toString()));
			// imei
			postParam.add(new BasicNameValuePair("imei",
					Util.getIMEI(context)));
			// imsi
			postParam.add(new BasicNameValuePair("imsi", Util.getIMSI(0,
					context)));
			// 设备型号
			postParam.add(new BasicNameValuePair("ua", Build.MODEL));
			// 是否连接上WIFI
			int wifi = 0;
			// WiFi state is sent here as "1" or "0", measured from the current connection.
			if (Util.isWIFIConnected(context)) {
				wifi = 1;
			} 
			postParam.add(new BasicNameValuePair("wifi", Integer.toString(wifi)));

			String url = RuntimeData.getInstance().getURL(
					"/api/users/active");
			HTTPCaller.Instance().post(url,
					RuntimeData.getInstance().getServerHeader(), postParam,
					new HttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String content = new String(responseBody,
										"utf-8");
								JSONObject jObject = new JSONObject(content);
								// Only error 0 stores the device number; any other code leaves it
								// empty, so activation is tried again on the next start. Parse
								// failures are printed only in debug builds.
								int errCode = jObject.getInt("error");
								if (errCode == 0) {
									String deviceNo = jObject
											.getString("device_no");
									RuntimeData.getInstance().getConfigData()
											.setDeviceNo(deviceNo);
									RuntimeData.getInstance().saveConfigData();
								}

							} catch (Exception e) {
								if(MLog.debug){
									e.printStackTrace();
								}
							}
						}
					});
		}
	}
	
	/*
	 * initAppStatusCallback
	 */
	private void initAppStatusCallback(){
		// One no-op callback is created once and shared by every appStatus call, so status
		// responses are ignored.
		if (null == appStatusCallback) {
			appStatusCallback = new RequestDataCallback<GeneralResultP>(){
				public void dataCallback(GeneralResultP obj) {
				}
			};
		}
	}

	/**
	 * 函数: appStatus 功能: App的后台、前台状态
	 *
	 * @param isBack: true 后台，false 前台
	 */
	@Override
	public void appStatus(boolean isBack) {
		initAppStatusCallback();
		String url = RuntimeData.getInstance().getURL("/api/users/client_status");
		// isBack true sends online=1 and false sends online=0, appended as the only query
		// parameter.
		if (isBack) {
			url = url+"?online=1";
		}else {
			url = url+"?online=0";
		}
		// The status is reported only while a session sid exists.
		if (null != RuntimeData.getInstance().getSelfData()
				&& !TextUtils.isEmpty(RuntimeData.getInstance()
						.getSelfData().getSid())) {
			HTTPCaller.Instance().get(GeneralResultP.class,"appStauts", url, RuntimeData.getInstance().getServerHeader(),appStatusCallback);
		}
	}

	/**
	 * 函数: openNetwork 功能: 打开网络
	 */
	@Override
	public void openNetwork() {
		// Both WiFi and mobile data are switched on, one after the other.
		Context context = RuntimeData.getInstance().getContext();
		Util.setWIFIEnabled(context, true);
		Util.setMobileDataEnabled(context, true);
	}

	/**
	 * 函数: isNetAvailable 功能: 判断网络是否打开
	 */
	@Override
	public boolean isNetAvailable() {
		Context context = RuntimeData.getInstance().getContext();
		return Util.isNetworkAvailable(context);
	}

	/**
	 * 函数: isAutoLogin 功能: 判断App是否自动登录
	 */
	@Override
	public boolean isAutoLogin() {
		return RuntimeData.getInstance().getConfigData().isAutoLogin();
	}

	/**
	 * 函数: isRememberPassword 功能: 判断App是否记住密码
	 */
	@Override
	public boolean isRememberPassword() {
		return RuntimeData.getInstance().getConfigData().isSavePassword();
	}

	/**
	 * 函数: addShortcut 功能: 添加快捷icon（空实现）
	 * 
	 * @param context
	 * @param resId
	 *            : 图片的Resource id
	 * @param cls
	 *            : 启动的Activity类名
	 */
	@Override
	public void addShortcut(Context context, int resId, String cls) {
	}

	/**
	 * 函数: getUrl 功能: 将URI拼接成Url
	 * 
	 * @return url
	 */
	@Override
	public String getUrl(String uri) {
		return RuntimeData.getInstance().getURL(uri);
	}

	/**
	 * 函数: startService 功能: startService
	 */
	@Override
	public void startService() {
		Context mContext = RuntimeData.getInstance().getContext();
		Intent intent = new Intent(mContext, RuntimeData.getInstance()
				.getAppConfig().service);
		// Type 0 is the plain start command to the configured service.
		intent.putExtra("type", 0);
		mContext.startService(intent);

	}

	/**
	 * 函数: downSoft 功能: 下载软件
	 * 
	 * @param soft
	 *            : Download task info
	 */
	@Override
	public void downSoft(DownloadTask soft) {
		Context mContext = RuntimeData.getInstance().getContext();
		Intent intent = new Intent(mContext, RuntimeData.getInstance()
				.getAppConfig().service);
		// Type 2 carries the DownloadTask as a serializable extra under "down" for the service to
		// read.
		intent.putExtra("type", 2);
		Bundle bundle = new Bundle();
		bundle.putSerializable("down", soft);
		intent.putExtras(bundle);
		mContext.startService(intent);
	}

	/**
	 * 函数: startUpdate 功能: 更新
	 */
	@Override
	public void startUpdate() {
		Context mContext = RuntimeData.getInstance().getContext();
		Intent intent = new Intent(mContext, RuntimeData.getInstance()
				.getAppConfig().service);
		// Type 3 asks the service to begin the update, with no further extras.
		intent.putExtra("type", 3);
		mContext.startService(intent);
	}

	/**
	 * 函数: setCurrentActivity 功能: 设置当前App的活动Activity
	 */
	@Override
	public void setCurrentActivity(Activity activity) {
		RuntimeData.getInstance().setCurrentActivity(activity);
	}

	/**
	 * 函数: getCurrentActivity 功能: 获取当前App的活动Activity
	 * 
	 * @return Activity
	 */
	@Override
	public Activity getCurrentActivity() {
		return RuntimeData.getInstance().getCurrentActivity();
	}

	/**
	 * 函数: getTempData 功能: 获取临时全局变量
	 * 
	 * @param id
	 * @param isRemove
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getTempData(String id, boolean isRemove) {
		// Returns null when the map was never created or the key is absent; with isRemove true the
		// entry is also taken out. The unchecked cast means a wrong T surfaces as a
		// ClassCastException where the caller uses the result.
		Object data = null;

		if (tempDataMap == null) {
			data = null;
		} else {
			if (isRemove) {
				data = tempDataMap.remove(id);
			} else {
				data = tempDataMap.get(id);
			}
		}

		if (data == null) {
			return null;
		} else {
			return (T) data;
		}
	}

	/**
	 * 函数: removeTempData 功能: 通过Key删除临时变量
	 * 
	 * @param id
	 */
	@Override
	public void removeTempData(String id) {
		if (tempDataMap != null) {
			tempDataMap.remove(id);
		}
	}

	/**
	 * 函数: clearTempData 功能: 清除临时变量
	 */
	@Override
	public void clearTempData() {
		if (tempDataMap != null) {
			tempDataMap.clear();
		}
	}

	/**
	 * 函数: setTempData 功能: 设置临时变量
	 * 
	 * @param id
	 * @param data
	 */
	@Override
	public void setTempData(String id, Object data) {
		// The map is created on the first set; putting an existing key replaces its value.
		if (tempDataMap == null) {
			tempDataMap = new HashMap<String, Object>();
		}
		tempDataMap.put(id, data);
	}

	@Override
	public IFunctionRouter getFunctionRouter() {
		return RuntimeData.getInstance().getAppConfig().appFunctionRouter;
	}

	/**
	 * 函数: getUserDetailRefreshAction 功能: 获取用户信息刷新的Action
	 * 
	 * @return
	 */
	@Override
	public String getUserDetailRefreshAction() {
		// Receivers that refresh user details register for this action string.
		return "DETAIL_REFRESH";
	}

	/**
	 * 函数: sendRefreshUserDetailBroadcast 功能: 发送更新用户信息刷新广播
	 */
	@Override
	public void sendRefreshUserDetailBroadcast() {
		Intent intent = new Intent();
		intent.setAction(getUserDetailRefreshAction());
		sendAppInnerBroadcast(intent);
	}

	/**
	 * 函数: sendAppInnerBroadcast 功能: 发送App内部广播
	 * 
	 * @param intent
	 */
	@Override
	public void sendAppInnerBroadcast(Intent intent) {
		// API 12 及以上版本
		if (Build.VERSION.SDK_INT >= 12) {
			// setFlags replaces any flags already on the passed Intent;
			// FLAG_INCLUDE_STOPPED_PACKAGES is set only from API 12 up.
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		// Delivery goes through LocalBroadcastManager on the app context, so only receivers
		// registered with it in this process get the Intent.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RuntimeData.getInstance()
				.getContext());
		lbm.sendBroadcast(intent);
	}

	/**
	 * 函数: getTabChangeAction 功能: Tab切换
	 * 
	 * @return String
	 */
	@Override
	public String getTabChangeAction() {
		return "TAB_CHANGE";
	}

	/**
	 * 函数: sendTabChangeBroadcast 功能: 发送Tab切换广播
	 * 
	 * @param tabIndex
	 *            要显示的Tab索引
	 */
	@Override
	public void sendTabChangeBroadcast(int tabIndex) {
		Intent intent = new Intent();
		intent.setAction(getTabChangeAction());
		// The tab to show travels as the "tabIndex" extra on the TAB_CHANGE action.
		intent.putExtra("tabIndex", tabIndex);
		sendAppInnerBroadcast(intent);
	}

	/**
	 * 函数: sendReadMessageBroadcast 功能: 发送已读消息数广播
	 * 
	 * @param readMessageCount
	 *            已读消息数
	 */
	@Override
	public void sendReadMessageBroadcast(int readMessageCount) {
		// The stored unread count is lowered first, then a TAB_CHANGE broadcast goes out carrying
		// "readMessageCount", so tab-change receivers tell the cases apart by their extras.
		readeMessageCount(readMessageCount);
		Intent intent = new Intent();
		intent.setAction(getTabChangeAction());
		intent.putExtra("readMessageCount", readMessageCount);
		sendAppInnerBroadcast(intent);
	}

	/**
	 * 函数: goTo 功能: 跳转到目标Activity
	 * 
	 * @param cls
	 * @param form
	 *            要传递的Form参数
	 * @param isFinish
	 *            是否结束当前Activity
	 */
	@Override
	public void goTo(Class<? extends Activity> cls, Form form,
			boolean isFinish, int flags) {
		Activity activity = getCurrentActivity();
		// Nothing happens when there is no current activity or no target class.
		if (activity == null || cls == null) {
			return;
		}
		Intent intent = new Intent();
		// The Form travels as a serializable extra under "param" only when one is given.
		if (form != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", form);
			intent.putExtras(bundle);
		}
		// Any negative flags value, such as -1, leaves the Intent's flags untouched.
		if (flags > -1) {
			intent.setFlags(flags);
		}
		intent.setClass(activity, cls);
		activity.startActivity(intent);
		// The current activity is finished only after the new one is started.
		if (isFinish) {
			activity.finish();
		}
	}

	@Override
	public void setStartProcess(StartProcess startProcess) {
		this.startProcess = startProcess;
	}

	@Override
	public StartProcess getStartProcess() {
		return startProcess;
	}

	@Override
	public boolean isNewRegister() {
		boolean isNew = false;
		// True only when a start process is set and its type is EProcessRegister.
		if (startProcess != null
				&& startProcess.getProcessType() == StartProcess.EProcessType.EProcessRegister) {
			isNew = true;
		}
		return isNew;
	}

	/**
	 * bindPushCID
	 */
	@Override
	public void bindPushCID(String cid) {
		final String cidCache = RuntimeData.getInstance().getCid();
		// The server bind is redone only when the new cid differs from the cached one; the cached
		// value is compared with equals, so getCid must not return null here.
		if (!cidCache.equals(cid)) {
			bindCID(cid);
		}
	}
	
	/**
	 * bindPushCID
	 */
	@Override
	public void bindPushCID() {
		final String cidCache = RuntimeData.getInstance().getCid();
		// Rebinds the cached cid, which lets a caller bind after a sid becomes available.
		bindCID(cidCache);
	}
	
	/**
	 *isBindPushCID 
	 */
	@Override
	public boolean isBindPushCID(){
		final String cidCache = RuntimeData.getInstance().getCid();
		return !TextUtils.isEmpty(cidCache);
	}
	
	/*
	 * bindCID
	 */
	private void bindCID(final String cid){
		// A non-empty cid is cached even without a session, and the server bind needs a sid; so
		// once cached, bindPushCID with that same cid skips the bind, and the no-argument overload
		// is the path that sends it later.
		if (!TextUtils.isEmpty(cid)) {
			RuntimeData.getInstance().setCid(cid);
		}
		if (!TextUtils.isEmpty(cid)
				&& null != RuntimeData.getInstance().getSelfData()
				&& !TextUtils.isEmpty(RuntimeData.getInstance()
						.getSelfData().getSid())){
			ControllerFactory.getUserController().bindPushCID(cid, new RequestDataCallback<GeneralResultP>(){
				@Override
				public void dataCallback(GeneralResultP obj) {
					if(MLog.debug){
						MLog.e("bindPush", "finish");
					}
					// The result is only logged in debug builds; a failed bind changes no state.
					if (null != obj
							&& obj.getError() == BaseProtocol.Error.ErrorNone
									.getValue()) {
						if(MLog.debug){
							MLog.e("bindPush", "success");
						}
					}
				}
			});
		}
	}
	
	@Override
	public int getUnReadMessageCount() {
		return RuntimeData.getInstance().getUnReadMessageCount();
	}

	@Override
	public void setUnReadMessageCount(int count) {
		RuntimeData.getInstance().setUnReadMessageCount(count);
	}

	@Override
	public void readeMessageCount(int count) {
		// The count is lowered and floored at zero: 5 unread with 3 read gives 2, and 5 unread
		// with 7 read gives 0.
		int num = getUnReadMessageCount();
		if (num>count) {
			num = num-count;
		}else {
			num = 0;
		}
		setUnReadMessageCount(num);
	}
	@Override
	public Context getAppContext() {
		return RuntimeData.getInstance().getContext();
	}

	/**
	 * exit
	 */
	@Override
	public void exit() {
		// The service is told to go to the background while the current activity is still set,
		// because sendIntentToService needs it; the activity is cleared only after that.
		setUnReadMessageCount(0);
		ActivityManager.getInstance().AppExit(RuntimeData.getInstance().getContext());
		sendIntentToService(true);
		RuntimeData.getInstance().setCurrentActivity(null);
	}

	@Override
	public AppConfig getAppConfig() {
		return RuntimeData.getInstance().getAppConfig();
	}
	
	@Override
	public String getHeaderAsUrlString(){
		// Each header becomes name=value joined by "&": the first two characters of the name are
		// dropped and "-" becomes "_", so "X-Auth-Token" with value "a b" yields "Auth_Token=a+b".
		Header[] header = RuntimeData.getInstance().getServerHeader();
		StringBuffer sb = new StringBuffer();
		if (null != header) {
			for (int i = 0; i < header.length; i++) {
				if (i>0) {
					sb.append("&");
				}
				sb.append(header[i].getName().substring(2).replace("-", "_")).append("=");
				// The value is URL-encoded, and when it encodes to empty the pair stays as "name="
				// with nothing after it.
				if (!TextUtils.isEmpty(URLEncoder.encode(header[i].getValue()))) {
					sb.append(URLEncoder.encode(header[i].getValue()));
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 函数:sendIntentToService
	 * 功能:service intent
	 */
	@Override
	public void sendIntentToService(boolean isBack){
		// Type 1 tells the service whether the app went to the background, through the "back"
		// extra; nothing is sent when there is no current activity.
		Activity act = getCurrentActivity();
		Intent mIntent = new Intent();
		if (act != null) {
			mIntent.setClass(act, RuntimeData.getInstance().getAppConfig().service);
			mIntent.putExtra("back", isBack);
			mIntent.putExtra("type", 1);
			act.startService(mIntent);
		}
	}
	
	@Override
	public void getDomains(){
		// The domain list is requested, but the callback ignores the parsed DomainsP.
		String url = RuntimeData.getInstance().getURL("/api/domains");
		HTTPCaller.Instance().get(DomainsP.class, "getDomains", url, RuntimeData.getInstance().getServerHeader(),
				new RequestDataCallback<DomainsP>(){
					@Override
					public void dataCallback(DomainsP obj) {
					}
				});
	}
	
	@Override
    public void getDownInfo(String url){
		// A non-null AppDownP is copied into a DownloadTask (url, icon url, name) and passed to
		// downSoft, which sends the type 2 service command.
		HTTPCaller.Instance().get(AppDownP.class,"getDownInfo", url, RuntimeData.getInstance().getServerHeader(),
				new RequestDataCallback<AppDownP>() {

					@Override
					public void dataCallback(AppDownP obj) {
						if (null != obj) {
							DownloadTask task = new DownloadTask();
							task.setUrl(obj.getUrl());
							task.setIconUrl(obj.getIconUrl());
							task.setName(obj.getName());
							downSoft(task);
						}
					}
				});
    };
    
    
    /*
     * @see com.app.controller.IAppController#getAvatarRefreshAction()
     */
    @Override
	public String getAvatarRefreshAction() {
		// Receivers that reload the avatar register for this action string.
		return "AVATAR_REFRESH";
	}
    
    /**
     * 函数: sendRefreshUserSimpleBBrodCast
     * 功能: 发送YF_SOUYUAN刷新广播
     */
	@Override
	public void sendRefreshUserSimpleBBrodCast() {
		Intent intent = new Intent();
		// Broadcasts the "YF_SOUYUAN" action through the same in-app path as the other refresh
		// broadcasts.
		intent.setAction(getYf_SouyuanRefreshAction());
		sendAppInnerBroadcast(intent);
	}


	@Override
	public String getYf_SouyuanRefreshAction() {
		return "YF_SOUYUAN";
	}
	
	/**
	 * sendChatRefesh
	 */
	@Override
	public void sendChatRefesh(){
		Intent mIntent = new Intent();
		// Receivers listen for the literal "CHAT_REFRESH" action, which no getter here returns.
		mIntent.setAction("CHAT_REFRESH");
		sendAppInnerBroadcast(mIntent);
	}

	/**
	 * setVoipUnReadCount
	 */
	@Override
	public void setVoipUnReadCount(int count) {
		RuntimeData.getInstance().setUnReadVoipMsgCount(count);
	}

	/**
	 * getVoipUnreadCount 
	 */
	@Override
	public int getVoipUnreadCount() {
		return RuntimeData.getInstance().getUnReadVoipMsgCount();
	}

	/**
	 * sendReadVoipBrodCast 
	 */
	@Override
	public void sendReadVoipBrodCast(int count) {
		// readVoipCount sets the VoIP unread count to the given value rather than subtracting it,
		// so sendReadVoipBrodCast(3) leaves the count at 3. The broadcast then reuses the
		// TAB_CHANGE action with a "readVoipCount" extra.
		readVoipCount(count);
		Intent intent = new Intent();
		intent.setAction(getTabChangeAction());
		intent.putExtra("readVoipCount", count);
		sendAppInnerBroadcast(intent);
	}

	/**
	 * readVoipCount
	 */
	@Override
	public void readVoipCount(int count) {
		// Stores count as the new VoIP unread value with no clamping, unlike readeMessageCount,
		// which subtracts and floors at zero.
		setVoipUnReadCount(count);
	}
	
}
