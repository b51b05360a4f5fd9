/*
 * Checks an ID card number and a name locally, then submits them through the user controller for
 * identity authentication. The server's error code is mapped to one of three outcomes: success, a
 * fee prompt, or a failure message. The local checks run in order (empty name, empty number, then
 * the number pattern), and a failed check reports through the view without contacting the server.
 * The local user read at construction supplies the sid used for payment.
 */
package com.app.userwidget.idcard;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定身份证
 * 
 *
 */
public class UserCheckIdPresenter extends Presenter {

	private UserDetailP currUser;
	private IUserCheckIdView iview;
	private IUserController userController;//!Do not delete 控制器



	public UserCheckIdPresenter(IUserCheckIdView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		// getSid relies on this user read once at construction.
		currUser = userController.getCurrentLocalUser();

	}

	public UserDetailP getCurrUser() {
		return currUser;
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
	 * 身份证认证
	 * 
	 * @param idName
	 *            身份证号码
	 * @param userName
	 *            姓名
	 */

	public void registerID(final String idName, final String userName) {
		// checkElementRight has already shown its own error when it returns false, so nothing more
		// is reported here.
		if (checkElementRight(userName, idName)) {
			if (checkIsID(idName)) {
				iview.startRequestData();
				userController.idcardAuth(idName, userName,
						new RequestDataCallback<GeneralResultP>() {

							@Override
							public void dataCallback(GeneralResultP object) {
								iview.requestDataFinish();
								if (checkCallbackData(object, false)) {
									if (object.getError() == BaseProtocol.Error.ErrorNone
											.getValue()) {
										iview.checkSuccess();

									} else if (object.getError() == BaseProtocol.Error.ErrorFeeGuide
											.getValue()) {
										iview.showPay();
									} else {
										iview.requestDataFail(object.getError_reason());
									}
									
								}

							}
						});
			} else {
				iview.showIDWrong();
			}
		}
	}

	/**
	 * 检查姓名和身份证号码是否合格
	 * 
	 * @param userName
	 *            姓名
	 * @param idName
	 *            身份证号码
	 * @return true 合格
	 */
	private boolean checkElementRight(String userName, String idName) {
		boolean b = false;
		// The name is checked first, so when both fields are empty only the name error is shown.
		if (userName.equals("")) {
			iview.showNameWrong();
		} else if (idName.equals("")) {
			iview.showIDWrong();
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 检查是否为身份证
	 * 
	 * @param idNum
	 *            身份证号码
	 * @return true 为身份证
	 */
	public boolean checkIsID(String idNum) {
		// Accepts either 17 digits followed by a digit or an uppercase X, or 15 digits; a
		// lowercase x does not match the first form.
		String regExp = "([0-9]{17}([0-9]|X))|([0-9]{15})";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(idNum);
		// find() looks for a match anywhere in the input instead of requiring the whole string to
		// match.
		return m.find();
	}

	/**
	 * 获取用户sid
	 */
	public String getSid() {
		return currUser.getSid();
	}
}
