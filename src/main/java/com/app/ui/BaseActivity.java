/*
 * Base activity that runs onCreate in a fixed order. The title bar is removed, onBeforeCreate
 * fetches the presenter, super.onCreate runs, portrait is locked, a layout named after the class
 * is loaded, and addViewAction wires listeners. Lifecycle calls forward to the presenter, drive
 * analytics pause and resume, and keep one progress dialog at a time. A static isBack flag shared
 * by all subclasses tracks when the app comes to the foreground or goes to the background and
 * tells a configured service each time.
 */
package com.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.util.MLog;
import com.app.util.Util;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {

	private static final String TAG = "BaseActivity";
	/**
	 * Package name read at layout load time; static, so shared by all activities.
	 */
	public static String packageName = null;
	/**
	 * True while the app is treated as in the background; starts true so the first resume reports
	 * the foreground.
	 */
	public static boolean isBack = true;
	private String XMLName = null;
	private Presenter presenter = null;
	private ProgressDialog proDialog = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lower-cased full class name, e.g. com.app.ui.LoginActivity becomes
		// "com.app.ui.loginactivity".
		XMLName = getClass().getName().toLowerCase();
		onBeforeCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		onCreateContent(savedInstanceState);
		onAfterCreate(savedInstanceState);
	}
	
	
	/**
	 * 在super.onCreate()之前调用
	 * @param savedInstanceState
	 */
	protected void onBeforeCreate(final Bundle savedInstanceState) {
		// Runs before super.onCreate, so the presenter exists before any content or listener code.
		presenter = getPresenter();
	}
	
	/**
	 * 在super.onCreate()和onCreateContent()之后调用
	 * @param savedInstanceState
	 */
	protected void onAfterCreate(final Bundle savedInstanceState) {
		addViewAction();
	}
	
	/**
	 * 如果想做更多的事情,看具体的具体需求重写这个方法
	 */
	protected void addViewAction() {
		
	}

	public void setPresenter(Presenter presenter){
		this.presenter = presenter;
	}
	
	protected abstract Presenter getPresenter();
	
	public void goTo(Class<? extends Activity> actClass, Form param) {
		// -1 means "set no intent flags".
		goTo(actClass, param, -1);
	}
	
	public void goTo(Class<? extends Activity> actClass, Form param, int flags) {
		Intent intent = new Intent();
		if(param != null) {
			Bundle bundle = new Bundle();
			// The parameter travels under the key "param"; getParam reads the same key.
			bundle.putSerializable("param", param);
			intent.putExtras(bundle);
		}
		if (flags > -1) {
			intent.setFlags(flags);
		}
		intent.setClass(this, actClass);
		startActivity(intent);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getParam() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		T temp = null;
		if(bundle != null) {
			Object tmp=bundle.getSerializable("param");
			if(null!=tmp){
				// Unchecked cast: a wrong T shows up as a ClassCastException where the caller uses
				// the result.
				temp=(T) tmp;
			}
		}
		return temp;
	}
	
	/**
	 * 根据类名加载布局 activity_xxx
	 */
	protected void onCreateContent(Bundle savedInstanceState) {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			packageName = packInfo.packageName;
			// Reflection on the app's generated R$layout class, so the layout is found by name at
			// run time.
			Class<?> layoutCls = Class.forName(packageName + ".R$layout");
			// Keeps the simple name and removes every "activity", e.g. "com.app.ui.loginactivity"
			// → "loginactivity" → "login" → "activity_login".
			XMLName = "activity_" + XMLName.substring(XMLName.lastIndexOf(".") + 1).replace("activity", "");
			int viewId = layoutCls.getDeclaredField(XMLName).getInt(null);
			this.setContentView(viewId);
		} catch (Exception e) {
			// Any failure, such as a missing layout field, is only logged, and no content view is
			// set.
			MLog.i(TAG, "onCreateContent error : " + e.getMessage());
		}
	}
	
	protected String getResString(int resId) {
		return this.getString(resId);
	}
	
	public void showProcess(String msg, int contextView, boolean boo ) {
		if(!isFinishing()){
			// Dismisses any existing dialog first so only one is held at a time.
			hideProgress();
			proDialog = new ProgressDialog(this);
			// -1 means no custom content view.
			if (contextView != -1) {
				proDialog.setContentView(contextView);
			}
			proDialog.setMessage(msg);
			proDialog.setCancelable(boo);
			proDialog.show();
		}
	}
	
	protected void showProgress(int msgId) {
		String msg = getResString(msgId);
		showProgress(msg);
	}
	
	protected void showProgress(int msgId, boolean cancel) {
		String msg = getResString(msgId);
		showProgress(msg, cancel);
	}

	public void showProgress(String msg) {
		showProcess(msg, -1, false);
	}
	
	public void showProgress(String msg, boolean cancel) {
		showProcess(msg, -1, cancel);
	}
	
	public void hideProgress() {
		if(proDialog != null && proDialog.isShowing()) {
			try {
				// Dismiss is skipped while finishing; the field is nulled below either way, so the
				// dialog is dropped.
				if (!isFinishing()) {
					proDialog.dismiss();
					proDialog = null;
				}
			}
			catch (Exception e) {
				if (MLog.debug) e.printStackTrace();
			}
		}
		proDialog = null;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (presenter != null) {
			presenter.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		cancelToast();
		MobclickAgent.onPause(this);
		hideProgress();
	}
	@Override
	protected void onResume() {
		super.onResume();
		RuntimeData.getInstance().setCurrentActivity(this);
		MobclickAgent.onResume(this);
		// Runs on a new thread. The first resume after the app was in the background flips isBack
		// to false and tells the service the app is in the foreground.
		new Thread() {
			public void run() {
				if (isBack) {
					isBack = false;
					sendBackIntentToService(isBack);
				}
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			// The presenter is released and nulled so later lifecycle calls skip it.
			presenter.onDestroy();
			presenter = null;
		}
		checkBack();
        hideProgress();
	}

	@Override
	protected void onStop() {
		super.onStop();
		checkBack();
		hideProgress();
	}
	
	private void checkBack() {
		if (!isBack) {
			// Only when the app was in the foreground: asks Util whether it has now gone to the
			// background, and if so notifies the service once.
			isBack = Util.isApplicationBroughtToBackground(this);
			if(isBack){
				sendBackIntentToService(isBack);
			}
		}
		if(MLog.debug) MLog.i("back", Boolean.toString(isBack));
	}
	
	public void sendBackIntentToService(boolean isBack) {
		Intent intent = new Intent();
		// The target service class comes from the runtime app config; type 1 marks a foreground or
		// background notice.
		intent.setClass(this, RuntimeData.getInstance().getAppConfig().service);
		intent.putExtra("back", isBack);
		intent.putExtra("type", 1);
		startService(intent);
	}
	
	protected void showToast(int msgId) {
		String msg = getResString(msgId);
		showToast(msg);
	}
	
	protected void showToast(String msg) {
		CustomToast.Instance().showToastCenter(this, msg);
	}

	protected void cancelToast() {
		CustomToast.Instance().cancel();
	}
	
	public void requestDataFinish() {
		hideProgress();
	}
}
