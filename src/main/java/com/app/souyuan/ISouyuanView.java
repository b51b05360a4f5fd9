/*
 * Callbacks a search-result screen adds on top of the widget view: progress display, a greeting
 * failure tied to a row's view, an empty result and a repeat greeting.
 */
package com.app.souyuan;

import android.view.View;

public interface ISouyuanView extends ISouyuanWidgetView {

	void showProgress();

	void hiddenProgress();

	void greetFail(String error_reason, String uid, View view);

	void noData();

	void alreadyGreet();

}
