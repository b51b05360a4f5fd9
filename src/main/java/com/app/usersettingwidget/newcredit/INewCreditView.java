/*
 * View contract for the credit widget that receives the star counts and the user record to
 * display, in addition to the navigation callbacks.
 */
package com.app.usersettingwidget.newcredit;

import com.app.model.protocol.UserDetailP;

public interface INewCreditView extends INewCreditWidgetView {

	public void setText(int total,int integrity,int integrity_stars,int mobile_stars,int idcard_stars,int album_stars);
	public void refreshUserInfo(UserDetailP userDetailP);
}
