/*
 * Forgot-password widget that loads its layout, binds a phone-number field and a send button, and
 * passes a non-empty number to the ForgotPassWordPresenter it builds in getPresenter. Results come
 * back through success and faild, which it relays to the IFoegotPassWordWidgetView given by
 * setWidgetView; success then asks that host to finish. The click handler uses both presenter and
 * iview, so getPresenter and setWidgetView must have run before a click.
 */
package com.app.findpassword;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.login.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * 忘记密码
 * 
 */
public class ForgotPassWordWidget extends BaseWidget implements
		IForgotPasswordView {

	public ForgotPassWordWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public ForgotPassWordWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForgotPassWordWidget(Context context) {
		super(context);
	}

	private Button btn_send;
	private EditText editText;
	/**
	 * Host view set by setWidgetView and null until then; it gets empty-input, success, failure
	 * and finish calls.
	 */
	IFoegotPassWordWidgetView iview;

	@Override
	protected void addViewAction() {
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text is never sent; the host gets the number_empty string through
				// phoneEmpty instead.
				if (!TextUtils.isEmpty(editText.getText().toString())) {
					presenter.send(editText.getText()
							.toString());
				} else {
					iview.phoneEmpty(getContext()
							.getString(R.string.number_empty));
				}
			}
		});
	}

	ForgotPassWordPresenter presenter;

	@Override
	public Presenter getPresenter() {
		// Each call builds a new presenter and stores it in the field that the click handler sends
		// through.
		presenter = new ForgotPassWordPresenter(this);
		return presenter;

	}

	@Override
	protected void onAfterCreate() {
		btn_send = (Button) findViewById(R.id.btn_password_submit);
		editText = (EditText) findViewById(R.id.et_input_phone_number);
		// Sets a numeric input type without changing the field's display transformation, so a
		// number keyboard is offered.
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.find_password_widget);
	}

	@Override
	public void startRequestData() {

	}

	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void netUnable() {

	}

	@Override
	public void requestDataFail(String hit) {

	}

	@Override
	public void requestDataFinish() {

	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IFoegotPassWordWidgetView) iview;
	}

	@Override
	public void success(String hit) {
		this.iview.success(hit);
		// After relaying success, the close request is passed on to the host view.
		finish();
	}

	@Override
	public void faild(String hit) {
		// An empty message becomes the wrong_phone_num string sent through requestDataFail; any
		// other text goes to faild unchanged. A null hit throws here.
		if (hit.equals("")) {
			iview.requestDataFail(getString(R.string.wrong_phone_num));
		} else {
			iview.faild(hit);

		}
	}

	public void phoneEmpty(String hit) {

	}

}
