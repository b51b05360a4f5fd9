/*
 * Callbacks the follower presenter uses to drive the follower widget: VIP prompts, detail
 * navigation and new data.
 */
package com.app.concernedwidget;

public interface IConcernedView extends IConcernedWidgetView {

	public void toJoinVIP();
	
	public void seeFollowerDetail(String uid);

	public void addData();
	
	public void showBuyVipDialog();
	
	public void showNoPeopleConcerned();

}
