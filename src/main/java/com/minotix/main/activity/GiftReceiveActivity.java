/*
 * Received-gifts screen. GiftReceiveWidget loads the list, and its goGiftShop callback opens the
 * gift shop for a user id. After creation the title is set, the back arrow finishes the screen,
 * and failed requests show the error as a toast.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.giftreceive.GiftReceiveWidget;
import com.app.giftreceive.IGiftReceiveWidgetView;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class GiftReceiveActivity extends YFBaseActivity implements
        IGiftReceiveWidgetView {

    private GiftReceiveWidget widget;

    @Override
    protected BaseWidget onCreateWidget() {
        widget = (GiftReceiveWidget) findViewById(R.id.widget_giftreceive);
        widget.setWidgetView(this);
        widget.start();
        return widget;
    }

    @Override
    public void goGiftShop(String uid) {
        // GiftShopActivity finishes itself when its getParamForm finds no form. For that reason
        // the uid is wrapped in this UIDForm rather than passed as null.
        UIDForm form = new UIDForm();
        form.setUid(uid);
        goTo(GiftShopActivity.class, form);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("我的礼物");
    }

    @Override
    public void requestDataFail(String msg) {
        showToast(msg);
    }

    @Override
    protected void addViewAction() {
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
