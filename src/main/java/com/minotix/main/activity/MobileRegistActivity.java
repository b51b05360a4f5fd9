/*
 * Phone-number registration screen built around a MobileRegistWidget, which reports back through
 * the IUserBindPhoneView callbacks as toasts. A successful bind shows its message and closes the
 * screen. Both the hardware back key and the left arrow leave by opening RegisterActivity and
 * finishing, rather than only finishing.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.moblieregist.IUserBindPhoneView;
import com.app.moblieregist.MobileRegistWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

/**
 * 手机号注册
 */
public class MobileRegistActivity extends YFBaseActivity implements
        IUserBindPhoneView {

    private MobileRegistWidget widget;

    @Override
    public void toastTitle(String message) {
        showToast(message);
    }

    @Override
    public void bindSuccess(String msg) {
        showToast(msg);
        finish();
    }

    @Override
    protected BaseWidget onCreateWidget() {
        widget = (MobileRegistWidget) findViewById(R.id.widget_mobileregist);
        // The view is attached before start, so the widget has a callback target from the start.
        widget.setWidgetView(this);
        widget.start(this);
        return widget;
    }

    @Override
    public void requestDataFail(String msg) {
        showToast(msg);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.title_mobile_regist);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only a back key-down is handled here; it returns true without reaching the base class.
        // All other keys go to the base handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goTo(RegisterActivity.class, null);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo(RegisterActivity.class, null);
                finish();
            }
        });
    }

}
