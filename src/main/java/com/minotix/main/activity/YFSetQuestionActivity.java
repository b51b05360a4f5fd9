/*
 * Hosts the question-setting widget under a back arrow that closes the screen and a "保存" button
 * that asks the widget to save. onCreateWidget looks the widget up by id, hands it this activity
 * as its view and starts it. The widget later calls back into toChooseQuestion, and that opens
 * YFChooseQuestionActivity with the form the widget supplied.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.form.Form;
import com.app.ui.BaseWidget;
import com.app.yuanfenzhishu.YFSetQuestionWidget;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuMainView;
import com.minotix.main.R;

public class YFSetQuestionActivity extends YFBaseActivity implements IYuanFenZhiShuMainView {

	private YFSetQuestionWidget yfWidget;

	@Override
	public void toChooseQuestion(Form form) {
		goTo(YFChooseQuestionActivity.class, form);
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The click reads yfWidget, which is only assigned in onCreateWidget, so the widget must
		// exist before the button is tapped.
		setRightText("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yfWidget.saveQuestion();
			}
		});
		setTitle("恋爱问答");
		super.onAfterCreate(savedInstanceState);
	}

	@Override
	protected BaseWidget onCreateWidget() {
		yfWidget = (YFSetQuestionWidget) findViewById(R.id.YFSetQuestionWidget);
		yfWidget.setWidgetView(this);
		yfWidget.start();
		return yfWidget;
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress("读取数据中");
	}

	@Override
	public void requestDataFail(String error) {
		// A failed request shows the error text as a toast and nothing else.
		showToast(error);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
