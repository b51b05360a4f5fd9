/*
 * Greeting-message list screen. GreetMessageWidget is started with this activity and reports back
 * through alreadyLast, greetFail and greetSuccess, each of which is shown as a toast. The title
 * bar gets a back button that finishes the screen and a refresh button that asks the widget to
 * reload.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.message.GreetMessageWidget;
import com.app.message.greet.IGreetMessageWidgetView;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class GreetMessageActivity extends YFBaseActivity implements
        IGreetMessageWidgetView {

    private GreetMessageWidget widget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.greet_message_title);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        widget = (GreetMessageWidget) findViewById(R.id.widget_greet_message);
        // This activity is passed straight to start() here; there is no separate setWidgetView
        // call before it.
        widget.start(this);
        return widget;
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

        showRightRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The widget field is read when the button is clicked. It is assigned earlier, in
                // onCreateWidget.
                widget.refresh();
            }
        });
    }

    @Override
    public void alreadyLast() {
        showToast(R.string.greet_message_last);
    }

    @Override
    public void greetFail(String msg) {
        showToast(msg);
    }

    @Override
    public void greetSuccess(String msg) {
        showToast(msg);
    }
}
