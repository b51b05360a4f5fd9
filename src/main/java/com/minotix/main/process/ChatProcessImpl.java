/*
 * Acts as the app's start process of type EProcessMaleChat. It allows messaging, and start does
 * nothing. After a nickname edit, it either closes the current screen, if the user has an avatar
 * or a recorded upload time, or replaces it with UploadavatarActivity. In the second case it also
 * clears itself as the start process and stamps the upload time. Either path then records the
 * nickname-edit time and saves the user on a background thread. An avatar upload closes the
 * current screen.
 */
package com.minotix.main.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.minotix.main.activity.UploadavatarActivity;

public class ChatProcessImpl extends StartProcess {

	private IUserController userController = null;
	private IAppController appController = null;

	public ChatProcessImpl() {
		
		this.userController = ControllerFactory.getUserController();
		this.appController = ControllerFactory.getAppController();
	}

	@Override
	public boolean start() {
		
		// Returning false with no navigation leaves the current screen as it is.
		return false;
	}

	@Override
	public EProcessType getProcessType() {
		
		return EProcessType.EProcessMaleChat;
	}

	public void goTo(Class<? extends Activity> activity, Form form, boolean isClose) {
		// The isClose flag is forwarded as given, together with a fixed -1 for the last argument.
		appController.goTo(activity, form, isClose, -1);
	}
	
	@Override
	public void afterRegister(int userType) {
	}

	@Override
	public void afterAnswer(int userType) {
	}

	@Override
	public void afterPK(int userType) {
	}

	@Override
	public void afterEditNickName(int userType) {
		// A nonzero upload time counts like an existing avatar, so the upload screen is offered at
		// most once through this path.
		if (userController.getCurrentLocalUser().isHasAvatar() 
				|| userController.getCurrentLocalUser().getLastUploadAvatarTime() != 0) {
			appController.getCurrentActivity().finish();
		} else {
			goTo(UploadavatarActivity.class, null, true);
			// Once the upload screen is open, this object is no longer the app's start process.
			appController.setStartProcess(null);
			
			// Stamping the time in memory makes a later nickname edit take the finishing branch
			// above.
			userController.getCurrentLocalUser().setLastUploadAvatarTime(System.currentTimeMillis());
		}
		
		// The nickname time is set and the user saved off the UI thread, after the navigation
		// above has been requested.
		new Thread() {
			@Override
			public void run() {
				super.run();
				userController.getCurrentLocalUser().setLastEditNickNameTime(System.currentTimeMillis());
				userController.saveCurrentLocalUser();
			}
		}.start();
		
	}

	@Override
	public void afterUploadAvatar(int userType) {
		appController.getCurrentActivity().finish();
	}

	private void saveAvatarTime() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				userController.getCurrentLocalUser().setLastUploadAvatarTime(System.currentTimeMillis());
				userController.saveCurrentLocalUser();
			}
		}.start();
	}
	
	
	@Override
	public boolean canMessage() {
		return true;
	}

	
	
	
}
