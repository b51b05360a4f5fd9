/*
 * Shows the phone registration form and passes its button clicks to UserBindPhonePresenter. The
 * form has a phone field, a code field, a get-code button and a submit button. The presenter
 * reports back through this widget. The widget forwards toasts, finishing, success, network and
 * failure calls to the host view set by setWidgetView. It runs the 120-second countdown itself
 * when the presenter asks. Set the host and call getPresenter before any click arrives, since
 * onClick reads both fields directly.
 */
package com.app.moblieregist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.mobileregist.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class MobileRegistWidget extends BaseWidget implements
		IUserBindPhoneWidgetView, View.OnClickListener {

	private EditText et_phone_number, et_verificationNum;
	private TimeCount tCount;

	/**
	 * Host that receives forwarded callbacks. It stays null until setWidgetView, so any forward
	 * made before then throws NullPointerException.
	 */
	private IUserBindPhoneView iview;
	private UserBindPhonePresenter presenter;
	private Button btn_get_et_verificationNum, btn_submit;

	public MobileRegistWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MobileRegistWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MobileRegistWidget(Context context) {
		super(context);

	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.mobile_regist_test);
		et_phone_number = (EditText) findViewById(R.id.et_mobile_number);
		et_verificationNum = (EditText) findViewById(R.id.et_mobile_regist_verificationNum);
		btn_get_et_verificationNum = (Button) findViewById(R.id.btn_get_verificationNum);
		btn_submit = (Button) findViewById(R.id.btn_mobile_regist_submit);
		// A 120000 ms total with 1000 ms ticks locks the get-code button for 120 seconds and
		// relabels it once per second.
		tCount = new TimeCount(120000, 1000, getContext(),btn_get_et_verificationNum);

	}

	@Override
	public void setWidgetView(IView iview) {
		// Throws ClassCastException unless the host implements IUserBindPhoneView.
		this.iview = (IUserBindPhoneView) iview;

	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	protected void addViewAction() {
		btn_get_et_verificationNum.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			// Created once and then reused. The presenter gets this widget rather than the host,
			// so its calls pass through the forwarding methods below.
			presenter = new UserBindPhonePresenter(this);
		}
		return presenter;
	}

	@Override
	public void toastTitle(String message) {
		iview.toastTitle(message);
	}

	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void bindSuccess(String msg) {
		iview.bindSuccess(msg);
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();

	}

	/**
	 * Left empty, as is requestDataFinish. Request start and end from the presenter cause no
	 * visible change and do not reach the host.
	 */
	@Override
	public void startRequestData() {

	}

	@Override
	public void requestDataFinish() {

	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_get_verificationNum) {
			// Only checks that the field is non-empty. Any text, letters included, is sent on to
			// the presenter.
			if (et_phone_number.getText().toString().length() <= 0) {
				iview.requestDataFail("请填写手机号码");
				return;
			}
			presenter.getCheckNum(et_phone_number.getText().toString());

		} else if (id == R.id.btn_mobile_regist_submit) {
			String phone = et_phone_number.getText().toString();
			String verificationNum = et_verificationNum.getText().toString();
			// Both fields must be non-empty. Otherwise the host gets a failure message asking for
			// a correct phone number and code, and no request is made.
			if (!(TextUtils.isEmpty(phone) || TextUtils
					.isEmpty(verificationNum))) {
				presenter.checkVerificationNum(phone, verificationNum);
			} else {
				iview.requestDataFail("请填写正确的手机号码和验证码");
			}
		}

	}

	/*
	 * 获取验证码计时
	 * 
	 * @see com.app.moblieregist.IUserBindPhoneWidgetView#timeCount()
	 */
	@Override
	public void timeCount() {
		tCount.start();
	}

}
