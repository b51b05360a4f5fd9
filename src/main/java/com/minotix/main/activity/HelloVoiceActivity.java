/*
 * Voice greeting setup screen. Its right-hand title button and its back handling depend on
 * RuntimeData's whetherNew flag. onCreateWidget starts HelloVoiceWidget and picks the right label;
 * addViewAction then installs that label with a click that calls the widget's jump, and the widget
 * can later change it through changeRightText. When whetherNew is false, onResume adds a back
 * arrow that finishes the screen. The hardware back key does not finish directly and instead calls
 * the widget's skip, as the skip callback does.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.hellovoice.HelloVoiceWidget;
import com.app.hellovoice.IHelloVoiceWidgetView;
import com.app.model.RuntimeData;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

/**
 * 语音招呼界面
 */

public class HelloVoiceActivity extends YFBaseActivity implements IHelloVoiceWidgetView {
    private HelloVoiceWidget myWidget;
    /**
     * This field is set in onCreateWidget and read by addViewAction, so it must be assigned before
     * addViewAction runs.
     */
    private String rightText;

    @Override
    protected BaseWidget onCreateWidget() {
        myWidget = (HelloVoiceWidget) findViewById(R.id.helloVoiceWidget);
        myWidget.setWidgetView(this);
        myWidget.start();
        // A new user gets the 跳过 label, and anyone else gets 保存.
        if (RuntimeData.getInstance().whetherNew) {
            rightText = "跳过";
        } else {
            rightText = "保存";
        }
        return myWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("语音招呼");
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        setRightText(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myWidget.jump();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!RuntimeData.getInstance().whetherNew) {
            // The back arrow is re-registered on each resume. New users get no back arrow, so they
            // leave through the right button or through the back key's skip.
            setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelloVoiceActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("请求数据中");
    }

    @Override
    public void skip() {
        myWidget.skip();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOk = false;
        // The back key calls skip and returns true. Any other key returns false and is not passed
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myWidget.skip();
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void changeRightText(String str) {
        rightText = str;
        // A fresh listener is installed along with the new text, and it still calls jump.
        setRightText(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myWidget.jump();
            }
        });
    }
}
