/*
 * Declares the login view callbacks for listing saved accounts, filling one into the form, and
 * deleting one.
 */
package com.app.login;

import com.app.model.protocol.UserDetailP;

import java.util.List;

public interface ILoginView extends ILoginWidgetView {
    public void showUserListView(List<UserDetailP> list);

    public void setAccount(UserDetailP data);

    public void deleteAccount(UserDetailP data);
}
