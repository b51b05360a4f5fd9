/*
 * Gift shop screen hosting GiftShopWidget. The widget asks getParamForm for the target user's
 * UIDForm, which is passed in by the launching activity. A failed request shows the error and
 * hides any progress dialog, while a successful load triggers no action here.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.giftwidget.GiftShopWidget;
import com.app.giftwidget.IGiftWidgetView;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class GiftShopActivity extends YFBaseActivity implements IGiftWidgetView {

    GiftShopWidget widget;

    @Override
    protected BaseWidget onCreateWidget() {
        widget = (GiftShopWidget) findViewById(R.id.widget_giftshop);
        widget.setWidgetView(this);
        widget.start();
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.txt_gift_shop);
    }

    @Override
    public void getDataSuccess() {

    }

    @Override
    public UIDForm getParamForm() {
        // When no form was passed, finish() is called but null is still returned. The widget
        // therefore receives null in that case.
        UIDForm form = ((UIDForm) getParam());
        if (form == null) {
            finish();
        }
        return form;
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
        hideProgress();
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
