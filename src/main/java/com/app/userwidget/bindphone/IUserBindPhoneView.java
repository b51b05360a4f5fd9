package com.app.userwidget.bindphone;

/**
 * 手机认证界面控制
 * 
 *
 */
public interface IUserBindPhoneView extends IUserBindPhoneWidgetView{
	
	/**
	 * 验证码功能提示或重新验证再可点击的提示
	 * @param time 提示时间
	 */
	void changeBtn(int time);
	
	/**
	 * 验证码发送成功设置下一步按钮可点击
	 */
	void setBtnClickable();

}
