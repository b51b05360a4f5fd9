/*
 * Discovery menu screen. FoundWidget drives the content and calls back here to navigate, and each
 * entry opens its activity through goTo with no parameter form. startRequestData shows a progress
 * dialog and requestDataFinish hides it. requestDataFail shows the error text as a toast after the
 * base class handles it.
 */
package com.minotix.main.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.foundwidget.FoundWidget;
import com.app.foundwidget.IFoundWidgetView;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class FoundActivity extends YFBaseActivity implements IFoundWidgetView {
    private FoundWidget foundWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        // The widget is looked up from the inflated layout, given this activity as its callback
        // view, started, and then returned to the base class.
        foundWidget = (FoundWidget) findViewById(R.id.foundWidget);
        foundWidget.setWidgetView(this);
        foundWidget.start();
        return foundWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("发现");
    }

    @Override
    public void toShake() {
        goTo(ShakeActivity.class, null);
    }

    @Override
    public void toBottle() {
        goTo(BottleActivity.class, null);
    }

    @Override
    public void toOnline() {
        goTo(OnlineActivity.class, null);
    }

    @Override
    public void toLAWD() {
        goTo(YFSplashActivity.class, null);
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        showToast(error);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("请求数据中");
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void toMyGift() {
        goTo(GiftReceiveActivity.class,null);
    }

    @Override
    public void toCharm() {

    }

    @Override
    public void toWealth() {

    }
}
