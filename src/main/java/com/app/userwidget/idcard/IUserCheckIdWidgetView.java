package com.app.userwidget.idcard;

import com.app.ui.IView;

/**
 * 账户认证检查回调接口
 * 
 *
 */
public interface IUserCheckIdWidgetView extends IView {

	/**
	 * 认证成功
	 */
	void checkSuccess();

	/**
	 * 认证姓名不对
	 */
	void showNameWrong();

	/**
	 * 身份证号码不对
	 */
	void showIDWrong();

	/**
	 * 充值
	 * @param sid 用户sid
	 */
	void buyBeans(String sid);

}
