/*
 * Lets the user pick an avatar from the camera or the album. The two buttons call into a
 * CameraPresenter, which starts the picker and later receives the result through onActivityResult.
 * The presenter is built in getPresenter, which must run before any click or result arrives, since
 * both use the field it sets. The HOME and BACK keys are kept from the base class key handler.
 */
package com.minotix.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.activity.iview.ICameraPresenterView;
import com.app.activity.persenter.Presenter;
import com.app.activity.presenter.CameraPresenter;
import com.app.ui.BaseActivity;
import com.minotix.main.R;

public class VipActivity extends BaseActivity implements View.OnClickListener, ICameraPresenterView {
    private Button btnCamera, btnAlbum;
    private CameraPresenter cameraPresenter;
    String actionid;
    @Override
    protected Presenter getPresenter() {
        // The presenter is created, bound to this activity and cached in the field, so onClick and
        // onActivityResult reach the same instance.
        cameraPresenter = new CameraPresenter(this);
        cameraPresenter.onCreate(this);
        return cameraPresenter;
    }

    /** This page's own buttons are the camera or album choice. */
    @Override
    public void showTakePictureMenu() {
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.app_name);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        btnCamera = (Button) findViewById(R.id.btn_present_vip_avatar_from_camera);
        btnAlbum = (Button) findViewById(R.id.btn_present_vip_avatar_from_album);
        btnCamera.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_present_vip_avatar_from_camera:
                cameraPresenter.getPicFromCamera();
                break;
            case R.id.btn_present_vip_avatar_from_album:
                cameraPresenter.getPicFromAlbum();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results stop here and never reach the presenter.
        // super.onActivityResult is not called for any result.
        if (Activity.RESULT_OK != resultCode)
            return;
        if (cameraPresenter!=null)
            cameraPresenter.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returns false without calling super, so the base class never handles HOME or BACK on
            // this page; all other keys go to super.
            case KeyEvent.KEYCODE_HOME:// HOME键
                return false;
            case KeyEvent.KEYCODE_BACK:// 返回键
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
