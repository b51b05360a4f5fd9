/*
 * Declares the callbacks a host screen implements so the phone-binding widget can forward success,
 * input-check and close events to it.
 */
package com.app.userwidget.bindphone;

import com.app.ui.IView;

public interface IUserBindPhoneWidgetView extends IView {

	/**
	 * 绑定手机成功
	 */
	void bindSuccess(String error_reason);

	/**
	 * 手机号码输入不正确提示
	 * 
	 * @param numberValid
	 *            手机号是否有效
	 */
	void toastTitle(boolean numberValid);

	/**
	 * 关闭界面
	 */
	void finish();

}
