/*
 * Declares the navigation callbacks that a credit page forwards to its host, plus four integer
 * codes for the add-info, photo, bind-phone and ID-check targets.
 */
package com.app.usersettingwidget.credit;

import com.app.ui.IView;

/**
 * 用户信用页统一接口
 */
public interface IUserSettingCreditWidgetView extends IView {
	final static int ADD_INFO = 0;
	final static int POST_PHOTO = 1;
	final static int BIND_PHONE = 2;
	final static int CHECK_ID = 3;
	// /////////////////////////////判断跳转界面
	/**
	 * 跳转到补全信息
	 */
	void toAddInfo();

	/**
	 * 跳转到补全照片
	 */
	void toPostPhoto();

	/**
	 * 跳转到输入验证码界面
	 */
	void toBindPhone();

	/**
	 * 跳转到身份验证界面
	 */
	void toCheckID();
}
