/*
 * Login screen built around LoginWidget, which is started with this activity and then given it as
 * its widget view. After creation the title is set and netUnable is called. The widget reports
 * through startRequestData, the two loginFail variants and requestDataFinish; these show and hide
 * a progress dialog and show a toast on failure. getStartProcess hands out a new StartProcessImpl
 * on every call. Going to registration finishes this screen, while password recovery opens on top
 * of it.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.login.ILoginWidgetView;
import com.app.login.LoginWidget;
import com.app.model.StartProcess;
import com.app.ui.BaseWidget;
import com.minotix.main.R;
import com.minotix.main.process.StartProcessImpl;

/**
 * 登录
 */

public class LoginActivity extends YFBaseActivity implements ILoginWidgetView {

    private LoginWidget loginWidget = null;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.login_title);
        netUnable();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    protected BaseWidget onCreateWidget() {
        loginWidget = (LoginWidget) findViewById(R.id.widget_login);
        loginWidget.start(this);
        loginWidget.setWidgetView(this);
        return loginWidget;
    }

    @Override
    public void startRequestData() {
        showProgress(getResString(R.string.login_being), true);
    }

    @Override
    public void loginFail(String msg) {
        hideProgress();
        showToast(msg);
    }

    @Override
    public void loginFail() {
        hideProgress();
        showToast(R.string.login_err_fail);
    }

    @Override
    public void toRegister() {
        goTo(RegisterActivity.class, null);
        finish();
    }

    @Override
    public void toFindPassword() {
        goTo(ForgotPassWordActivity.class, null);
    }

    @Override
    public StartProcess getStartProcess() {
        return new StartProcessImpl();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOk = true;
        // A back key-down sends a back intent to the service with true and then finishes the
        // screen. Any other key or action goes to super, and its result is returned.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            sendBackIntentToService(true);
            finish();
        } else {
            isOk = super.onKeyDown(keyCode, event);
        }
        return isOk;
    }

}
