/*
 * Nearby screen wrapping a RadarWidget. The widget is bound to this view and started in
 * onCreateWidget, the right refresh button triggers a manual radar change, and the left arrow
 * finishes the screen. Greeting callbacks become toasts, with fallback strings for empty messages.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.ActivityManager;
import com.app.radar.IRadarWidgetView;
import com.app.radar.RadarWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class NearbyActivity extends YFBaseActivity implements IRadarWidgetView {
	private RadarWidget radar = null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.nearby_title);
		// Registers this screen in the shared ActivityManager list.
		ActivityManager.getInstance().addActivity(this);
	}


	@Override
	protected void addViewAction() {
		super.addViewAction();
		showRightRefresh(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radar.changeByHand();
			}
			
		});
		
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener(){

			@Override
			public void onClick(View arg0) { 
				finish();	
			}
		});
	}
	
	
	@Override
	protected BaseWidget onCreateWidget() {
		this.radar = (RadarWidget)findViewById(R.id.widget_radar);
		this.radar.setWidgetView(this);
		this.radar.start();
		return this.radar;
	}


	@Override
	public void greatFail(String msg) {
		// A null or empty message falls back to the default greeting-failure text.
		this.showToast(TextUtils.isEmpty(msg) ? getResString(R.string.app_great_fail) : msg);
	}


	@Override
	public void greatSuccess(String msg) {
		this.showToast(msg);
	}


	@Override
	public void greatFirst(String msg) {
		// An empty message is replaced by the default success text, and the first-greeting suffix
		// is appended in both cases.
		if (TextUtils.isEmpty(msg)) {
			msg = getResString(R.string.app_great_success_default);
		}
		msg =  msg + getResString(R.string.app_great_success_first);
		this.showToast(msg);
	}


	@Override
	public void showShakeHelp() {
		
	}

}
