/*
 * Shows the answer-check widget under the title "查看答案", with a back arrow that closes the screen.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.checkanswers.YfcheckAnsswerWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class YfCheckAnswerActivity extends YFBaseActivity {
	
	private YfcheckAnsswerWidget widget;
	 
	@Override
	protected BaseWidget onCreateWidget() {
		// This class implements no widget view interface, so the widget is started without
		// setWidgetView, unlike the other quiz screens.
		widget=(YfcheckAnsswerWidget) findViewById(R.id.widget_yfcheckanswer);
		widget.start();
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle("查看答案");
	}

	@Override
	protected void addViewAction() {
		// The back arrow is attached after the base view actions have run.
		super.addViewAction();
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
}
