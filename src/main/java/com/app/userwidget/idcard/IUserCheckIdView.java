package com.app.userwidget.idcard;

/**
 * 账户认证检查回调接口
 * 
 *
 */
public interface IUserCheckIdView extends IUserCheckIdWidgetView {

	/**
	 * 充值界面
	 */
	void showPay();

}
