/*
 * Drives phone binding in two server round trips: getCheckNum checks the number's format locally
 * and asks the user controller to send a code, then checkVerificationNum submits the number and
 * the code for verification. Both requests are bracketed by startRequestData and requestDataFinish
 * on the view, and the error code is examined only after checkCallbackData accepts the response.
 * On a successful verify, the local user read at construction gets the new mobile number and is
 * stored back through the controller.
 */
package com.app.userwidget.bindphone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

/**
 * 绑定手机
 * 
 *
 */
public class UserBindPhonePresenter extends Presenter {

	private UserDetailP currUser;
	int time = 120;
	private IUserBindPhoneView iview;
	private IUserController userController;//!Do not delete 控制器

	/**
	 * Any message posted here restores the code button through changeBtn(-2); the message's
	 * contents are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			iview.changeBtn(-2);
		};
	};

	public UserBindPhonePresenter(IUserBindPhoneView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		// The user is read once here and reused by checkVerificationNum when the binding succeeds.
		currUser = userController.getCurrentLocalUser();

	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * 获取验证码,先判断手机号码是否有效</br> 再调用控制器获取验证码返回结果,如果正确则延时恢复按钮</br>
	 * 提示验证码已发送。不正确则弹出错误提示
	 * 
	 * @param userPhone
	 *            用户手机号码
	 */
	public void getCheckNum(final String userPhone) {
		if (isPhoneNum(userPhone)) {
			iview.startRequestData();
			userController.phoneAuth(userPhone,
					new RequestDataCallback<GeneralResultP>() {

						@Override
						public void dataCallback(GeneralResultP object) {
							// Ending the loading state comes before any check, so it ends whether
							// or not the response is accepted.
							iview.requestDataFinish();
							if (checkCallbackData(object, false)) {
								if (object.getError() == BaseProtocol.Error.ErrorNone
										.getValue()) {
									// Only one delayed message is sent, so after one second the
									// code button becomes clickable again with the re-verify
									// label; no per-second countdown runs from here.
									handler.sendEmptyMessageDelayed(0, 1000);
									iview.toastTitle(true);
									// The confirm button is enabled only on this success path, so
									// a failed send leaves it as it was.
									iview.setBtnClickable();
								} else {
									iview.requestDataFail(object.getError_reason());
								}
								
							}

						}
					});
		} else {
			iview.toastTitle(false);
		}
	}

	/**
	 * 查看当前验证码是否正确
	 * 
	 * @param phoneNum
	 *            手机号码
	 * @param verificationNum
	 *            验证码
	 */
	public void checkVerificationNum(final String phoneNum,
			final String verificationNum) {
		iview.startRequestData();
		userController.phoneAuthVerify(phoneNum, verificationNum,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP object) {
						iview.requestDataFinish();
						if (checkCallbackData(object, false)) {
							if (object.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								// The mobile number is written to the local user only after the
								// server reports no error.
								currUser.setMobile(phoneNum);
								userController.setCurrentLocalUser(currUser);
								iview.bindSuccess(object.getError_reason());
							} else {
								iview.requestDataFail(object.getError_reason());
							}
							
						}

					}
				});
	}

	/**
	 * 是否是手机号码格式
	 * 
	 * @param userPhone
	 *            手机号码
	 * @return true 是
	 */
	public boolean isPhoneNum(String userPhone) {
		boolean isPhone;
		String pnExpression = "(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$";
		// String.matches must match the whole input, so 12345678901 (11 digits) and 010-12345678
		// pass, while 12345 fails.
		isPhone = userPhone.matches(pnExpression);
		return isPhone;
	}
}
