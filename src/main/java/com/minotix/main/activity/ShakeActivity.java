/*
 * Hosts the shake widget and acts as its view. onCreateWidget also sets the title and a back arrow
 * that closes the screen. Greeting results are shown as toasts exactly as received.
 */
package com.minotix.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.shake.IShakeWidgetView;
import com.app.shake.ShakeWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class ShakeActivity extends YFBaseActivity implements IShakeWidgetView {
	private ShakeWidget shakeWidget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		setTitle(getResString(R.string.shake_title));
		shakeWidget = (ShakeWidget) findViewById(R.id.widget_shake);
		shakeWidget.setWidgetView(this);
		shakeWidget.start();
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return shakeWidget;
	}


	@Override
	public void greetSuccess(String message) {
		// Shows the message unchanged, with no default text for an empty string.
		showToast(message);
	}

	@Override
	public void greetFaild(String errorMessage) {
		showToast(errorMessage);
	}

	@Override
	public void shakeFaild(String errorMessage) {
	}

}
