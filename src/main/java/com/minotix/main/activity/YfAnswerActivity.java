/*
 * Hosts the answer widget and carries out what it reports. Each step tip is appended to the title,
 * and a successful submit replaces this screen with YfScoreActivity.
 */
package com.minotix.main.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.yfanswer.IYfAnswerWidgetView;
import com.app.yfanswer.YfAnswerWidget;
import com.minotix.main.R;

public class YfAnswerActivity extends YFBaseActivity implements IYfAnswerWidgetView {

	private YfAnswerWidget widget;

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (YfAnswerWidget) findViewById(R.id.widget_yfanswer);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	public void submitSuccess() {
		goTo(YfScoreActivity.class, null);
		finish();
	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		showToast(error);
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
	}

	@Override
	public void startRequestData() {

	}

	@Override
	public void requestDataFinish() {
		hideProgress();
	}

	@Override
	public void setpNext(String tip) {
		setTitle("回答问题" + tip);
	}

}
