/*
 * Names the view type the nickname presenter drives; adds no members.
 */
package com.app.userinfowidget.nickname;

public interface IUserNickNameView extends IUserNickNameWidgetView {

}
