/*
 * Shows an online-users list widget and acts as its view. onCreateWidget finds the widget in the
 * layout, binds this activity to it and starts it. After that the widget calls back here to report
 * data loads, greeting results, profile visits and loss of network. Each callback becomes a toast,
 * a progress change, or a move to DetailsActivity with the chosen uid.
 */
package com.minotix.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.app.activity.YFBaseActivity;
import com.app.model.form.UIDForm;
import com.app.onlinewidget.OnlineWidget;
import com.app.onlinewidget.OnlineWidgetView;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.minotix.main.R;

public class OnlineActivity extends YFBaseActivity implements
		OnlineWidgetView {
    /**
     * Assigned in onCreateWidget. Every widget callback arrives only after that assignment.
     */
    OnlineWidget iWidget;
	@Override
	public void getDataFail(String error) {
		hideProgress();
		// error must be non-null, since length() is called on it. An empty string falls back to
		// the generic data-fail resource text.
		if (error.length() == 0) {
			showToast(R.string.app_data_fail);
		} else {
			showToast(error);
		}
	}

	@Override
	public void getDataSuccess() {
		hideProgress();
	}

	@Override
	public void greetSuccess(String message) {
		showToast(TextUtils.isEmpty(message) ? getResString(R.string.app_great_success_default) : message);
	}

	@Override
	public void greetFail(String errorMsg) {
		showToast(TextUtils.isEmpty(errorMsg) ? getResString(R.string.app_great_fail) : errorMsg);
	}

	@Override
	public void greetFirst(String message) {
		// A null or empty message becomes the default success text. The first-greeting suffix is
		// then always appended, so "Hi" becomes "Hi" plus that suffix.
		message = TextUtils.isEmpty(message) ? getResString(R.string.app_great_success_default) : message;
		message = message + getResString(R.string.app_great_success_first);
		showToast(message);
	}

	@Override
	public void visite(String uid) {
		MLog.i("visite", uid);
		// The uid travels to DetailsActivity inside a UIDForm passed to goTo.
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);
	}

	@Override
	public void netUnable() {
		hideProgress();
		// Reveals the network_error panel and relabels its button. A click opens the system
		// network settings and hides only the button, so the panel itself stays visible.
		View v = this.findViewById(R.id.network_error);
		v.setVisibility(View.VISIBLE);
		Button btnNetError = (Button) v.findViewById(R.id.btn_network_error);
		btnNetError.setText(R.string.net_unable_open_netsetting_onpage);
		btnNetError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openNetSetting();
				// hides the clicked button
				view.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected BaseWidget onCreateWidget() {
		setTitle(getString(com.minotix.main.R.string.tab_online));
		iWidget = (OnlineWidget) findViewById(com.minotix.main.R.id.widget_online);
		// The view must be set before start so the widget has somewhere to send its callbacks.
		iWidget.setWidgetView(this);
		iWidget.start();
		return iWidget;
	}
	
	
	

	@Override
	protected void addViewAction() {
		super.addViewAction();
		// The back arrow simply closes this screen.
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
}
