/*
 * Hosts the account-settings widget. onCreateWidget binds and starts it, then sets the title and a
 * closing back arrow. A saving progress dialog covers each request, and the widget's request to
 * bind a phone opens UserBindPhoneActivity.
 */
package com.minotix.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.account.IUserSettingAccountWidgetView;
import com.app.usersettingwidget.account.UserSettingAccountWidget;
import com.minotix.main.R;

public class UserAccountActivity extends YFBaseActivity implements
		IUserSettingAccountWidgetView {

	private UserSettingAccountWidget iwidget;

	protected BaseWidget onCreateWidget() {
		iwidget = (UserSettingAccountWidget) findViewById(R.id.user_setting_account_widget);
		iwidget.setWidgetView(this);
		iwidget.start();
		setTitle(R.string.string_user_set_title_account);
		
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return iwidget;
	};


	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// The dialog stays up until requestDataFinish calls hideProgress.
		showProgress(R.string.string_user_saving, true);

	}

	@Override
	public void toAmendPassword() {

	}

	@Override
	public void toBindPhone() {
		// No form is passed, so the bind-phone screen starts without parameters.
		goTo(UserBindPhoneActivity.class, null);
	}
	
}
