/*
 * Hosts the forgot-password widget. onCreateWidget sets the title, wires a back arrow that
 * finishes the screen, then attaches this view before starting the widget. The widget reports its
 * results through success, faild and phoneEmpty, each of which shows a toast.
 */
package com.minotix.main.activity;

import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.findpassword.ForgotPassWordWidget;
import com.app.findpassword.IForgotPasswordView;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

/**
 * 忘记密码
 */

public class ForgotPassWordActivity extends YFBaseActivity implements IForgotPasswordView {


    private ForgotPassWordWidget forgotPassWordWidget = null;

    @Override
    protected BaseWidget onCreateWidget() {
        setTitle(getResString(R.string.forgot_title));
        forgotPassWordWidget = (ForgotPassWordWidget) findViewById(R.id.widget_forgot_password);
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        forgotPassWordWidget.setWidgetView(this);
        forgotPassWordWidget.start();
        return forgotPassWordWidget;
    }

    @Override
    public void success(String msg) {
        // A null or empty message shows nothing. This differs from phoneEmpty, which passes its
        // message straight to showToast without a check.
        if (!TextUtils.isEmpty(msg))
            showToast(msg);
    }

    @Override
    public void faild(String msg) {
        if (!TextUtils.isEmpty(msg))
            showToast(msg);
    }

    @Override
    public void phoneEmpty(String msg) {
        showToast(msg);
    }
}
