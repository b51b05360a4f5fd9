/*
 * Builds the user home page on top of CameraActivity. onCreateWidget binds and starts the main
 * user widget, plus an ad widget for the profile ad slot. The main widget then calls back here to
 * take pictures, show network errors, or open the concerned list, the YF splash page and the voice
 * page. The activity also adds itself to the shared ActivityManager and adds a top-right refresh
 * that reloads the main widget.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.adwidget.ADWidget;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.userwidget.IUserMainWidgetView;
import com.app.userwidget.UserMainWidget;
import com.minotix.main.R;

public class UserMainActivity extends CameraActivity implements IUserMainWidgetView {
    private UserMainWidget iWidget=null;
    private ADWidget adWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.string_user_set_title_main);
        // Adds this page to the app-wide list held by the ActivityManager singleton.
        ActivityManager.getInstance().addActivity(this);
    }
    @Override
    protected void addViewAction() {
        super.addViewAction();
        showRightRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses iWidget from onCreateWidget; a tap before that would dereference null.
                iWidget.refresh();
            }
        });
    }
    @Override
    protected BaseWidget onCreateWidget() {

        iWidget=(UserMainWidget)findViewById(R.id.user_widget_view);
        iWidget.setWidgetView(this);
        iWidget.start();
        adWidget = (ADWidget) findViewById(R.id.widget_ad);
        // Only iWidget is returned to the base class, so the ad widget goes through registerWidget
        // separately. It is then started and asked for the PROFILE position.
        registerWidget(adWidget);
        adWidget.start();
        adWidget.getAD(ADB.ADPosition.PROFILE);
        return iWidget;
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(R.string.string_user_net_error);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void takePicture(RequestDataCallback<String> callback) {
        // Forwards CropActivity.class and 1, the same arguments UserPhotoActivity passes when it
        // takes a camera photo.
        takePicture(callback, CropActivity.class, 1);
    }

    @Override
    public void toMyAttention() {

        goTo(MyConcernedActivity.class,null);
    }

    @Override
    public void toYfzs() {
        goTo(YFSplashActivity.class,null);
    }

    @Override
    public void toHelloVoice() {
        goTo(HelloVoiceActivity.class,null);
    }



}
