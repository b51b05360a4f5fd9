/*
 * Shows the love-quiz entry widget with a back arrow that closes the screen. When the widget calls
 * toSetQuestion, this screen opens YFSetQuestionActivity and finishes itself.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.yuanfenzhishu.YFSplashWidget;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuView;
import com.minotix.main.R;

/**
 * 恋爱测评主界面
 */
public class YFSplashActivity extends YFBaseActivity implements IYuanFenZhiShuView{

	private YFSplashWidget yfSplashWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		yfSplashWidget = (YFSplashWidget) findViewById(R.id.yfSplashWidget);
		yfSplashWidget.setWidgetView(this);
		yfSplashWidget.start();
		return yfSplashWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle("恋爱问答");

		super.onAfterCreate(savedInstanceState);
	}

	@Override
	public void toSetQuestion() {
		goTo(YFSetQuestionActivity.class, null);
		// Finishing here takes this entry screen off the stack, so pressing back on the
		// question-setting screen does not land on it again.
		finish();
	}

}
