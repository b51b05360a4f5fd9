/*
 * View contract for profile editing: show user data, open a picker by item index, close, and
 * supply phone and QQ text.
 */
package com.app.userinfowidget;

import com.app.model.protocol.UserDetailP;

public interface IUserInfoView extends IUserInfoWidgetView {

    public void setCurrUserData(UserDetailP user);

    public void dataPicker(int dataChooseIndex, UserDetailP user);

    public void finish();

    public String getPhone();

    public String getQQ();
}
