/*
 * Hosts a search-list widget plus an ad widget for the SEARCH position, and acts as the list's
 * view. The activity is added to ActivityManager when its content is created. The refresh button
 * and refreshData both reload the list. When the network returns while the error panel is showing,
 * the panel is hidden and the first page is requested again. The other callbacks match the online
 * screen: toasts, progress changes, or DetailsActivity opened with a uid.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.adwidget.ADWidget;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ADB;
import com.app.souyuan.ISouyuanWidgetView;
import com.app.souyuan.SouyuanPresenter;
import com.app.souyuan.SouyuanWidget;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.minotix.main.R;

public class SouyuanActivity extends YFBaseActivity implements
		ISouyuanWidgetView {
	private SouyuanWidget souyuanWidget = null;
	private ADWidget adWidget;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.souyuan_title);
		// Records this screen in the shared ActivityManager instance alongside other tracked
		// activities.
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		showRightRefresh(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				souyuanWidget.refresh();
			}
		});
		
	}

	@Override
	protected void netisAvailable() {
		super.netisAvailable();
		View v = this.findViewById(R.id.network_error);
		// Reloads only if the error panel is visible, meaning netUnable showed it earlier.
		// Otherwise a network return does nothing beyond super.
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
			// The cast assumes the list widget's presenter is a SouyuanPresenter.
			SouyuanPresenter souyuan = (SouyuanPresenter) souyuanWidget
					.getPresenter();
			souyuan.getFirstPage();
		}
	}

	protected void refreshData() {
		super.refreshData();
		souyuanWidget.refresh();
	};

	@Override
	protected BaseWidget onCreateWidget() {
		souyuanWidget = (SouyuanWidget) findViewById(R.id.widget_souyuan);
		souyuanWidget.setWidgetView(this);
		souyuanWidget.start();
		// Only souyuanWidget is returned as the main widget, so the ad widget is registered
		// separately via registerWidget. Ads are requested only after the ad widget's start.
		adWidget = (ADWidget) findViewById(R.id.widget_ad);
		registerWidget(adWidget);
		adWidget.start();
		adWidget.getAD(ADB.ADPosition.SEARCH);
		return souyuanWidget;
	}

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	public void getDataFail(String error) {
		hideProgress();
		// error must be non-null. An empty one shows the generic data-fail text.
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
		// A null or empty message becomes the default success text, and the first-greeting suffix
		// is always appended after it.
		message = TextUtils.isEmpty(message) ? getResString(R.string.app_great_success_default) : message;
		message = message + getResString(R.string.app_great_success_first);
		showToast(message);
	}

	@Override
	public void visite(String uid) {
		MLog.i("visite", uid);
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);
	}

	@Override
	public void netUnable() {
		hideProgress();
		// This panel is what netisAvailable checks and hides again.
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
	protected void onResume() {
		super.onResume();
	}

}
