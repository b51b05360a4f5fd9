/*
 * Decides the first screen at launch. startProcess starts the app service, checks network, login
 * and auto-login state, and posts one message to a Handler. MSG_LOGIN opens LoginActivity.
 * MSG_START installs and starts a new StartProcessImpl. MSG_NET_UNABLE opens LoginActivity if
 * local accounts exist, and RegisterActivity otherwise. afterTransitionPage reruns the same
 * decision.
 */
package com.minotix.main.process;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.minotix.main.activity.LoginActivity;
import com.minotix.main.activity.RegisterActivity;

public class RunProcessImpl extends StartProcess {
	
	private IAppController appController = null;
	private IUserController userController = null;
	private Handler handler = null;
	private final int MSG_LOGIN = 0;
	private final int MSG_START = 1;
	private final int MSG_NET_UNABLE = 2;
	public RunProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
		// The no-argument Handler binds to the looper of the constructing thread. Navigation from
		// any path, including the getUserDetails callback, therefore runs on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_LOGIN:
					goTo(LoginActivity.class, null);
					break;
				case MSG_START:
					StartProcess startProcess = new StartProcessImpl();
					// The new process is installed before it starts, so screens it opens report
					// back to it.
					appController.setStartProcess(startProcess);
					startProcess.start();
					break;
				case MSG_NET_UNABLE:
					netUnable();
					break;
				}
			}
		};
	}
	
	@Override
	public boolean start() {
		startProcess();
		// Returns false even though a screen is opened later, when the posted message is handled.
		return false;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessRun;
	}
	
	/**
	 * 跳转到activity, 本质为替换原来的activity, 在原来activity基础上创建新的activity
	 */
	public void goTo(Class<? extends Activity> activity, Form form) {
		Activity act = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1);
		act.finish();
	}
	
	private void startProcess() {
		appController.startService();
		if (appController.isNetAvailable()) {
			if (!userController.isLogin()) {
				// A user who is not logged in takes the same login-or-register route as a missing
				// network.
				handler.sendEmptyMessage(MSG_NET_UNABLE);
			} else {
				if (appController.isAutoLogin()){					
					// A null age means the profile details are not loaded yet. They are fetched
					// first, and the start flow runs whatever the Boolean result is.
					if (RuntimeData.getInstance().getSelfData().getAge() == null) {//保证启动流程正确
						userController.getUserDetails(new RequestDataCallback<Boolean>() {
							@Override
							public void dataCallback(Boolean result) {
								handler.sendEmptyMessage(MSG_START);//执行流程
							}
						});
					} else {
						handler.sendEmptyMessage(MSG_START);//执行流程
					}
				} else {
					handler.sendEmptyMessage(MSG_LOGIN);
				}
			}
		} else {
			handler.sendEmptyMessage(MSG_NET_UNABLE);
		}
	}
	
	private void netUnable() {
		// Any stored local account, even one, leads to the login screen.
		if (userController.getLocalUsers().size() > 0) {
			goTo(LoginActivity.class, null);
		} else {//没有本地账号，进入注册页
			goTo(RegisterActivity.class, null);
		}
	}
	
	@Override
	public void afterTransitionPage() {
		startProcess();
	}
	
}
