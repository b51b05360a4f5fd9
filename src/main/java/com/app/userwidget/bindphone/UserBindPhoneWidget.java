/*
 * Phone-binding screen that reads a number and a code from two text fields, passes them to
 * UserBindPhonePresenter, and shows the presenter's results on its two buttons. Loading, failure,
 * success, close and toast calls are forwarded to the host view set by setWidgetView. The confirm
 * button starts disabled and is enabled by setBtnClickable, which the presenter calls after a code
 * is sent. The code button switches between a countdown label and a re-verify label through
 * changeBtn. A TextWatcher on the phone field drops a trailing non-digit as the user types.
 */
package com.app.userwidget.bindphone;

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
import com.app.userwidget.R;

/**
 * 手机认证界面处理 Widget实现
 */
public class UserBindPhoneWidget extends BaseWidget implements
		IUserBindPhoneView, View.OnClickListener, TextWatcher {

	private UserBindPhonePresenter iPresenter;
	private Button btn_user_get_verification_num;
	private Button btn_user_center;

	private EditText edtTxt_user_bind_phone;
	private EditText edtTxt_user_verification_num;

	private IUserBindPhoneWidgetView iview;

	public UserBindPhoneWidget(Context context) {
		super(context);
	}

	public UserBindPhoneWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserBindPhoneWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addViewAction() {
		btn_user_get_verification_num.setOnClickListener(this);
		btn_user_center.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (iPresenter == null) {
			iPresenter = new UserBindPhonePresenter(this);
		}
		return iPresenter;
	}

	@Override
	protected void onAfterCreate() {
		// Confirm stays disabled until a verification code has been sent successfully.
		btn_user_center.setEnabled(false);
		edtTxt_user_bind_phone.addTextChangedListener(this);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_update_mobileauth);
		edtTxt_user_bind_phone = (EditText) findViewById(R.id.edittext_user_mobileauth_phone);
		edtTxt_user_verification_num = (EditText) findViewById(R.id.edittext_user_mobileauth_verification);
		btn_user_get_verification_num = (Button) findViewById(R.id.btn_user_mobileauth_get_verification_num);
		btn_user_center = (Button) findViewById(R.id.btn_user_mobileauth_center);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IUserBindPhoneWidgetView, or this cast throws
		// ClassCastException.
		this.iview = (IUserBindPhoneWidgetView) iview;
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
	public void onClick(View v) {
		// The phone number is read once and used by both buttons: to request a code and to confirm
		// with it.
		String userPhone = edtTxt_user_bind_phone.getText().toString();
		if (v.getId() == R.id.btn_user_mobileauth_get_verification_num) {//点击获取验证码
			iPresenter.getCheckNum(userPhone);
		} else if (v.getId() == R.id.btn_user_mobileauth_center) {
			// An empty code never reaches the presenter; the host gets a failure message from a
			// string resource instead.
			if (!edtTxt_user_verification_num.getText().toString().equals("")
					&& edtTxt_user_verification_num.getText().toString() != null) {
				iPresenter.checkVerificationNum(userPhone,
						edtTxt_user_verification_num.getText().toString());
			}else{
				requestDataFail(getString(R.string.no_verification_code_user_bindphone));//请填写验证码
			}
		}

	}
	
	@Override
	public void toastTitle(boolean NumberValid) {
		iview.toastTitle(NumberValid);
	}

	@Override
	public void changeBtn(int time) {
		// -2 is the value the presenter's handler sends to restore the button; any other value is
		// shown as a countdown, e.g. 60 becomes "60" followed by the seconds string, and the
		// button is made unclickable.
		if (time == -2) {
			btn_user_get_verification_num.setClickable(true);
			btn_user_get_verification_num.setText(getResources().getString(R.string.string_user_bind_phone_widget_reverification));//重新验证
		} else {
			btn_user_get_verification_num.setClickable(false);
			btn_user_get_verification_num.setText(time + getString(R.string.seconed));
		}
	}

	@Override
	public void setBtnClickable() {
		btn_user_center.setEnabled(true);
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Filtering applies only while the length is between 1 and 11. Deleting here makes Android
		// call this method again, so pasting "12ab" removes the b, then the a, and leaves "12".
		if(s.length() < 12 && s.length() > 0 && !checkWhetherNum(s.charAt(s.length()-1)) ){
			s.delete(s.length()-1, s.length());
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * 判断是否为数字
	 * @param c 字符
	 * @return true 为数字
	 */
	private boolean checkWhetherNum(char c){
		// Character codes 48 to 57 are the ASCII digits '0' to '9'.
		if(c > 47 && c < 58)
			return true;
		return false;
	}

	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void bindSuccess(String msg) {
		iview.bindSuccess(msg);
	}
}
