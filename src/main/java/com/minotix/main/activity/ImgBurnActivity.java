/*
 * Hosts ImageBurnWidget, which is attached and started in onCreateWidget. Its request callbacks
 * let the base class handle each event first. They show a progress dialog while data loads and
 * hide it when loading finishes or fails.
 */
package com.minotix.main.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.message.imageburn.IImageBurnWidgetView;
import com.app.message.imageburn.ImageBurnWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class ImgBurnActivity extends YFBaseActivity implements
        IImageBurnWidgetView {

    private ImageBurnWidget widget;

    @Override
    protected BaseWidget onCreateWidget() {
        widget = (ImageBurnWidget) findViewById(R.id.widget_imgburn);
        widget.setWidgetView(this);
        widget.start();
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("数据加载中", true);
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        hideProgress();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }
}
