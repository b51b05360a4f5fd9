/*
 * Hosts the credit settings widget and acts as its view callback. onCreateWidget binds and starts
 * the widget, which then drives the progress, toast and navigation callbacks below. onResume asks
 * the widget to refresh. The four to* callbacks open the info, photo, bind-phone and ID-check
 * screens, so returning from any of them re-runs that refresh.
 */
package com.minotix.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.credit.IUserSettingCreditWidgetView;
import com.app.usersettingwidget.credit.UserSettingCreditWidget;
import com.minotix.main.R;

public class UserCreditActivity extends YFBaseActivity implements IUserSettingCreditWidgetView {
    /**
     * Null until onCreateWidget assigns it; onResume dereferences it, so onCreateWidget must have
     * run first.
     */
    private UserSettingCreditWidget widget = null;
    @Override
    protected BaseWidget onCreateWidget() {
        widget = (UserSettingCreditWidget) findViewById(R.id.user_setting_credit_widget);
        widget.setWidgetView(this);
        widget.start();
        setTitle(R.string.string_user_set_title_credit);
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return widget;
    }

    @Override
    public void requestDataFail(String requestCode) {
        super.requestDataFail(requestCode);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Closes the spinner that startRequestData opened.
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("请求数据中");
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(R.string.string_user_net_error);
    }

    @Override
    public void toAddInfo() {
        goTo(UserInfoActivity.class, null);
    }

    @Override
    public void toPostPhoto() {
        goTo(UserPhotoActivity.class,null);
    }

    @Override
    public void toBindPhone() {
        goTo(UserBindPhoneActivity.class,null);
    }

    @Override
    public void toCheckID() {
        goTo(UserCheckIdActivity.class,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads credit data each time the page comes back to the foreground, including after a
        // sub-screen opened by a to* method is closed.
        widget.refresh();
    }
}
