package com.app.usersettingwidget.account;

import com.app.model.protocol.UserDetailP;

/**
 * 用户账号页前端接口
 */
public interface IUserSettingAccountView extends IUserSettingAccountWidgetView {

	/**
	 * 设置用户数据
	 * 
	 * @param currUser
	 */
	void setUserSettingAccoutData(UserDetailP currUser);

	/**
	 * 界面显示用户修改密码失败消息
	 */
	void showChangeError();
}
