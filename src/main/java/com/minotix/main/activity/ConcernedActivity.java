/*
 * Screen listing users who follow the current user; ConcernedWidget loads the list while this
 * activity sets up the header, shows progress and opens user details.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.concernedwidget.ConcernedWidget;
import com.app.concernedwidget.IConcernedWidgetView;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class ConcernedActivity extends YFBaseActivity implements
		IConcernedWidgetView {
	public ConcernedWidget iwidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iwidget = (ConcernedWidget) findViewById(R.id.concerned_widget);
		// The view is set before start() so the widget can report request progress back here.
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightPic(R.drawable.refresh, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refresh arrow reloads the list through the widget.
				iwidget.refresh();
			}
		});
		setTitle(R.string.concerned_title);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Shows a progress dialog during each request; requestDataFinish hides it.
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

	@Override
	public void visite(String uid) {
		// The uid is wrapped in a UIDForm and opens DetailsActivity, the same screen as router
		// userDetails.
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);

	}
}
