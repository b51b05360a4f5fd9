/*
 * Callback that TextTimeCount calls from onFinish, after hiding its view, when its countdown ends.
 */
package com.app.message.chat;

public interface TxtTimeListener {
	void timerStop();
}
