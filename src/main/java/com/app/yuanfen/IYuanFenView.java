/*
 * Adds progress, empty-list, province refresh and already-greeted callbacks to the widget view.
 */
package com.app.yuanfen;

public interface IYuanFenView extends IYuanFenWidgetView {

	void hiddenProgress();

	void noData();

	void refreshProvince();

	void showProgress();

	void alreadyGreet();
}
