/*
 * Extends the widget view with showing or clearing a ring message.
 */
package com.app.hellovoice;

public interface IHelloVoiceView extends IHelloVoiceWidgetView {

	void has_ring_message(int strResId);
	
	void do_not_have_ring_message();
}
