/*
 * Hosts the user-details screen. The DetailsWidget found in the layout does the loading and
 * actions, then calls back through the IDetailsWidgetView methods here to set the title, show
 * toasts and open other screens. onCreateWidget wires up the widget, and the back and right-hand
 * menu buttons forward their clicks to it. Each success or failure callback shows the server
 * message when there is one, and otherwise falls back to a string resource when the message is
 * null or empty. Navigation passes a UIDForm or PhotoForm through goTo, while the avatar view is
 * opened with a plain Intent carrying extras.
 */
package com.minotix.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.PhotoActivity;
import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.ImagePresenter;
import com.app.details.DetailsWidget;
import com.app.details.IDetailsWidgetView;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.minotix.main.R;

public class DetailsActivity extends YFBaseActivity implements IDetailsWidgetView {

    /**
     * Assigned in onCreateWidget. The back and menu listeners read this field when they are
     * clicked, not when they are registered.
     */
    private DetailsWidget detailsWidget = null;
    private ImagePresenter presenter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow calls the widget's back() instead of calling finish() here.
                detailsWidget.back();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        detailsWidget = (DetailsWidget) findViewById(R.id.widget_details);
        // The callback view is set before start() so that the widget already has this activity
        // when it begins its work.
        detailsWidget.setWidgetView(DetailsActivity.this);
        detailsWidget.start();
        setRightPic(R.drawable.more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsWidget.showPopWindow();
            }
        });
        return detailsWidget;
    }

    @Override
    public void report(String uid) {
        if (MLog.debug) {
            MLog.i("Details", "report:" + uid);
        }
        UIDForm form = new UIDForm();
        form.setUid(uid);
        goTo(UserreportActivity.class, form);
    }

    @Override
    public void nickName(String name) {
        setTitle(name);
    }

    @Override
    public void toMorePhotos(PhotoForm form) {
        goTo(PhotoActivity.class, form);
    }

    @Override
    public void greetSuccess(String ret) {
        // An empty or null ret shows the details_greet_success text, and a non-empty ret is shown
        // unchanged. The follow and black callbacks below follow the same pattern with their own
        // resources.
        showToast(TextUtils.isEmpty(ret) ? getResString(R.string.details_greet_success) : ret);
    }

    @Override
    public void greetFail(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_greet_fail) : msg);
    }

    @Override
    public void followSuccess(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_follow_success) : msg);
    }

    @Override
    public void followFail(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_follow_fail) : msg);
    }

    @Override
    public void blackSuccess(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_black_success) : msg);
    }

    @Override
    public void blackFail(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_black_fail) : msg);
    }

    @Override
    public void startRequestData() {
        showProgress(R.string.details_loading, true);
    }

    @Override
    public UIDForm getParamForm() {
        // Casts the parameter handed over by goTo from the launching screen. A null parameter
        // casts to null.
        return (UIDForm) getParam();
    }

    @Override
    public void lookAvatar(UserDetailP userDetailP) {
        // The nickname goes under the "name" key and the big-avatar value under "img". Both are
        // read from the UserDetailP passed by the widget.
        Bundle bundle = new Bundle();
        bundle.putString("name", userDetailP.getNickname());
        bundle.putString("img", userDetailP.getBig_avatar());
        Intent intent = new Intent(this, AvatarActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void goGiftShop(String uid) {
        UIDForm form = new UIDForm();
        form.setUid(uid);
        goTo(GiftShopActivity.class, form);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ImagePresenter with the default avatar drawable is built on every resume,
        // replacing the previous one.
        presenter = new ImagePresenter(R.drawable.avatar_default);
    }
}
