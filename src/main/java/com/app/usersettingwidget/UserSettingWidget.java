/*
 * Settings screen widget with nine tappable rows and a logout button, all routed through one click
 * handler. Taps on the credit, account and messages rows are passed to the host view set in
 * setWidgetView; security, help, about and friend-request rows open through the presenter's
 * function router; update and logout go to UserSettingPresenter. The presenter holds this widget
 * as its view, so its update-check callbacks come back here and are forwarded to the host again.
 * getPresenter must have run before a click, and setWidgetView before any forwarded call.
 */
package com.app.usersettingwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.activity.persenter.Presenter;
import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.usersettingwidget.R;

public class UserSettingWidget extends BaseWidget implements IUserSettingView, View.OnClickListener {

    /**
     * Found by id in onCreateContent; addViewAction registers this widget as the click listener on
     * all nine.
     */
    private LinearLayout            settingCreditLayout, settingAccountLayout, settingSecurityLayout,
            settingHelpLayout, settingAboutLayout, settingFeedbackLayout, settingUpdateLayout,
            settingMessageLayout, settingRequestLayout;
    private Button                  btn_logout;
    /**
     * Created lazily by getPresenter, which must run before the first click since onClick uses
     * this field directly.
     */
    private UserSettingPresenter    presenter;
    /**
     * Host screen that receives the navigation, update and request-status calls forwarded from
     * here.
     */
    private IUserSettingWidgetView  iview;

    public UserSettingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserSettingWidget(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {
        this.loadLayout(R.layout.user_center_setting);
        settingCreditLayout = (LinearLayout) findViewById(R.id.setting_layout_credit);
        settingAccountLayout = (LinearLayout) findViewById(R.id.setting_layout_account);
        settingSecurityLayout = (LinearLayout) findViewById(R.id.setting_layout_security);
        settingHelpLayout = (LinearLayout) findViewById(R.id.setting_layout_help);
        settingAboutLayout = (LinearLayout) findViewById(R.id.setting_layout_about);
        settingFeedbackLayout = (LinearLayout) findViewById(R.id.setting_layout_feedback);
        settingUpdateLayout = (LinearLayout) findViewById(R.id.setting_layout_update);
        settingMessageLayout = (LinearLayout) findViewById(R.id.setting_layout_messages);
        settingRequestLayout = (LinearLayout) findViewById(R.id.setting_layout_request);
        btn_logout = (Button) findViewById(R.id.setting_button_loginout);
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void addViewAction() {
        settingCreditLayout.setOnClickListener(this);
        settingAccountLayout.setOnClickListener(this);
        settingSecurityLayout.setOnClickListener(this);
        settingHelpLayout.setOnClickListener(this);
        settingAboutLayout.setOnClickListener(this);
        settingFeedbackLayout.setOnClickListener(this);
        settingUpdateLayout.setOnClickListener(this);
        settingMessageLayout.setOnClickListener(this);
        settingRequestLayout.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public Presenter getPresenter() {
        if (this.presenter == null)
            this.presenter = new UserSettingPresenter(this);
        return this.presenter;
    }

    @Override
    public void setWidgetView(IView iview) {
        // The cast requires the host to implement IUserSettingWidgetView; any other IView throws
        // ClassCastException here.
        this.iview = (IUserSettingWidgetView) iview;
    }

    @Override
    public void onClick(View v) {
        // Compared with an if chain over resource ids; an id matching no branch is ignored.
        int i = v.getId();
        if (i == R.id.setting_layout_credit) {
            toCreditSet();
        } else if (i == R.id.setting_layout_account) {
            toAccountSet();
        } else if (i == R.id.setting_layout_security) {
            toSecurityWeb();
        } else if (i == R.id.setting_layout_help) {
            toHelpWeb();
        } else if (i == R.id.setting_layout_about) {
            toAboutUsWeb();
        } else if (i == R.id.setting_layout_feedback) {
        } else if (i == R.id.setting_layout_update) {

            // Goes via the presenter so the check result returns through startCheckUpdate and
            // toUpdate on this widget before reaching the host.
            presenter.checkUpdate();
        } else if (i == R.id.setting_layout_messages) {
            toDisturbingSet();
        } else if (i == R.id.setting_button_loginout) {
            // Logs out and navigates to login; nothing here asks for confirmation first.
            presenter.clearLoginData();
        } else if (i == R.id.setting_layout_request) {
            // The friend-request row has no matching view callback and goes straight to the
            // router.
            this.presenter.getFunctionRouter().conditionFriend();
        }
    }

    @Override
    public void netUnable() {
        iview.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        iview.netUnablePrompt();
    }

    @Override
    public void requestDataFail(String arg0) {
        iview.requestDataFail(arg0);
    }

    @Override
    public void requestDataFinish() {
        iview.requestDataFinish();
    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    public void toCreditSet() {
        iview.toCreditSet();
    }

    @Override
    public void toAccountSet() {
        iview.toAccountSet();
    }

    /**
     * Security, help and about open through the function router, not the hosting view.
     */
    @Override
    public void toSecurityWeb() {
        presenter.getFunctionRouter().securityCenter();
    }

    @Override
    public void toHelpWeb() {
        presenter.getFunctionRouter().helper();
    }

    @Override
    public void toAboutUsWeb() {
        presenter.getFunctionRouter().aboutUs();
    }

    /**
     * obj is null when the check found no software entries; it is passed on unchanged.
     */
    @Override
    public void toUpdate(IAppController appController, SoftVersionP obj) {
        iview.toUpdate(appController, obj);
    }

    @Override
    public void toDisturbingSet() {
        iview.toDisturbingSet();
    }

    /**
     * Called by the presenter at the start of checkUpdate, before the app controller's checkUpdate
     * is called.
     */
    @Override
    public void startCheckUpdate() {
        iview.startCheckUpdate();
    }
}
