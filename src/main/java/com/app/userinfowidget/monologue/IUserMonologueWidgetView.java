/*
 * Host view contract for monologue editing: show a dialog, and close.
 */
package com.app.userinfowidget.monologue;

import com.app.ui.IView;

public interface IUserMonologueWidgetView extends IView {

	public void showDialog();
	
	public void finish();
	
}
