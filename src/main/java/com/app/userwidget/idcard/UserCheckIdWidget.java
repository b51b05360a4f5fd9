/*
 * Identity-check screen that collects an ID number and a name and hands them to
 * UserCheckIdPresenter. It either forwards the results to the host view or swaps to a payment
 * panel when the server asks for a fee, and the pay button then opens a top-up web page keyed by
 * the current user's sid. The other IView callbacks are forwarded to the host set through
 * setWidgetView. A TextWatcher on the name field caps it at 8 characters and removes a trailing
 * ASCII punctuation or space character.
 */
package com.app.userwidget.idcard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.userwidget.R;

/**
 * 账户认证
 * 
 *
 */
public class UserCheckIdWidget extends BaseWidget implements IUserCheckIdView, View.OnClickListener, TextWatcher{

	private EditText edittext_user_center_idcard_number;
	private EditText edittext_user_center_idcard_name;
	private LinearLayout layout_user_center_idcard_pay;
	private Button btn_user_center_idcard_submit;
	private Button btn_user_center_idcard_pay;
	private UserCheckIdPresenter presenter;
	private IUserCheckIdWidgetView iview;
	private LinearLayout layout_user_center_check_id;

	public UserCheckIdWidget(Context context) {
		super(context);
	}

	public UserCheckIdWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserCheckIdWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addViewAction() {
		btn_user_center_idcard_submit.setOnClickListener(this);
		btn_user_center_idcard_pay.setOnClickListener(this);
		// Only the name field is filtered; the ID number field takes any input and is checked by
		// the presenter on submit.
		edittext_user_center_idcard_name.addTextChangedListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if(presenter == null){
			presenter = new UserCheckIdPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_idcard_auth);
		layout_user_center_idcard_pay = (LinearLayout)findViewById(R.id.layout_user_center_idcard_pay);
		layout_user_center_check_id = (LinearLayout)findViewById(R.id.user_center_idcard_post_layout);
		edittext_user_center_idcard_number = (EditText)findViewById(R.id.edittext_user_center_idcard_number);
		edittext_user_center_idcard_name = (EditText)findViewById(R.id.edittxt_user_center_idcard_name);
		btn_user_center_idcard_submit = (Button)findViewById(R.id.btn_user_center_idcard_submit);
		btn_user_center_idcard_pay = (Button)findViewById(R.id.btn_user_center_idcard_pay);
		
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IUserCheckIdWidgetView, or this cast throws ClassCastException.
		this.iview = (IUserCheckIdWidgetView)iview;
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
		if (v.getId() == R.id.btn_user_center_idcard_submit) {
			// The arguments follow registerID's order: the ID number first, then the name.
			presenter.registerID(edittext_user_center_idcard_number.getText().toString(), edittext_user_center_idcard_name.getText().toString());
		} else if(v.getId() == R.id.btn_user_center_idcard_pay){
			// The sid comes from the user the presenter read when it was created.
			buyBeans(presenter.getSid());
		}
	}

	@Override
	public void checkSuccess() {
		iview.checkSuccess();
	}
	@Override
	public void showPay() {
		// The submit form is hidden and the payment panel is shown in its place; nothing in this
		// class switches them back.
		layout_user_center_idcard_pay.setVisibility(View.VISIBLE);
		layout_user_center_check_id.setVisibility(View.GONE);
	}

	@Override
	public void showNameWrong() {
		iview.showNameWrong();
	}

	@Override
	public void showIDWrong() {
		iview.showIDWrong();
	}

	@Override
	public void buyBeans(String sid) {
		// The sid is appended to a relative path, and the app's function router opens that page in
		// a web view.
		presenter.getAppController().getFunctionRouter().openWebView("/m/products?fee_type=money&sid="+sid);//跳转网页充值
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting here makes Android call this method again, so a pasted 12-character name is
		// trimmed one character at a time down to 8, and "Li!" loses the trailing '!' (code 33).
		if(s.length() > 0 && (s.length() > 8 || !checkInput(s.charAt(s.length()-1))))
			s.delete(s.length()-1, s.length());
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * 判断字符是否不是 ASCII 标点或空格
	 */
	private boolean checkInput(char c){
		// Returns true for characters outside the code ranges 32–47, 58–64, 91–96 and 123–126.
		// Digits, letters, control codes below 32 and non-ASCII characters such as Chinese are
		// therefore accepted.
		if((c < 32 ||  c > 47) && (c < 58 ||  c > 64)&& (c < 91 ||  c > 96)&& (c < 123 ||  c > 126)){
			return true;
		}
		return false;
	}
}
