/*
 * Hosts the user-condition widget. onCreateWidget binds and starts it, then sets the title, a
 * closing back arrow and a literal save text. Save goes through the widget's presenter, and the
 * resulting request shows a saving dialog until it finishes. Messages from the widget and lost
 * network appear as toasts.
 */
package com.minotix.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userconditionwidget.IUserConditionWidgetView;
import com.app.userconditionwidget.UserConditionPresenter;
import com.app.userconditionwidget.UserConditionWidget;
import com.minotix.main.R;

public class UserConditionActivity extends YFBaseActivity implements
        IUserConditionWidgetView {

    private UserConditionWidget iWidget;

     
    @Override
    protected BaseWidget onCreateWidget() {
        iWidget = (UserConditionWidget) findViewById(R.id.user_condition_widget);
        iWidget.setWidgetView(this);
        iWidget.start();
        setTitle(R.string.string_user_set_title_condition);
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The label is a literal string rather than a resource.
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the widget's presenter is a UserConditionPresenter. Saving runs
                // there rather than in the activity.
                UserConditionPresenter p = (UserConditionPresenter) iWidget.getPresenter();
                p.saveUserCondition();
            }
        });
        return iWidget;
    }

    @Override
    public void toastMsg(String text) {
        // Shows the widget's text unchanged.
        showToast(text);

    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
    }

    @Override
    public void netUnable() {
        super.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(R.string.string_user_net_error);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Hides the dialog opened in startRequestData.
        hideProgress();

    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.string_user_saving, true);
    }
}
