/*
 * Hosts the registration widget and supplies RegisterProcessImpl as its start process.
 * Registration results come back as toasts and hide the progress dialog opened by
 * startRequestData. The title bar's right text swaps this screen for LoginActivity. The back key
 * notifies a service before closing.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.StartProcess;
import com.app.register.IRegisterWidgetView;
import com.app.register.RegisterWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;
import com.minotix.main.process.RegisterProcessImpl;

public class RegisterActivity extends YFBaseActivity implements IRegisterWidgetView {
	RegisterWidget iwidget;

	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.reg_title);
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		
		// Runs the base class's netUnable handling once, on every creation.
		netUnable();
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setRightText(R.string.reg_login, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goTo(LoginActivity.class, null);
				// finish follows goTo so the register screen is not left beneath the login screen.
				finish();
			}
		});

	}

	@Override
	protected BaseWidget onCreateWidget() {
		iwidget = (RegisterWidget) findViewById(R.id.widget_register);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}

	@Override
	public void regSuccess(String message) {
		// Success messages use the bottom toast and failures the normal one; both dismiss the
		// progress dialog.
		showToastBottom(message);
		hideProgress();
	}

	@Override
	public void regFail(String message) {
		showToast(message);
		hideProgress();
	}

	public StartProcess getStartProcess() {
		// A new RegisterProcessImpl is created on each call.
		return new RegisterProcessImpl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		// Reads the action and key code from the event itself. Only a back-key press goes through
		// sendBackIntentToService(true) and finish. Other events, including the back key's
		// release, go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			sendBackIntentToService(true);
			finish();
		} else {

			result = super.onKeyDown(keyCode, event);
		}
		return result;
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
}
