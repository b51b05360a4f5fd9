package com.app.onlinewidget;

import android.view.View;

/**
 * View callbacks for the online-user list, including the greeting outcomes.
 */
public interface IOnlineView extends OnlineWidgetView {
	/**
	 * 数据为空
	 */
	public void noData();

	/**
	 * 已经打过招呼
	 */
	public void alreadyGreet();
	/**
	 * 打招呼失败
	 * 
	 * @param error_reason
	 * @param uid
	 * @param v
	 */
	public void greetFail(String error_reason, String uid,  View v);	
	
	public void hiddenProgress();
	
	public void showProgress();

}
