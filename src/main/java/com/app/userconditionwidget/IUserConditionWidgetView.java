/*
 * Callbacks a host view gives the condition widget: toast messages and finishing, plus three
 * condition-kind constants.
 */
package com.app.userconditionwidget;

import com.app.ui.IView;

public interface IUserConditionWidgetView extends IView {
	public final static int AGE_CONDITION = 0;
	public final static int PLACE_CONDITION = 1;
	public final static int HEIGHT_CONDITION = 2;	
	public void toastMsg(String msg);

	public void finish();
}
