/*
 * Navigation calls that FoundWidget forwards to its host view, one per entry.
 */
package com.app.foundwidget;

import com.app.ui.IView;

public interface IFoundWidgetView extends IView{

	void toShake();

	void toBottle();

	void toOnline();

	void toLAWD();

	//跳转到我的礼品
	void toMyGift();

	void toCharm();

	void toWealth();
}
