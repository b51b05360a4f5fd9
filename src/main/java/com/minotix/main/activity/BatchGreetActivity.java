/*
 * Batch greeting screen whose BatchGreetWidget is found in the layout once and started with this
 * activity as its view, showing a waiting dialog while requests run.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.batchgreet.BatchGreetWidget;
import com.app.batchgreet.IBatchGreetWidgetView;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class BatchGreetActivity extends YFBaseActivity implements
		IBatchGreetWidgetView {

	private BatchGreetWidget widget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		// The widget is looked up and started only on the first call; later calls return the same
		// instance without restarting it.
		if (widget == null) {
			widget = (BatchGreetWidget) findViewById(R.id.widget_batch_greet);
			widget.start(this);
		}
		return widget;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.activity_batch_greet_title);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
	}

	@Override
	public void startRequestData() {
		showProgress(R.string.activity_batch_greet_wait);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and never passed to super, so it does not close this screen;
		// any other key returns false without calling super.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
		}
		return flag;
	}

}
