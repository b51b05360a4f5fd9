/*
 * Callbacks a view gets about network state and data-request progress.
 */
package com.app.ui;

public interface IView {
	void netUnable();
	void netUnablePrompt();
	void startRequestData();
	void requestDataFail(String message);
	void requestDataFinish();
}
