/*
 * Drives the question sequence for the answer widget. getData takes the question set stored in app
 * temp data under "yf_question" and the other user under "yf_quser", fills list, sets totle and
 * notifies the view, which then calls next. next hands out questions in order with a step label
 * and flags the last one. submitAnswers sends the collected question-to-answer map with the stored
 * ids. Its lazily built callback stores a good reply as "yf_yuanfens" and reports either success
 * or the error reason.
 */
package com.app.yfanswer;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.YfQuestionsB;
import com.app.model.protocol.bean.Yf_UserB;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YfAnswerPresenter extends Presenter {

	/**
	 * index counts the questions already handed out, and totle is the list size set by getData.
	 */
	private int index = 0, totle = 0;
	private String qid, question_uid;
	private Yf_UserB userB;
	private List<YfQuestionsB> list = new ArrayList<YfQuestionsB>();
	private RequestDataCallback<Yf_YuanFensP> callback;
	IYfAnswerView iview;
	IUserController controller;

	private boolean last;

	public YfAnswerPresenter(IYfAnswerView iview) {
		this.iview = iview;
		controller = ControllerFactory.getUserController();

	}

	@Override
	public void onCreate(Context arg0) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return iview;
	}

	void initCallBack() {
		// The callback is built once and reused for every submit.
		if (callback == null) {
			callback = new RequestDataCallback<Yf_YuanFensP>() {

				@Override
				public void dataCallback(Yf_YuanFensP data) {
					iview.requestDataFinish();
					// The error code is examined only when checkCallbackData accepts the reply.
					if (checkCallbackData(data, false)) {
						if (data.getError() == 0) {
							getAppController().setTempData("yf_yuanfens", data);
							iview.submitSuccess();

						} else {
							iview.requestDataFail(data.getError_reason());
						}
					}
				}
			};
		}
	}

	public void next() {
		// With totle 3, calls at index 0, 1 and 2 show "(1/3)", "(2/3)" and "(3/3)". The third
		// call also fires lastStep and sets last, and a fourth call asks the view to submit. With
		// an empty list, this branch fires at once.
		if (index == totle) {
			iview.submit();
			return;
		}
		YfQuestionsB yfQuestionsB = list.get(index);
		index++;
		String step = "(" + index + "/" + totle + ")";
		iview.next(yfQuestionsB, step);
		iview.setpNext(step);
		if (index == totle) {
			iview.lastStep();
			last = true;
		}
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		Yf_YuanFensB yf_YuanFensB = (Yf_YuanFensB) getAppController()
				.getTempData("yf_question", true);

		userB = (Yf_UserB) getAppController().getTempData("yf_quser", false);

		if (yf_YuanFensB != null) {
			qid = yf_YuanFensB.getQid();
			question_uid = yf_YuanFensB.getQuestion_uid();
			if (yf_YuanFensB.getQuestions() != null) {
				list.addAll(yf_YuanFensB.getQuestions());
				iview.dataSuccess(list);
				// next compares index with totle, so the dataSuccess call after this line is the
				// one that shows the first question.
				totle = list.size();
				/**
				 *设置视图显示数据
				 */
				iview.dataSuccess(list);

			}
		}
	}

	/**
	 * 提交答案
	 * 
	 * @param questionAnswer
	 */
	public void submitAnswers(HashMap<Integer, Integer> questionAnswer) {
		initCallBack();
		iview.startRequestData();
		controller
				.yf_submitYfAnswers(question_uid, qid, questionAnswer, callback);
	}

	public boolean isLast() {
		return last;
	}

	public Yf_UserB getyfUserB() {
		return userB;
	}

}
