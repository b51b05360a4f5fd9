/*
 * Android view for entering a new nickname, capped at eight characters, with a save button. It
 * acts as the view for its own UserNickNamePresenter: the button sends the text to changeNickName,
 * and the presenter's calls back into this widget are passed on to the host view set through
 * setWidgetView. getPresenter must run before a click or skip(), and setWidgetView before any
 * forwarded call, because these fields are only filled there.
 */
package com.app.userinfowidget.nickname;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.userinfowidget.R;

public class UserNickNameWidget extends BaseWidget implements IUserNickNameView, View.OnClickListener,
        TextWatcher {

    private EditText                edittxt_user_info_new_nickname;
    private Button                  btn_user_center_info_nickname;

    private UserNickNamePresenter   presenter;
    /**
     * The hosting screen; receives every IView and nickname callback this widget forwards.
     */
    private IUserNickNameWidgetView iview;

    public UserNickNameWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserNickNameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserNickNameWidget(Context context) {
        super(context);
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
    public void requestDataFail(String error) {
        iview.requestDataFail(error);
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
    protected void onCreateContent() {
        // Views are looked up after loadLayout inflates the layout; addViewAction then wires them,
        // so it depends on this having run.
        this.loadLayout(R.layout.user_center_info_nickname);
        edittxt_user_info_new_nickname = (EditText) findViewById(R.id.edittxt_user_info_new_nickname);

        btn_user_center_info_nickname = (Button) findViewById(R.id.btn_user_center_info_nickname);
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void addViewAction() {
        btn_user_center_info_nickname.setOnClickListener(this);
        edittxt_user_info_new_nickname.addTextChangedListener(this);
    }

    @Override
    public Presenter getPresenter() {
        if (this.presenter == null)
            this.presenter = new UserNickNamePresenter(this);
        return this.presenter;
    }

    @Override
    public void setWidgetView(IView iview) {
        this.iview = (IUserNickNameWidgetView) iview;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_user_center_info_nickname) {
            this.presenter.changeNickName(edittxt_user_info_new_nickname.getText().toString());
        }
    }

    @Override
    public void finish() {
        iview.finish();
    }

    public void skip() {
        presenter.skip();
    }

    @Override
    public void toastWarn() {
        iview.toastWarn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trims anything past eight characters; pasting ten characters leaves the first eight. The
        // delete edits the same Editable, which fires this watcher again; that second pass sees
        // length 8 and stops.
        if(s.length()>8){
            s.delete(8,s.length());
        }
    }
}
