/*
 * Base view contract for the message settings widget, adding nothing beyond IView.
 */
package com.app.usersettingwidget.message;

import com.app.ui.IView;

public interface IUserSettingMessageWidgetView extends IView {
		
}
