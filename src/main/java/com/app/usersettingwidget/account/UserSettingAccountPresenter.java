/*
 * Backs the account page: it reads the locally stored user through the user controller, pushes it
 * to the view, and runs the password change. amendPassword checks the old password against the
 * local copy before any request is sent. On a successful reply it writes the new password into the
 * local user, saves that user back through the controller and refreshes the view. The view is
 * fixed at construction, so every callback goes straight to it.
 */
package com.app.usersettingwidget.account;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

/**
 * 用户账号页业务层
 */
public class UserSettingAccountPresenter extends Presenter {
	// //////////////////////////////////UI层接口////////////////////////////////////
	private IUserSettingAccountView iview;
	private IUserController userController;
	/**
	 * Read once in the constructor and read again by fillWithLocalUserData; getCurrUser returns
	 * whichever read happened last.
	 */
	private UserDetailP currUser;

	public UserDetailP getCurrUser() {
		return currUser;
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	public UserSettingAccountPresenter(IUserSettingAccountView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		currUser = userController.getCurrentLocalUser();

	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * 设置UI界面数据
	 */
	public void fillWithLocalUserData() {
		currUser = userController.getCurrentLocalUser();
		iview.setUserSettingAccoutData(currUser);

	}

	/**
	 * 修改密码
	 * 
	 * @param oldPass
	 *            旧密码
	 * @param newPass
	 *            新密码
	 */
	public void amendPassword(String oldPass, String newPass) {

		final UserDetailP user = userController.getCurrentLocalUser();

		// Goes ahead when the typed old password equals the stored one, or when no password is
		// stored. For example, with "abc123" stored, typing "abc123" sends the request, while
		// typing "abc" shows the change error and sends nothing.
		if (oldPass.equals(user.getPassword())
				|| user.getPassword() == null) {
			iview.startRequestData();
			userController.changePassword(newPass,
					new RequestDataCallback<GeneralResultP>() {

						@Override
						public void dataCallback(GeneralResultP result) {
							iview.requestDataFinish();
							if (checkCallbackData(result, false)) {
								if (result.getError() == BaseProtocol.Error.ErrorNone
										.getValue()) {
									// The local copy changes only after the server reports
									// ErrorNone, so a failed change leaves the stored password as
									// it was.
									user.setPassword(newPass);
									userController.setCurrentLocalUser(user);
									iview.setUserSettingAccoutData(user);
									iview.showToast(result.getError_reason());
								} else {
									iview.requestDataFail(result.getError_reason());
								}
							}
						}
					});
		}else{
			iview.showChangeError();
		}
	}

}
