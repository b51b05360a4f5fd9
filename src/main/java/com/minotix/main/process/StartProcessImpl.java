/*
 * Runs after login and decides between the avatar upload screen and entering the app. start sends
 * a sex-1 user to UploadavatarActivity only when there is no avatar and none was uploaded today. A
 * sex-0 user goes there whenever there is no avatar. Every other case goes straight to
 * afterUploadAvatar(-2). afterUploadAvatar opens MainActivity through afterPK(-2) if a PK was
 * already got today, and BatchGreetActivity otherwise. The value -2 marks an internal call that
 * skips the time stamps.
 */
package com.minotix.main.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.UploadavatarActivity;

/**
 * 开始流程，登录或者由其他页面转入进来。
 * 
 * 上传头像。
 * 进入系统。
 */
public class StartProcessImpl extends StartProcess {
	
	private IAppController appController = null;
	private IUserController userController = null;
	
	public StartProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
	}
	
	@Override
	public boolean start() {
		if (userController.getCurrentLocalUser().getSex() == 1 && 
				!userController.isUploadAvatarToday() && !userController.getCurrentLocalUser().isHasAvatar()) {//男用户 第一次上传头像
			goTo(UploadavatarActivity.class, null);
		} else if (userController.getCurrentLocalUser().getSex() == 0 && !userController.getCurrentLocalUser().isHasAvatar()) {
			goTo(UploadavatarActivity.class, null);
		} else {
			// -2 is passed because no upload took place, so afterUploadAvatar does not record an
			// upload time.
			afterUploadAvatar(-2);
		}
		return true;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessStart;
	}
	
	/**
	 * 跳转到activity, 本质为替换原来的activity, 在原来activity基础上创建新的activity
	 */
	public void goTo(Class<? extends Activity> activity, Form form) {
		// The showing activity is finished after the new one is requested, so each step replaces
		// the previous screen.
		Activity act = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1);
		act.finish();
	}
	
	@Override
	public void afterPK(int loginType) {
		goTo(MainActivity.class, null);
		// Only a real PK callback, whose type is not -2, records the PK time. The internal call
		// from afterUploadAvatar only navigates.
		if (loginType != -2) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					userController.getCurrentLocalUser().setLastGotPKTime(System.currentTimeMillis());
					userController.saveCurrentLocalUser();
				}
			}.start();
		}
	}
	
	@Override
	public void afterUploadAvatar(int loginType) {
		// When a PK was already got today the greeting step is skipped: afterPK(-2) opens
		// MainActivity without stamping a time.
		if (userController.isGotPKToady()) {
			afterPK(-2);//到首页。
		} else {
			goTo(BatchGreetActivity.class, null);
		}
		// The upload time is saved in the background only after a real upload. For example,
		// start's call with -2 navigates but stamps nothing.
		if (loginType != -2) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					userController.getCurrentLocalUser().setLastUploadAvatarTime(System.currentTimeMillis());
					userController.saveCurrentLocalUser();
				}
			}.start();
		}
	}

}
