/*
 * Handles the pop-up question's actions for its view: greeting the asker through a single reused
 * callback, opening the asker's profile, and a 20-second auto-close timer. showQuestion posts the
 * view's close after 20 000 ms and finisQuestion cancels that post; visite needs setCurrQuestion
 * to have been called first.
 */
package com.app.popwidget;

import android.content.Context;
import android.os.Handler;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.IView;

public class PopQuestionPresenter extends Presenter {

	private Handler handler = null;
	private Runnable runnable = null;
	private NotifiesItemB currQuestion = null;
	private IUserController userController = null;
	private IPopQuestionView iview = null;
	private RequestDataCallback<GreetP> callbackGreat = null;

	public PopQuestionPresenter(IPopQuestionView iview) {
			this.iview = iview;
			userController = ControllerFactory.getUserController();
			initGreatCallback();
	}

	@Override
	public void onCreate(Context intent) {

	}

	@Override
	public void onDestroy() {

	}

	private void initGreatCallback() {
		if (callbackGreat == null) {
			callbackGreat = new RequestDataCallback<GreetP>() {

				@Override
				public void dataCallback(GreetP obj) {
					// A null reply is split by connectivity: greetFail with an empty message if
					// the network is up, otherwise the no-network prompt.
					if (obj == null) {
						if (isNetAvailable()) {
							iview.greetFail("");
						} else {
							iview.netUnablePrompt();
						}
						return;
					}
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// Success is reported through greetFirst, not greetSuccess, with the
						// reply's reason text.
						iview.greetFirst(obj.getError_reason());
					} else {
						iview.greetFail(obj.getError_reason());
					}
				}

			};
		}
	}

	public void greet(String uid) {
		userController.greet(uid, "pop", callbackGreat);
	}

	public void showQuestion() {
		if (handler == null) {
			// Created lazily on the first show, bound to the calling thread's looper.
			handler = new Handler();
		}
		if (runnable == null) {
			runnable = new Runnable() {
				@Override
				public void run() {
					iview.close();
				}

			};
		}
		handler.postDelayed(runnable, 20 * 1000);
	}

	public void finisQuestion() {
		if (handler != null) {
			// Removes every pending post of the close runnable; before the first showQuestion
			// there is no handler and nothing to cancel.
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public NotifiesItemB getCurrQuestion() {
		return currQuestion;
	}

	public void setCurrQuestion(NotifiesItemB currQuestion) {
		this.currQuestion = currQuestion;
	}

	public void visite() {
		UIDForm form = new UIDForm();
		form.setUid(currQuestion.getUid());
		form.setStatus(true);
		getAppController().getFunctionRouter().userDetails(form);
	}

}
