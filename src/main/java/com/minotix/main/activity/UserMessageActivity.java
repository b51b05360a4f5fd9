/*
 * Shows the do-not-disturb message settings. onCreateWidget binds and starts the settings widget
 * with this page as its view, onAfterCreate sets the title, and addViewAction adds a back arrow
 * that finishes the page. Network failures show a toast.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.message.IUserSettingMessageWidgetView;
import com.app.usersettingwidget.message.UserSettingMessageWidget;
import com.minotix.main.R;

public class UserMessageActivity extends YFBaseActivity implements IUserSettingMessageWidgetView{

    private UserSettingMessageWidget iWidget;
    @Override
    protected BaseWidget onCreateWidget() {
        iWidget=(UserSettingMessageWidget)findViewById(R.id.user_setting_message_widget);
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }
    protected void onAfterCreate(Bundle savedInstanceState){
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.string_user_set_title_no_disturbing);
    }
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(R.string.string_user_net_error);
    }
}
