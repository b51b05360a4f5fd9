/*
 * Drift bottle screen that starts a BottleWidget and routes the back key and header back arrow,
 * progress and errors between the widget and the activity.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.bottle.BottleWidget;
import com.app.bottle.IBottleWidgetView;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class BottleActivity extends YFBaseActivity implements IBottleWidgetView {

	private BottleWidget bottleWidget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		bottleWidget = (BottleWidget) findViewById(R.id.widget_bottle);
		// The view must be set before start() so the widget can report progress back to this
		// activity.
		bottleWidget.setWidgetView(this);
		bottleWidget.start();
		return bottleWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle("漂流瓶");
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back key event, with repeat count 0, goes to the widget's back();
		// held-down repeats and other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			bottleWidget.back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress("请求数据中");
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		// Request errors are shown to the user as a toast with the widget's message.
		showToast(error);
	}

	public void back() {
		// Closes the screen; the header arrow finishes directly, while the back key goes through
		// the widget instead.
		finish();
	}

	public void backMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
