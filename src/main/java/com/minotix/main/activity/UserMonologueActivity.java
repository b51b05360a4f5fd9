/*
 * Edits the personal monologue text. The monologue widget does the work and reports back through
 * these callbacks, which show a saving spinner, error toasts and, through showDialog, a warning
 * when the text is too short. The title and a back arrow that finishes the page are set inside
 * onCreateWidget, right after the widget starts.
 */
package com.minotix.main.activity;

import android.app.AlertDialog;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userinfowidget.monologue.IUserMonologueWidgetView;
import com.app.userinfowidget.monologue.UserMonologueWidget;
import com.minotix.main.R;

/**
 * 个人独白界面
 */
public class UserMonologueActivity extends YFBaseActivity implements IUserMonologueWidgetView {
    private UserMonologueWidget iWidget;
    @Override
    protected BaseWidget onCreateWidget() {
        iWidget = (UserMonologueWidget) findViewById(R.id.widget_user_info_monologue);
        iWidget.setWidgetView(this);
        iWidget.start();
        setTitle(R.string.string_user_set_title_monologue);
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return iWidget;
    }

    @Override
    public void requestDataFail(String requestCode) {
        super.requestDataFail(requestCode);
        // The failure string from the widget becomes the toast text itself.
        showToast(requestCode);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.string_user_saving,true);
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(R.string.string_user_net_error);
    }

    @Override
    public void showDialog() {
        // One-button alert stating a 15-character minimum. The button has a null listener, so it
        // only dismisses the dialog and the page stays open.
        new AlertDialog.Builder(this).setTitle("字数不够\u02be").setMessage("最少要15字").setNegativeButton("确定",null).create().show();
    }
}
