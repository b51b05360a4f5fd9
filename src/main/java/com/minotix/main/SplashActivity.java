/*
 * Launch screen that shows a layout, waits 1.5 seconds and then hands control to a RunProcessImpl
 * start process while fetching user details in parallel. If the activity was only brought to the
 * front of an existing task, it closes at once and skips both steps.
 */
package com.minotix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.ui.BaseActivity;
import com.minotix.main.process.RunProcessImpl;

/**
 * 开屏页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Set in onCreateContent when the activity closes immediately, so onAfterCreate knows not to
     * schedule the start process.
     */
    private boolean finish = false;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        // A set FLAG_ACTIVITY_BROUGHT_TO_FRONT means the app is already running behind this
        // screen, so no layout is inflated and the screen finishes.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            finish = true;
        } else {
            setContentView(R.layout.activity_start);
        }

    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        if (!finish) {

            // The process is registered with the app controller before start() is called, so it
            // can be retrieved from the controller once the start process runs.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    StartProcess start = new RunProcessImpl();
                    ControllerFactory.getAppController().setStartProcess(start);
                    start.start();
                }
            }, 1500);
            // The user detail request starts right away, alongside the 1500 ms delay, and its
            // result is ignored here.
            ControllerFactory.getUserController().getUserDetails(new RequestDataCallback<Boolean>() {
                @Override
                public void dataCallback(Boolean result) {    
                }
            });
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, closes the splash screen and the event is reported as handled.
        finish();
        return true;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }
    
}
