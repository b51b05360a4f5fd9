/*
 * Shows a dialog-style activity whose texts come from a NotifiesItemB stored in the app
 * controller's temp data under "payfaild". onCreate blurs the window behind it, sets the layout
 * and narrows the window to 80% of the screen width. It then fills in the title, description and
 * button labels, keeping the layout's default for any empty field. Either button closes the
 * dialog, and the ok button also opens the item's URL through the function router's web view. The
 * back key is consumed, so it does not close the dialog.
 */
package com.minotix.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.TouchAnimation;
import com.minotix.main.R;

public class DialogActivity extends Activity implements View.OnClickListener {

    private TextView title;
    private TextView cancel, ok;
    private TextView des;

    private IAppController appController;
    private NotifiesItemB itemB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        setContentView(R.layout.activity_payfaild);
        buildWindow();

        title = (TextView) findViewById(R.id.tv_payfaild_title);
        des = (TextView) findViewById(R.id.tv_payfaild_des);
        cancel = (TextView) findViewById(R.id.btn_pay_cancel);
        ok = (TextView) findViewById(R.id.btn_pay_ok);
        TouchAnimation.addTouchDrak(cancel);
        TouchAnimation.addTouchDrak(ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        appController = ControllerFactory.getAppController();
        // The key and true are passed to getTempData. A null result leaves every layout text as it
        // was.
        itemB = (NotifiesItemB) appController.getTempData("payfaild", true);
        if (itemB != null) {
            if (!TextUtils.isEmpty(itemB.getTitle())) {
                title.setText(itemB.getTitle());
            }
            if (!TextUtils.isEmpty(itemB.getDesc())) {
                des.setText(itemB.getDesc());
            }
            if (!TextUtils.isEmpty(itemB.getCancel())) {
                cancel.setText(itemB.getCancel());
            }
            if (!TextUtils.isEmpty(itemB.getOk())) {
                ok.setText(itemB.getOk());
            }
        }

    }

    // 设置对话框窗口大小
    private void buildWindow() {
        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // For example, on a 1080-pixel-wide display the window becomes (int)(1080 * 0.8) = 864
        // pixels wide. The height keeps its layout value.
        lp.width = (int) (d.getWidth() * 0.8);
        this.getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        // Finishing comes before the switch, so both buttons dismiss the dialog. The ok case then
        // continues on to open the URL.
        this.finish();
        switch (v.getId()) {
            case R.id.btn_pay_ok: {
                if (itemB != null) {
                    appController.getFunctionRouter().openWebView(itemB.getUrl());
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down returns true, so it neither closes the dialog nor reaches super. Every
        // other key gets the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
