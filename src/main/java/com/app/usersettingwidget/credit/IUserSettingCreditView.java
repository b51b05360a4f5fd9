package com.app.usersettingwidget.credit;

import com.app.model.protocol.UserDetailP;

/**
 * Credit page view. setText takes its values in HonestP order: total, integrity, integrity stars,
 * mobile stars, ID card stars, album stars.
 */
public interface IUserSettingCreditView extends IUserSettingCreditWidgetView {

	/**
	 * 积分参数调用
	 * 
	 * @param totalStar
	 *            总积分
	 * @param dataPersent
	 *            信息百分比
	 * @param dataStar
	 *            补全信息积分
	 * @param phoneStar
	 *            绑定手机积分
	 * @param idStar
	 *            身份证验证积分
	 * @param albumStar
	 *            相册积分
	 */
	void setText(int totalStar, int dataPersent, int dataStar, int phoneStar,
			int idStar, int albumStar);

	/**
	 * 刷新界面 若本地数据中 手机以及身份证已验证，则将按钮设置为“重新验证”
	 * 
	 * @param currUser
	 */
	void refreshUserCreitData(UserDetailP currUser);

}
