/*
 * Marker view type for the message settings widget contract.
 */
package com.app.usersettingwidget.message;

public interface IUserSettingMessageView extends IUserSettingMessageWidgetView {
	
}
