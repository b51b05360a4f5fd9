/*
 * Hosts the man-side PK widget under the daily-recommend title. The activity registers itself as
 * the widget's view, so the widget's request start and finish calls show and hide a loading
 * indicator, and it hands the back key to the widget.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.pkwidget.IPKWidgetView;
import com.app.pkwidget.PKManWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class PKManActivity extends YFBaseActivity implements IPKWidgetView {
    private PKManWidget iWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        iWidget = (PKManWidget) findViewById(R.id.widget_man_pk);
        // The view is set before start, so that any callbacks that start triggers already have
        // this activity to report to.
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.daily_recommend);

    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.app_data_loading);
    }
 @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back calls the widget's skip and is consumed, so it never closes the activity
            // directly; every other key returns false as unhandled.
            iWidget.skip();
            return true;
        }
        return false;
    }

}
