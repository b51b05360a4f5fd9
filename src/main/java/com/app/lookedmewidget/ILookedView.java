/*
 * Callbacks the presenter uses to drive the visitor screen: navigation, dialogs, and list updates.
 */
package com.app.lookedmewidget;

public interface ILookedView extends ILookedWidgetView{
	
	void toJoinVIP();
	
	void seeFollowerDetail(String uid);

	void addData();

	void showBuyVipDialog();

	void showNoPeopleLook();

	void noData();
	
}
