/*
 * View contract used by the condition presenter, adding nothing to IUserConditionWidgetView.
 */
package com.app.userconditionwidget;

public interface IUserConditionView extends IUserConditionWidgetView {

}
