package com.app.shake;

import com.app.ui.IView;

/**
 * Host callbacks of the shake widget; each gets the text to show.
 */
public interface IShakeWidgetView extends IView {

	void greetSuccess(String message);

	void greetFaild(String errorMessage);

	/**
	 * The host is told only of failed shakes; there is no success callback here.
	 */
	void shakeFaild(String errorMessage);
}
