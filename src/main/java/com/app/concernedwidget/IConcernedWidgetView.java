/*
 * View that can open a user's page given a key; follower rows use it to visit users.
 */
package com.app.concernedwidget;

import com.app.ui.IView;

public interface IConcernedWidgetView extends IView {
	public void visite(String key);
}
