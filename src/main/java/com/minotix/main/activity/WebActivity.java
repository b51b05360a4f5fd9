/*
 * Shows the web page described by the WebForm start parameter inside a WebWidget, which reports
 * page titles and load errors back here. The network-error panel and the widget take turns on
 * screen: webError shows the panel in place of the widget. refresh, called from the panel's button
 * or the top-right refresh, swaps them back and reloads. The left back button first offers the
 * back key to the widget and closes the page only when the widget does not handle it.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.activity.YFBaseActivity;
import com.app.model.form.WebForm;
import com.app.ui.BaseWidget;
import com.app.webwidget.IWebWidgetView;
import com.app.webwidget.WebWidget;
import com.minotix.main.R;

/**
 * 网页界面
 */
public class WebActivity extends YFBaseActivity implements IWebWidgetView {
    private WebWidget webWidget = null;
    private View netErrorView = null;
    private Button btnRefresh = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Looked up here because addViewAction attaches the retry listener to btnRefresh, so this
        // method must run first.
        netErrorView = findViewById(R.id.network_error);
        btnRefresh = (Button) findViewById(R.id.btn_network_error);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        webWidget = (WebWidget) findViewById(R.id.widget_web);
        // This page is passed to the widget as its view through start, instead of through
        // setWidgetView.
        webWidget.start(this, "", true);
        return webWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null KeyEvent is passed. True means the widget handled back itself, so the
                // activity stays open.
                boolean result = webWidget.onKeyDown(
                        KeyEvent.KEYCODE_BACK, null);
                if (!result) {
                    finish();
                }
            }
        });
        showRightRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void refresh() {
        // The two views swap before the reload, so the widget is visible while it loads; webError
        // reverses the pair.
        netErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.refresh();
    }

    @Override
    public WebForm getForm() {
        // Casts the start parameter; a missing parameter yields null.
        return (WebForm) getParam();
    }

    @Override
    public void webError() {
        netErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
    }

    @Override
    public void title(String title) {
        setTitle(title);
    }

    @Override
    public void loadAlipay() {

    }
}
