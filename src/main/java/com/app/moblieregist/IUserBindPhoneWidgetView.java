/*
 * Adds the countdown trigger to the phone-binding view callbacks.
 */
package com.app.moblieregist;

public interface IUserBindPhoneWidgetView extends IUserBindPhoneView {

	void timeCount();
	
}
