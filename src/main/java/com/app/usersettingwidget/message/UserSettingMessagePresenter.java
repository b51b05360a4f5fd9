/*
 * Presenter for the message settings widget that only keeps its view and returns it from getIView,
 * while its lifecycle hooks do nothing.
 */
package com.app.usersettingwidget.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.activity.persenter.Presenter;
import com.app.ui.IView;

public class UserSettingMessagePresenter extends Presenter {
	private IUserSettingMessageView iview;
	private SharedPreferences shared;
	public UserSettingMessagePresenter(IUserSettingMessageView iview) {
		this.iview = iview;
	}

	@Override
	public void onCreate(Context ctx) {
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return iview;
	}

}
