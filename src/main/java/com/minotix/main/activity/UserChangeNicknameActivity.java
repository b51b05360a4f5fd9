/*
 * Hosts the nickname widget. Both the back arrow and the back key call the widget's skip, so the
 * widget controls leaving. Requests show a saving progress dialog. Failures, lost network and the
 * widget's warning each produce a toast.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userinfowidget.nickname.IUserNickNameWidgetView;
import com.app.userinfowidget.nickname.UserNickNameWidget;
import com.minotix.main.R;

public class UserChangeNicknameActivity extends YFBaseActivity implements
		IUserNickNameWidgetView {
	private UserNickNameWidget iWidget;

	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.string_user_change_nick_name);
		
	};

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same path as the hardware back key: skip, not finish.
				iWidget.skip();

			}
		});
	};

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserNickNameWidget) findViewById(R.id.widget_user_nickname);
		iWidget.setWidgetView(this);
		iWidget.start();
		return iWidget;
	};

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		// Shows the raw error text after the base handling.
		showToast(error);
	};

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	};

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.string_user_saving, true);
	};

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed. Every other key returns false without reaching
		// super.onKeyDown.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			iWidget.skip();
			result = true;
		}
		return result;

	};

	@Override
	public void toastWarn() {
		// Always shows the fixed nickname-warning resource, regardless of the input.
		showToast(R.string.user_nickname_warn);
	}
}
