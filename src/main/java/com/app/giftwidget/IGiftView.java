/*
 * View callbacks GiftPresenter uses to report page loads, the end of paging and dialog requests.
 */
package com.app.giftwidget;

import com.app.model.protocol.bean.GiftB;

public interface IGiftView extends IGiftWidgetView {
	public void getDataFail(String msg);
	public void addData();
	public void showlog(GiftB tag);
	public void getDataSuccess();
	public void noData();
}
