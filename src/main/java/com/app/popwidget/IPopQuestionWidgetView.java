/*
 * Host callbacks for greet outcomes, each carrying a message text.
 */
package com.app.popwidget;

import com.app.ui.IView;

public interface IPopQuestionWidgetView extends IView {

	void greetFail(String msg);

	void greetSuccess(String msg);

	void greetFirst(String msg);
}
