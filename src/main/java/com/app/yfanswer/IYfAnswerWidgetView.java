/*
 * Host callbacks for when submitted answers are accepted and for the step label of the question
 * shown, such as "(2/5)".
 */
package com.app.yfanswer;

import com.app.ui.IView;

public interface IYfAnswerWidgetView extends IView{
	/**
	 * 提交成功
	 */
	public void submitSuccess();

	/**
	 *  下一题的步骤
	 */
	public void setpNext(String step);

}
