/*
 * Drives phone registration in two steps. First it asks for a verification code for a number. Then
 * it registers with that number, the code and profile fields of the pending user held in
 * RuntimeData. Results arrive through RequestDataCallback and go to the widget view, which shows
 * messages, starts the countdown or reports failure. On success it saves the login, binds the push
 * id and loads greetings. It then either finishes the view or hands the user's sex to the start
 * process.
 */
package com.app.moblieregist;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.bean.RegisterB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class UserBindPhonePresenter extends Presenter {

	private IUserBindPhoneWidgetView iview;
	private IUserController userController;
	private UserDetailP currUser;

	int time = 120;

	public UserBindPhonePresenter(IUserBindPhoneWidgetView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		// Read once at construction. addData and the success path both use this object, so
		// RuntimeData must hold a pending user before registration starts.
		currUser = RuntimeData.getInstance().getPre_user();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {

	}

	public void getCheckNum(String phone) {
		iview.startRequestData();
		userController.pre_phoneAuth(phone,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP result) {
						iview.requestDataFinish();
						// Only results accepted by checkCallbackData are handled. The countdown
						// starts only for ErrorNone, so a rejected request leaves the button
						// usable.
						if (checkCallbackData(result, false)) {
							if (result.getError() == BaseProtocol.Error.ErrorNone
									.getValue()) {
								iview.toastTitle(result.getError_reason());
								iview.timeCount();
							} else {
								iview.toastTitle(result.getError_reason());
							}
						}
					}

				});
	}

	/**
	 * 用手机号和验证码进行注册
	 * 
	 * @param phoneNum
	 *            手机号
	 * @param verificationNum
	 *            验证码
	 */
	public void checkVerificationNum(final String phoneNum,
			String verificationNum) {

		iview.startRequestData();
		RegisterB reg = new RegisterB();
		// addData runs before the request is made. A bad age therefore stops registration with an
		// exception before anything is sent.
		addData(reg, phoneNum, verificationNum);

		userController.mobile_register(reg,
				new RequestDataCallback<UserDetailP>() {
					@Override
					public void dataCallback(final UserDetailP obj) {

						if (checkCallbackData(obj, false)) {
							if (obj.getError() == BaseProtocol.Error.ErrorNone
									.getValue()) {
								currUser.setMobile(phoneNum);
								userController.saveLoginUser(obj,
										null);
								getAppController().bindPushCID();
								userController.loadGreetsToday();
								iview.bindSuccess(obj.getError_reason());
								// Runs last, after the login is saved, and reads the sex of the
								// current local user.
								after();
							} else {
								iview.requestDataFail(obj.getError_reason());
							}
						}
					}
				});
	}

	private void addData(RegisterB reg, String mobile, String verify_code) {
		// parseInt throws NumberFormatException when the age is null or not a whole number.
		reg.setAge(Integer.parseInt(currUser.getAge()));
		if (!TextUtils.isEmpty(currUser.getBirthday())) {
			reg.setBirthday(currUser.getBirthday());
		}
		if (!TextUtils.isEmpty(currUser.getCity())) {
			reg.setCity(currUser.getCity());
		}
		reg.setMobile(mobile);

		if (!TextUtils.isEmpty(currUser.getNickname())) {
			reg.setNickName(currUser.getNickname());
		}
		if (!TextUtils.isEmpty(currUser.getProvince())) {
			reg.setProvince(currUser.getProvince());

		}
		reg.setSex(currUser.getSex());
		// The nickname fills both nickName and userName. Mobile, sex and code are always set. The
		// other fields are copied only when non-empty.
		if (!TextUtils.isEmpty(currUser.getNickname())) {
			reg.setUserName(currUser.getNickname());
		}
		reg.setVerify_code(verify_code);

	}

	/**
	 * 判断是否是手机号
	 */
	public boolean isPhoneNum(String userPhone) {
		String pnExpression = "(\\d{11})"
				+ "|"
				+ "^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-"
				+ "(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$";
		// matches requires the whole string to fit one form: 11 digits, or 7 to 8 digits with an
		// optional 3 or 4 digit area code and dash and an optional dash plus 1 to 4 digit
		// extension. 010-12345678 passes and 123456789 fails.
		return userPhone.matches(pnExpression);
	}

	private void after() {
		StartProcess process = getAppController().getStartProcess();
		// With no start process the view is closed. Otherwise the start process decides what
		// follows registration.
		if (process == null) {
			iview.finish();
		} else {
			process.afterMobileRegister(userController.getCurrentLocalUser()
					.getSex());
		}
	}
}
