/*
 * Report form with six reason checkboxes, a reason text and a phone field. On submit the inputs
 * are checked in a fixed order and packed into a ReportUserB for UserReportPresenter; each failed
 * check calls its tip on the host view and stops. The widget also serves as the presenter's view
 * and forwards every callback to the IUserReportWidgetView set through setWidgetView. A
 * TextWatcher on the phone field strips non-digit characters as they are typed.
 */
package com.app.report;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.model.bean.ReportUserB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.userreportwidget.R;

public class UserReportWidget extends BaseWidget implements IUserReportView,
		View.OnClickListener, TextWatcher {

	private CheckBox chb1;
	private CheckBox chb2;
	private CheckBox chb3;
	private CheckBox chb4;
	private CheckBox chb5;
	private CheckBox chb6;

	private UserReportPresenter presenter = null;
	private EditText edtReason = null;
	private EditText edtPhone = null;
	private Button btnSubmit = null;
	private IUserReportWidgetView iview = null;

	public UserReportWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserReportWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserReportWidget(Context context) {
		super(context);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_report_widget);

		chb1 = (CheckBox) findViewById(R.id.report_checkBox1);
		chb2 = (CheckBox) findViewById(R.id.report_checkBox2);
		chb3 = (CheckBox) findViewById(R.id.report_checkBox3);
		chb4 = (CheckBox) findViewById(R.id.report_checkBox4);
		chb5 = (CheckBox) findViewById(R.id.report_checkBox5);
		chb6 = (CheckBox) findViewById(R.id.report_checkBox6);
		
		edtReason = (EditText) findViewById(R.id.edt_widget_report_caption);
		edtPhone = (EditText) findViewById(R.id.edt_widget_report_mobile);
		btnSubmit = (Button) findViewById(R.id.btn_wdiget_report_submit);
	}

	@Override
	public void setWidgetView(IView v) {
		iview = (IUserReportWidgetView) v;
	}

	@Override
	protected void onAfterCreate() {
		// The watcher is attached here, after onCreateContent has found edtPhone.
		edtPhone.addTextChangedListener(this);
	}

	@Override
	protected void addViewAction() {
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserReportPresenter(this);
		}
		return presenter;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_wdiget_report_submit) {
			
			// At least one checkbox must be checked before the reason text is looked at.
			if (!chb1.isChecked() && !chb2.isChecked() && !chb3.isChecked()
					&& !chb4.isChecked() && !chb5.isChecked()
					&& !chb6.isChecked()) {
				iview.reportTypeMustTip();
				return;
			}

			String strReason = edtReason.getText().toString();
			// An empty reason gets the must tip, and 1 to 9 characters get the length tip; for
			// example, "too short" has 9 characters and is rejected.
			if (strReason.length() == 0) {
				iview.reportReasonMustTip();
				return;
			}
			if(strReason.length() < 10){
				iview.reportReasonLengthTip();
				return;
			}

			String pn = edtPhone.getText().toString();
			// String.matches needs the whole input to match. Accepted forms are exactly 11 digits,
			// a 7–8 digit number, a 3–4 digit prefix plus hyphen plus 7–8 digits, and either of
			// those last two with a hyphen and a 1–4 digit extension. For example, "010-12345678"
			// passes, while an empty field fails and shows the phone tip.
			String pnExpression = "(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$";
			if (!pn.matches(pnExpression)) {
				iview.reportPhoneNeedTip();
				return;
			}
			
			// Checked box numbers are joined in box order with commas, so boxes 2 and 5 give
			// "2,5".
			StringBuffer sb =  new StringBuffer();
			if(chb1.isChecked()){
				sb.append("1");
			}
			if(chb2.isChecked()){
				if(sb.length() > 0){
					sb.append(",");
				}
				sb.append("2");
			}
			if(chb3.isChecked()){
				if(sb.length() > 0){
					sb.append(",");
				}
				sb.append("3");
			}
			if(chb4.isChecked()){
				if(sb.length() > 0){
					sb.append(",");
				}
				sb.append("4");
			}
			if(chb5.isChecked()){
				if(sb.length() > 0){
					sb.append(",");
				}
				sb.append("5");
			}
			if(chb6.isChecked()){
				if(sb.length() > 0){
					sb.append(",");
				}
				sb.append("6");
			}
			
			ReportUserB report = new ReportUserB();
			report.setType(sb.toString());
			report.setContent(edtReason.getText().toString());
			report.setMobile(edtPhone.getText().toString());
			// The reported user's id comes from the host view.
			report.setUid(iview.getReportUid());

			presenter.report(report);
		}
	}

	@Override
	public String getReportUid() {
		return null;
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
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String errormsg) {
		iview.requestDataFail(errormsg);
	}

	@Override
	public void reportUserFail(String errorMsg) {
		iview.reportUserFail(errorMsg);
	}

	@Override
	public void reportUserSuccess(String errorMsg) {
		iview.reportUserSuccess(errorMsg);
	}

	@Override
	public void reportReasonMustTip() {
		iview.reportReasonMustTip();
	}

	@Override
	public void reportPhoneNeedTip() {
		iview.reportPhoneNeedTip();
	}

	@Override
	public void reportReasonLengthTip() {
		iview.reportReasonLengthTip();
	}
	
	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void reportTypeMustTip() {
		iview.reportTypeMustTip();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Filtering applies only while the text is 1 to 11 characters long, and it checks only the
		// last character. Typing "138a" becomes "138", but a 12th character or longer is left as
		// typed.
		if(s.length()<12 && s.length()>0){
			if(!checkWhetherNum(s.charAt(s.length() - 1))){
				s.delete(s.length()-1, s.length());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private boolean checkWhetherNum(char s){
		// 48 to 57 are the character codes of '0' to '9', so only ASCII digits return true.
		if(s > 47 && s < 58){
			return true;
		}else{
			return false;
		}
	}
	
}
