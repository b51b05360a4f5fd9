/*
 * Hosts the phone-binding widget and acts as its view. A progress dialog covers each request.
 * Failures and lost network become toasts, and toastTitle maps a status flag to a success or error
 * message. A successful bind shows the returned text and closes the screen.
 */
package com.minotix.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.userwidget.bindphone.IUserBindPhoneWidgetView;
import com.app.userwidget.bindphone.UserBindPhoneWidget;
import com.minotix.main.R;

public class UserBindPhoneActivity extends YFBaseActivity implements
		IUserBindPhoneWidgetView {
	private UserBindPhoneWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserBindPhoneWidget) findViewById(R.id.widget_user_bind_phone);
		iWidget.setWidgetView(this);
		iWidget.start();
		setTitle(R.string.string_user_set_title_mobile);
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		return iWidget;
	}

	@Override
	protected Presenter getPresenter() {
		return null;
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
		// The base handling runs first; then the raw error text is shown at the bottom.
		showToastBottom(error);
	}

	@Override
	public void toastTitle(boolean status) {
		// true shows the phone-success resource and false the phone-error resource.
		if (status) {
			showToast(R.string.string_user_phone_success);
		} else {
			showToast(R.string.string_user_phone_error);
		}

	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	}

	@Override
	public void bindSuccess(String str) {
		showToast(str);
		// Closing after a bind returns to the screen that opened this one, such as the account
		// settings.
		finish();
	}

}
