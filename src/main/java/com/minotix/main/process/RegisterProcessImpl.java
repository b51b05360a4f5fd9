/*
 * Drives registration as a chain of screens, and each step replaces the current activity. start
 * opens RegAnswerActivity, afterRegister opens MobileRegistActivity, and afterMobileRegister
 * returns to RegAnswerActivity. afterAnswer opens UploadavatarActivity. afterUploadAvatar opens
 * HelloVoiceActivity or BatchGreetActivity, depending on the RuntimeData flag whetherGirl.
 * afterHelloVoice opens BatchGreetActivity, and afterPK opens MainActivity. whetherGirl is reset
 * by start and set only in afterMobileRegister, and the two callbacks share it through
 * RuntimeData.
 */
package com.minotix.main.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.HelloVoiceActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.MobileRegistActivity;
import com.minotix.main.activity.RegAnswerActivity;
import com.minotix.main.activity.UploadavatarActivity;

public class RegisterProcessImpl extends StartProcess {


	private IAppController appController = null;
	private IUserController userController = null;
	public RegisterProcessImpl() {
		
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
	}

	
	@Override
	public boolean start() {
		goTo(RegAnswerActivity.class, null);
		// Clearing the flag here means only a sex-0 user seen in afterMobileRegister is later
		// routed to HelloVoiceActivity.
		RuntimeData.getInstance().whetherGirl = false;
		return true;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessRegister;
	}

	/**
	 * 跳转到activity, 本质为替换原来的activity, 在原来activity基础上创建新的activity
	 */
	public void goTo(Class<? extends Activity> activity, Form form) {
		// The current activity is captured before navigating, so the screen that gets finished is
		// the one that was showing, not the new one.
		Activity act = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1);
		act.finish();
	}
	

	@Override
	public void afterMobileRegister(int userType) {
		goTo(RegAnswerActivity.class, null);
		// Sex 0 sets the flag, and any other value leaves it false, as start reset it.
		if (userController.getCurrentLocalUser().getSex() == 0) {
			RuntimeData.getInstance().whetherGirl = true;
		}
	}

	@Override
	public void afterRegister(int userType) {
		goTo(MobileRegistActivity.class, null);
		// whetherNew is only set here; this class never reads it.
		RuntimeData.getInstance().whetherNew = true;
	}

	@Override
	public void afterAnswer(int userType) {
		goTo(UploadavatarActivity.class, null);
	}

	@Override
	public void afterPK(int userType) {
		goTo(MainActivity.class, null);
		
		// The PK time is written and the user saved on a background thread, after MainActivity has
		// been requested.
		new Thread() {
			@Override
			public void run() {
				super.run();
				userController.getCurrentLocalUser().setLastGotPKTime(System.currentTimeMillis());
				userController.saveCurrentLocalUser();
			}
		}.start();
	}

	@Override
	public void afterHelloVoice() {
		super.afterHelloVoice();
		goTo(BatchGreetActivity.class, null);
	}
	
	@Override
	public void afterUploadAvatar(int userType) {
		// A sex-0 user from afterMobileRegister records a hello voice before reaching
		// BatchGreetActivity through afterHelloVoice. Everyone else skips straight there.
		if(RuntimeData.getInstance().whetherGirl){
				goTo(HelloVoiceActivity.class, null);		
		}else{
			goTo(BatchGreetActivity.class, null);
		}
	}
	

}
