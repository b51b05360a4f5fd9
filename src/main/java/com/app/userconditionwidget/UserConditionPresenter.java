/*
 * Collects pending match-condition choices in mcondition and then sends them to the server as part
 * of the current local user. Setters for age, place, height, education and income only fill
 * mcondition. saveUserCondition copies the fields that were set into currUser, calls
 * updateDetails, and reports the outcome through the view.
 */
package com.app.userconditionwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class UserConditionPresenter extends Presenter {
	private IUserConditionView iview;
	private IUserController userController;
	private UserDetailP currUser;
	/**
	 * Holds only the choices made in this session; a field left null means "keep the user's
	 * current value".
	 */
	private UserDetailP mcondition;

	public UserConditionPresenter(IUserConditionView iview) {
		this.iview = iview;
		// currUser is read once here, so later changes to the stored local user aren't seen by
		// this presenter.
		userController = ControllerFactory.getUserController();
		currUser = userController.getCurrentLocalUser();
		mcondition = new UserDetailP();
	}

	public UserDetailP getUserDetailP() {
		return currUser;
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {

	}

	/*
	 * 保存年龄选择条件
	 */
	public void saveAgeCondition(String one, String two) {
		mcondition.setRe_min_age(one);
		mcondition.setRe_max_age(two);
	}

	// 保存地区选择条件
	public void savePlaceCondition(String one, String two) {
		mcondition.setRe_province(one);
		mcondition.setRe_city(two);
	}

	// 保存身高选择条件
	public void saveHeightCondition(String one, String two) {
		mcondition.setRe_min_height(one);
		mcondition.setRe_max_height(two);
	}

	// 保存学历选择条件
	public void saveEduCondition(String edu) {
		mcondition.setRe_education(edu);
	}

	// 保存收入选择条件
	public void saveIncomeCondition(String income) {
		mcondition.setRe_income(income);
	}

	/*
	 * 保存用户匹配选择条件
	 */
	public void saveUserCondition() {
		// currUser is changed in place before the request is sent, so it holds the new values
		// whatever the server answers.
		iview.startRequestData();
		if (mcondition.getRe_education() != null) {
			currUser.setRe_education(mcondition.getRe_education());
		}

		if (mcondition.getRe_income() != null) {
			currUser.setRe_income(mcondition.getRe_income());
		}

		// Age and height are copied as pairs, gated on the maximum: when a maximum is set, the
		// minimum is copied too, even if it is null.
		if (mcondition.getRe_max_age() != null) {
			currUser.setRe_max_age(mcondition.getRe_max_age());
			currUser.setRe_min_age(mcondition.getRe_min_age());
		}

		if (mcondition.getRe_max_height() != null) {
			currUser.setRe_max_height(mcondition.getRe_max_height());
			currUser.setRe_min_height(mcondition.getRe_min_height());
		}

		if (mcondition.getRe_province() != null) {
			currUser.setRe_province(mcondition.getRe_province());
		}

		if (mcondition.getRe_city() != null) {
			currUser.setRe_city(mcondition.getRe_city());
		}

		userController.updateDetails(currUser, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP result) {
				// The loading state ends before the result is checked, so it also ends when
				// checkCallbackData rejects the result.
				iview.requestDataFinish();

				if (!UserConditionPresenter.this.checkCallbackData(result, false))
					return;
				if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					// 用户保存条件成功
					iview.finish();
					userController.setCurrentLocalUser(currUser);
					iview.toastMsg(result.getError_reason());
				} else {
					iview.requestDataFail(result.getError_reason());
				}
			}
		});
	}

	/*
	 * 设置最小年龄
	 */
	public void setRequestMinAge(String age) {
		// Same field as the first argument of saveAgeCondition; the age wheel in the widget uses
		// these single-value setters.
		mcondition.setRe_min_age(age);
	}

	/*
	 * 设置最大年龄
	 */
	public void setRequestMaxAge(String maxage) {
		mcondition.setRe_max_age(maxage);
	}

	/*
	 * 设置最大身高
	 */
	public void setRequestMaxH(String maxh) {
		mcondition.setRe_max_height(maxh);
	}

	/*
	 * 设置最小身高
	 */
	public void setRequestMinH(String minh) {
		mcondition.setRe_min_height(minh);
	}

	@Override
	public void onDestroy() {

	}
}
