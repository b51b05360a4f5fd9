/*
 * Declares the navigation and toast callbacks that an account page forwards to its host, plus two
 * integer codes for the bind-phone and change-password targets.
 */
package com.app.usersettingwidget.account;

import com.app.ui.IView;

/**
 * 用户账号页统一接口
 */
public interface IUserSettingAccountWidgetView extends IView {
	final static int BIND_PHONE = 0;
	final static int AMEND_PASSWORD = 1;
	// /////////////////////////////判断跳转界面
	/**
	 * 跳转到绑定手机
	 */
	void toBindPhone();

	/**
	 * 跳转到修改密码
	 */
	void toAmendPassword();

	/**
	 * 界面显示提示消息
	 * 
	 * @param message
	 */
	void showToast(String message);
}
