/*
 * Widget callbacks for a loaded page (true means received) and for reaching the last page.
 */
package com.app.giftreceive;

public interface IGiftReceiveView extends IGiftReceiveWidgetView {

	void dataSuccess(boolean received);
	void noData();
}
