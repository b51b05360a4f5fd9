/*
 * Hosts the ID-check widget. A success shows a literal toast and closes the screen. Wrong-name and
 * wrong-ID cases get their own resource toasts, and any request failure shows one fixed failure
 * toast. Requests are covered by a progress dialog, and lost network shows a toast.
 */
package com.minotix.main.activity;

import android.view.View;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userwidget.idcard.IUserCheckIdWidgetView;
import com.app.userwidget.idcard.UserCheckIdWidget;
import com.minotix.main.R;

public class UserCheckIdActivity extends YFBaseActivity implements
		IUserCheckIdWidgetView {
	private UserCheckIdWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserCheckIdWidget) findViewById(R.id.widget_user_check_id);
		iWidget.setWidgetView(this);
		iWidget.start();
		setTitle(R.string.string_user_set_title_id);
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		return iWidget;
	}

	@Override
	public void checkSuccess() {
		// Uses a literal string rather than a resource, shown for the long duration.
		Toast.makeText(this, "认证成功", Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void buyBeans(String buyId) {

	}

	@Override
	public void showNameWrong() {
		showToast(R.string.name_wrong);
	}

	@Override
	public void showIDWrong() {
		showToast(R.string.id_wrong);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		// Every failure shows the same fixed text; the error string itself is not displayed.
		Toast.makeText(this, "认证失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// The progress dialog stays up until requestDataFinish hides it.
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	}

}
