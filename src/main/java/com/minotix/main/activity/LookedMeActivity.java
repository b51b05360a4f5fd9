/*
 * Screen listing who has looked at the user. LookedWidget loads the data after being given this
 * activity as its view. After creation the title bar gets a back arrow that finishes the screen, a
 * refresh icon that reloads the widget, and the looked_title text. Loading shows a progress
 * dialog, which is hidden when the request finishes.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.lookedmewidget.ILookedWidgetView;
import com.app.lookedmewidget.LookedWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class LookedMeActivity extends YFBaseActivity implements
		ILookedWidgetView {

	/**
	 * Public field that is set in onCreateWidget and read by the refresh click listener when it is
	 * clicked.
	 */
	public LookedWidget iwidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iwidget = (LookedWidget) findViewById(R.id.looked_widget);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LookedMeActivity.this.finish();
			}
		});

		setRightPic(R.drawable.refresh, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iwidget.refresh();
			}
		});

		setTitle(R.string.looked_title);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
	}
}
