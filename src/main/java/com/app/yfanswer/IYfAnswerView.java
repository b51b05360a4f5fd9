/*
 * Callbacks the answer presenter makes on its view: the loaded question list, each question with
 * its step label, the final question, and the request to submit.
 */
package com.app.yfanswer;

import com.app.model.protocol.bean.YfQuestionsB;

import java.util.List;

public interface IYfAnswerView extends IYfAnswerWidgetView {
	/**
	 * 数据请求成功的回调函数
	 * @param data
	 */
	public void dataSuccess(List<YfQuestionsB> data);


	/**
	 * 下一题
	 */
	public void next(YfQuestionsB twentyAnswersQuestionB,String step);


	/**
	 * 最后一题
	 */
	public void lastStep();


	/**
	 * 提交答案
	 */
	public void submit();


}
