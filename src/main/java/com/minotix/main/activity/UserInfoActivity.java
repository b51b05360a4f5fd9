/*
 * Shows the user's profile editor and sends every exit through a save. The back arrow, the "保存"
 * text button and the hardware back key all call save(), which hands the work to the widget's
 * UserInfoPresenter. The only finish() call in this class is in toastPersenter, which closes the
 * page and then shows the presenter's message. startRequestData and requestDataFinish put a saving
 * spinner around the request.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userinfowidget.IUserInfoWidgetView;
import com.app.userinfowidget.UserInfoPresenter;
import com.app.userinfowidget.UserInfoWidget;
import com.minotix.main.R;

/**
 * 我的资料页
 */
public class UserInfoActivity extends YFBaseActivity implements IUserInfoWidgetView{

    /**
     * Set by onCreateWidget; save() reads its presenter, so saving depends on onCreateWidget
     * having run.
     */
    private UserInfoWidget iWidget;
    @Override
    protected BaseWidget onCreateWidget() {
        iWidget=(UserInfoWidget)findViewById(R.id.user_info_widget);
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.string_user_set_title_info);
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        this.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void requestDataFail(String requestCode) {
        super.requestDataFail(requestCode);
    }

    @Override
    public void toBindPhone() {

    }

    @Override
    public void toSetNickname() {

    }

    @Override
    public void toSetMobologue() {

    }

    @Override
    public void toastPersenter(String msg) {
        // Ends the page first, then shows the message as a long toast built from this activity's
        // context.
        finish();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(R.string.string_user_net_error, Toast.LENGTH_LONG);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.string_user_saving, true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back triggers a save instead of an immediate exit; the page closes later through
        // toastPersenter.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            save();
        }
        // Returns true for every key code, so no key press reaches the base class handler, not
        // only back.
        return true;
    }

    private void save(){
        // The cast assumes the widget's presenter is a UserInfoPresenter; any other type throws
        // ClassCastException.
        UserInfoPresenter myMain = (UserInfoPresenter)iWidget.getPresenter();
        myMain.saveUserInfo();
    }
}
