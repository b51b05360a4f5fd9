/*
 * Adds the two outcomes of the online-search permission check to the navigation view.
 */
package com.app.foundwidget;

public interface IFoundView extends IFoundWidgetView{

	/**
	 * 提示开通VIP
	 */
	void payVip();


	void getAbilitiesSuccess();
}
