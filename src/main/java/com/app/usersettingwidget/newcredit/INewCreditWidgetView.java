/*
 * Navigation callbacks that the host supplies for each credit task row.
 */
package com.app.usersettingwidget.newcredit;

import com.app.ui.IView;

public interface INewCreditWidgetView extends IView {

	public void toIDcard();
	public void toMoblie();
	public void toUpload();
	public void toComplete();
	
}
