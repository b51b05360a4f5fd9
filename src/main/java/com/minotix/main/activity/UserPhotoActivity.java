/*
 * Manages the user's own photo album on top of CameraActivity. getCameraPhoto runs the inherited
 * camera-and-crop flow and passes the resulting path back to the widget. The save and delete
 * callbacks turn server messages into toasts, and checkPhoto opens PhotoActivity with the chosen
 * photo's form. startRequestData and requestDataFinish wrap each request in a modal spinner.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.activity.PhotoActivity;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.ui.BaseWidget;
import com.app.usercenterphoto.IUserCenterphotoWidgetView;
import com.app.usercenterphoto.UserCenterPhotoWidget;
import com.minotix.main.R;

public class UserPhotoActivity extends CameraActivity implements IUserCenterphotoWidgetView {
    /**
     * Assigned in onCreateWidget; the camera callback writes into it, so a capture must start
     * after the widget exists.
     */
    private UserCenterPhotoWidget centerPhotoWidget=null;
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.userphoto_title);
    }

    @Override
    protected Presenter getPresenter() {
        // Only defers to the base class; it adds no presenter of its own.
        return super.getPresenter();
    }

    @Override
    protected BaseWidget onCreateWidget() {
        centerPhotoWidget=(UserCenterPhotoWidget)findViewById(R.id.user_center_photo);
        centerPhotoWidget.setWidgetView(this);
        centerPhotoWidget.start();
        return centerPhotoWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.string_user_get_phone_check_num, true);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void getPhotoisExist() {

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void getPhotoExist(String code) {

    }

    @Override
    public void getCameraPhoto() {
        // CropActivity.class and 1 match what UserMainActivity forwards. The resulting file path
        // arrives later, in dataCallback.
        takePicture(new RequestDataCallback<String>() {
            @Override
            public void dataCallback(String path) {
                // Hands the captured file path to the widget; what happens to it next lives in the
                // widget.
                centerPhotoWidget.setCameraPhotoPath(path);
            }
        }, CropActivity.class, 1);
    }

    @Override
    public void setComeraPhotoSuccess(String code) {
        // TextUtils.isEmpty covers both null and "", so an empty server message falls back to the
        // local success text and a non-empty one is shown as is. The other three callbacks follow
        // the same rule with their own resource strings.
        if (TextUtils.isEmpty(code)) {
            code = getResString(R.string.userphoto_save_success);
        }
        showToast(code);
    }

    @Override
    public void setComeraPhotoFail(String code) {
        if (TextUtils.isEmpty(code)) {
            code = getResString(R.string.userphoto_save_fail);
        }
        showToast(code);
    }

    @Override
    public void delectPhotoSuccess(String code) {
        if (TextUtils.isEmpty(code)) {
            code = getResString(R.string.userphoto_delect_success);
        }
        showToast(code);

    }

    @Override
    public void delectPhotoFail(String code) {
        if (TextUtils.isEmpty(code)) {
            code = getResString(R.string.userphoto_delect_fail);
        }
        showToast(code);

    }

    @Override
    public void showJoinVIP() {
    }

    @Override
    public void checkPhoto(PhotoForm form) {
        // The PhotoForm from the widget becomes PhotoActivity's start parameter.
        goTo(PhotoActivity.class, form);
    }
}
