/*
 * Pop-up question view: greet outcomes plus closing or hiding it.
 */
package com.app.popwidget;

public interface IPopQuestionView extends IPopQuestionWidgetView {
	/**
	 * 关闭问题弹出框，并隐藏
	 */
	void close();

	void goneQuestionWidget();
}
