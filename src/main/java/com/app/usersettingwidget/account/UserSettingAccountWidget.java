/*
 * Shows the account page: the login id, the stored password, the phone-binding state, and a
 * change-password dialog. The presenter is created lazily by getPresenter and must exist before
 * onCreateContent fills the fields; onAfterCreate then asks it to refill the page from the local
 * user. A click on either row opens the dialog or is forwarded to the host view set through
 * setWidgetView. That host also receives every network and toast callback. Both dialog fields pass
 * through afterTextChanged, which drops a newly typed character unless it is a digit or a
 * lowercase letter.
 */
package com.app.usersettingwidget.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.usersettingwidget.R;

public class UserSettingAccountWidget extends BaseWidget implements
		IUserSettingAccountView, View.OnClickListener, TextWatcher {
	/**
	 * Host view set by setWidgetView; every forwarding method dereferences it, so it must be set
	 * before any of them runs.
	 */
	private IUserSettingAccountWidgetView iview;
	// //////////////////////////////////UI层接口//////////////////////////////////////
	private TextView txt_loginId;
	private TextView txt_user_setting_account_isbind;
	private EditText edtTxt_loginPassword;
	private EditText edtTxt_bindNumber;
	private LinearLayout amendPassword;
	private LinearLayout bindPhone;
	private Resources res;
	// ///////////////////////业务//////////////////////////////////////////
	private UserSettingAccountPresenter presenter;

	// //////////////////////////////对话框///////////////////////////////////
	private LinearLayout passwordLayout;
	private AlertDialog passwordDialog;
	private EditText edtTxt_oldPass;
	private EditText edtTxt_newPass;

	public UserSettingAccountWidget(Context context) {
		super(context);
	}

	public UserSettingAccountWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingAccountWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 为控件设置相应的Controller（若没有Controller则新建）
	 */
	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserSettingAccountPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting_account);
		txt_loginId = (TextView) findViewById(R.id.usercenter_settingaccount_userloginid);
		txt_user_setting_account_isbind = (TextView) findViewById(R.id.txt_user_setting_account_isbind);
		edtTxt_loginPassword = (EditText) findViewById(R.id.usercenter_settingaccount_loginpassword);
		edtTxt_bindNumber = (EditText) findViewById(R.id.usercenter_settingaccount_bindnumber);
		amendPassword = (LinearLayout) findViewById(R.id.usercenter_settingaccount_amendpassword);
		bindPhone = (LinearLayout) findViewById(R.id.usercenter_settingaccount_bindphone);
		// res must be assigned before the account data is filled below, because
		// setUserSettingAccoutData reads strings from it; presenter must already have been created
		// by getPresenter at this point.
		res = getResources();
		// 设置账号数据
		setUserSettingAccoutData(presenter.getCurrUser());
		// 创建对话框
		passwordDialogCreate();

	}

	/**
	 * 创建对话框
	 */
	private void passwordDialogCreate() {
		// The dialog is built once and reused, and both fields keep their text between shows
		// because nothing clears them.
		passwordLayout = new LinearLayout(getContext());
		edtTxt_oldPass = new EditText(getContext());
		edtTxt_newPass = new EditText(getContext());

		passwordLayout.setOrientation(LinearLayout.VERTICAL);
		edtTxt_oldPass.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		edtTxt_newPass.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		edtTxt_oldPass.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		edtTxt_newPass.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		edtTxt_oldPass.setHint(R.string.edittxt_dialog_amend_old_pwd);
		edtTxt_newPass.setHint(R.string.edittxt_dialog_amend_new_pwd);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, 5 on the left and 5 on the right.
		lp.setMargins(5, 0, 5, 0);
		// Both fields share this widget as their TextWatcher, so the same character filter applies
		// to the old and the new password.
		edtTxt_oldPass.addTextChangedListener(this);
		edtTxt_newPass.addTextChangedListener(this);
		passwordLayout.setLayoutParams(lp);
		passwordLayout.addView(edtTxt_oldPass);
		passwordLayout.addView(edtTxt_newPass);
		passwordDialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.txt_dialog_amend_pwd)
				.setNegativeButton(R.string.btn_dialog_amend_back,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								passwordDialog.dismiss();
							}
						})
				.setPositiveButton(R.string.btn_dialog_amend_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The presenter checks the old password locally before any
								// request, and the dialog closes whether or not that check passes.
								presenter.amendPassword(edtTxt_oldPass
										.getText().toString(), edtTxt_newPass
										.getText().toString());
								passwordDialog.dismiss();
							}
						}).setView(passwordLayout).setCancelable(false)
				.create();
	}

	/**
	 * 增加对应的控件事件
	 */
	@Override
	protected void addViewAction() {
		amendPassword.setOnClickListener(this);
		bindPhone.setOnClickListener(this);
	}

	/**
	 * 创建完成后填充本地用户数据
	 */
	@Override
	protected void onAfterCreate() {
		// Re-reads the local user, whereas onCreateContent used the user the presenter read at
		// construction.
		presenter.fillWithLocalUserData();

	}

	@Override
	public void setWidgetView(IView iview) {
		// The cast throws ClassCastException if the host is not an IUserSettingAccountWidgetView.
		this.iview = (IUserSettingAccountWidgetView) iview;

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
	public void requestDataFail(String reason) {
		iview.requestDataFail(reason);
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
	public void setUserSettingAccoutData(UserDetailP currUser) {
		txt_loginId.setText(currUser.getUid());
		edtTxt_loginPassword.setText(currUser.getPassword());
		// A bound phone shows its number and makes the bind row unclickable; an unbound one clears
		// the number field.
		if (currUser.getMobile_auth_status()) {
			edtTxt_bindNumber.setText(currUser.getMobile());
			txt_user_setting_account_isbind.setText(res
					.getString(R.string.txt_user_account_bind_state));
			bindPhone.setClickable(false);
		} else {
			txt_user_setting_account_isbind.setText(res
					.getString(R.string.txt_user_account_bind_state2));
			edtTxt_bindNumber.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.usercenter_settingaccount_amendpassword) {
			toAmendPassword();

		} else if (v.getId() == R.id.usercenter_settingaccount_bindphone) {
			toBindPhone();
		}

	}

	@Override
	public void toBindPhone() {
		iview.toBindPhone();

	}

	@Override
	public void toAmendPassword() {
		// Reuses the dialog built in onCreateContent, so this must not run before that method.
		passwordDialog.show();
	}

	@Override
	public void showToast(String message) {
		iview.showToast(message);

	}

	@Override
	public void showChangeError() {
		showToast("旧密码输入错误");
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Only the last character is checked. Typing "ab#" leaves "ab" because '#' fails check.
		// The deletion fires this watcher again, and that stops once the last character passes or
		// the text is empty.
		if (s.length() > 0) {
			String temp = s.toString();
			temp.toLowerCase();
			if (!check(temp.charAt(s.length() - 1)))
				s.delete(s.length() - 1, s.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Accepts char codes 48 to 57 ('0' to '9') and 97 to 122 ('a' to 'z'); uppercase letters and
	 * symbols return false.
	 */
	private boolean check(char c) {
		if ((c > 47 && c < 58) || (c > 96 && c < 123)) {
			return true;
		}
		return false;
	}
}
