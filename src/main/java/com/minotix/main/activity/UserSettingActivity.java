/*
 * Settings hub page: the settings widget reports taps here and each handler opens a sub-page.
 * Credit goes to UserCreditActivity, account to UserAccountActivity and do-not-disturb to
 * UserMessageActivity; the security, help and about-us handlers do nothing in this class. The
 * version check is split across two callbacks. startCheckUpdate shows a progress indicator, then
 * toUpdate either reports that the app is current or shows the new-version dialog.
 */
package com.minotix.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.IUserSettingWidgetView;
import com.app.usersettingwidget.UserSettingWidget;
import com.app.widget.DialogBuilder;
import com.minotix.main.R;

/**
 * 设置页面
 */
public class UserSettingActivity extends YFBaseActivity implements IUserSettingWidgetView{
    private UserSettingWidget userSettingWidget;
    @Override
    protected BaseWidget onCreateWidget() {
        userSettingWidget = (UserSettingWidget) findViewById(R.id.user_setting_widget);
        userSettingWidget.setWidgetView(this);
        userSettingWidget.start();
        setTitle(R.string.string_user_set_title_setting);
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return userSettingWidget;
    }

    @Override
    public void toCreditSet() {
        goTo(UserCreditActivity.class,null);
    }

    @Override
    public void toAccountSet() {
        goTo(UserAccountActivity.class,null);
    }

    @Override
    public void toSecurityWeb() {

    }

    @Override
    public void toHelpWeb() {

    }

    @Override
    public void toAboutUsWeb() {

    }

    @Override
    public void toDisturbingSet() {
      goTo(UserMessageActivity.class,null);
    }

    @Override
    public void startCheckUpdate() {
        showProgress(R.string.user_setting_main_update_loading);
    }

    @Override
    public void toUpdate(IAppController iController, SoftVersionP softVersionP) {
        // A null SoftVersionP gives the "latest version" toast. Any non-null value is passed,
        // together with the controller, to the shared DialogBuilder instance.
        if (softVersionP == null) {
            showToast(R.string.user_setting_main_update_latest);
        } else {
            DialogBuilder.Instance().showNewVersionTipDialog(iController,
                    softVersionP);
        }
    }

}
