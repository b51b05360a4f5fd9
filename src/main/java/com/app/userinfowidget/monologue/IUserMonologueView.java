/*
 * Monologue view type; it adds nothing to the widget view contract.
 */
package com.app.userinfowidget.monologue;

public interface IUserMonologueView extends IUserMonologueWidgetView {
	
}
