/*
 * Report-a-user page. It expects a UIDForm start parameter naming the reported user, and the
 * report widget pulls that uid through getReportUid. The widget calls the four tip methods for a
 * missing reason, type or phone, or a reason of the wrong length. It then uses the success and
 * fail callbacks to report the outcome, with local texts used when the server gives none.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.form.UIDForm;
import com.app.report.IUserReportWidgetView;
import com.app.report.UserReportWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

/**
 * 举报页面
 */
public class UserreportActivity extends YFBaseActivity implements IUserReportWidgetView {
    private UserReportWidget reportWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.user_report_title);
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
    }

    @Override
    protected BaseWidget onCreateWidget() {
        reportWidget = (UserReportWidget) findViewById(R.id.widget_user_report);
        reportWidget.setWidgetView(this);
        reportWidget.start();
        return reportWidget;
    }

    @Override
    public String getReportUid() {
        // Default value, returned when no form is present.
        String uid = "";
        UIDForm uidForm = (UIDForm) getParam();
        if (uidForm == null) {
            // Without a UIDForm the page closes itself. finish() does not stop this method, so the
            // widget still receives "" from this call.
            finish();
        } else {
            uid = uidForm.getUid();
        }
        return uid;
    }

    @Override
    public void reportUserFail(String msg) {
        // Null or "" falls back to the local failure text. For example, msg "" shows
        // user_report_fail and msg "x" shows "x"; the success callback works the same way.
        if (TextUtils.isEmpty(msg)) {
            msg = getResString(R.string.user_report_fail);
        }
        showToast(msg);
    }

    @Override
    public void reportUserSuccess(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getResString(R.string.user_report_success);
        }
        showToast(msg);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.user_report_being);
    }

    @Override
    public void reportReasonMustTip() {
        showToast(R.string.user_report_reason_tip);
    }

    @Override
    public void reportPhoneNeedTip() {
        showToast(R.string.user_report_phone_tip);
    }

    @Override
    public void reportReasonLengthTip() {
        showToast(R.string.user_report_reason_length_tip);
    }

    @Override
    public void reportTypeMustTip() {
        showToast(R.string.user_report_type_tip);
    }
}
