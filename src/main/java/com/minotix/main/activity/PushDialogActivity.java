/*
 * Shows a push notification as a title-less, dialog-style screen. The PushB to show is read from
 * the app controller's temporary data under the "push_dialog" key, which is the key the router's
 * deskPush stores it under. Its bitmap, title and description fill the layout, and both the start
 * button and the close icon just finish the activity.
 */
package com.minotix.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.protocol.bean.PushB;
import com.minotix.main.R;
import com.minotix.main.app.YAFunctionRouterImpl;

public class PushDialogActivity extends Activity {
    ProgressDialog dialog;
    Spinner spinner;
    private TextView title;
    private TextView desc;
    private ImageView image;
    private ImageView closeView;
    private TextView startbtn;
    private YAFunctionRouterImpl functionRouterImpl = new YAFunctionRouterImpl();

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.push_service_tableview);

        // This key must match the one deskPush writes, or no push data reaches this screen.
        PushB item = (PushB) ControllerFactory.getAppController().getTempData("push_dialog",
                true);
        closeView = (ImageView) findViewById(R.id.close);
        image = (ImageView) findViewById(R.id.friend_icon);
        if (image != null && item.getBitmap() != null) {
            image.setImageBitmap(item.getBitmap());
        }

        title = (TextView) findViewById(R.id.tableview_title);
        desc = (TextView) findViewById(R.id.tableview_content);
        // Title and description are rendered as HTML. A missing title hides its view so no empty
        // row is left, while a missing description leaves whatever text the layout already holds.
        if (title != null) {
            if (item.getTitle() == null) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(Html.fromHtml(item.getTitle()));
                title.setVisibility(View.VISIBLE);
            }
        }
        if (desc != null) {
            if (item.getDesc() != null) {
                desc.setText(Html.fromHtml(item.getDesc()));
            }
        }

        // The start button is optional in the layout and, like the close icon, only dismisses the
        // dialog without opening anything else.
        startbtn = (TextView) findViewById(R.id.btn_desk_push);
        if (startbtn != null) {
            startbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
