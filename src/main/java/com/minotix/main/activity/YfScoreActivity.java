/*
 * Shows the quiz score widget and turns its callbacks into navigation. answerQuesiton opens
 * YfAnswerActivity and checkAnswers opens YfCheckAnswerActivity. sendQuestion and sendmail both
 * open the chat with the other user, whose data comes from the widget's YfScorePresenter.
 * showYfScore stacks another score screen, and setYfQuestion does nothing.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.Yf_UserB;
import com.app.ui.BaseWidget;
import com.app.yfscore.IYfScorewidgetView;
import com.app.yfscore.YfScorePresenter;
import com.app.yfscore.YfScoreWidget;
import com.minotix.main.R;

public class YfScoreActivity extends YFBaseActivity implements IYfScorewidgetView {

	private YfScoreWidget scoreWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		scoreWidget = (YfScoreWidget) findViewById(R.id.widget_yfscore);
		scoreWidget.setWidgetView(this);
		scoreWidget.start();
		return scoreWidget;
	}

	@Override
	public void answerQuesiton() {
		goTo(YfAnswerActivity.class, null);
	}

	/**
	 * Sending a question and sending mail both open the chat with the other user of the scores.
	 */
	@Override
	public void sendQuestion() {
		chatWithOtherUser();
	}

	@Override
	public void sendmail() {
		chatWithOtherUser();
	}

	/**
	 * The chat takes the uid from its UIDForm and the user from temp data under that uid.
	 */
	private void chatWithOtherUser() {
		// The presenter is cast to YfScorePresenter, so the widget must be built with that
		// presenter type.
		Yf_UserB other = ((YfScorePresenter) scoreWidget.getPresenter()).getotherUser();
		// Only three fields are copied into the chat user: uid, nickname, and avatar_url, which
		// becomes the avatar.
		MessageUserB user = new MessageUserB();
		user.setUid(other.getUid());
		user.setNickname(other.getNickname());
		user.setAvatar(other.getAvatar_url());
		// The user is stored under its uid before navigation, so the chat screen can find it as
		// soon as it starts.
		ControllerFactory.getAppController().setTempData(user.getUid(), user);
		UIDForm form = new UIDForm();
		form.setUid(user.getUid());
		goTo(ChatActivity.class, form);
	}

	@Override
	public void checkAnswers() {
		goTo(YfCheckAnswerActivity.class, null);

	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		showToast(error);
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle("恋爱问答");
	}

	@Override
	public void showYfScore() {
		// This opens a new score screen on top of this one; the current screen is not finished.
		goTo(YfScoreActivity.class, null);
	}

	@Override
	public void setYfQuestion() {}
}
