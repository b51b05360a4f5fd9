/*
 * Registration form that collects nickname, sex, birthday and area, fills one RegisterB, and hands
 * it to RegisterPresenter. The widget also acts as the presenter's IRegisterView and forwards each
 * view callback to the IRegisterWidgetView given through setWidgetView, so results reach the host
 * screen through that view. onCreateContent has to run before addViewAction, because the listeners
 * are attached to views it looks up. The presenter is created lazily in getPresenter, which must
 * have been called before the register button, the protocol link or exit use it.
 */
package com.app.register;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.StartProcess;
import com.app.model.bean.RegisterB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * @ClassName: RegisterWidget
 * @Description: 注册模块UI
 *
 */
public class RegisterWidget extends BaseWidget implements IRegisterView,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public RegisterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RegisterWidget(Context context) {
		super(context);
	}

	private TextView et_nickname;
	private TextView tv_protocol;
	private RadioGroup rdogroup_sex;
	/**
	 * Set by onCheckedChanged; stays true until the woman button is checked.
	 */
	private boolean isMan = true;
	private RadioButton rdobtn_man;
	private RadioButton rdobtn_woman;
	private View layout_register_area;
	private TextView txt_register_area;
	private TextView txt_register_height;

	private Button btn_regist;

	private RegisterPresenter presenter;
	private IRegisterWidgetView iview;
	/**
	 * One RegisterB reused across clicks. The area pick writes into it at once, while birthday and
	 * nickname are copied in only when the register button is pressed.
	 */
	private RegisterB reg;

	private View layout_register_birthday;
	private TextView txt_register_birthday;

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.register_layout);
		et_nickname = (TextView) findViewById(R.id.et_regist_nickname);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		rdogroup_sex = (RadioGroup) findViewById(R.id.rdogroup_sex);
		rdobtn_man = (RadioButton) findViewById(R.id.rdobtn_man);
		rdobtn_woman = (RadioButton) findViewById(R.id.rdobtn_woman);

		btn_regist = (Button) findViewById(R.id.btn_regist);
		layout_register_birthday = findViewById(R.id.layout_register_birthday);
		layout_register_area = findViewById(R.id.layout_register_area);

		txt_register_birthday = (TextView) findViewById(R.id.txt_register_birthday);
		txt_register_area = (TextView) findViewById(R.id.txt_register_area);
		txt_register_height = (TextView) findViewById(R.id.txt_register_height);
		reg = new RegisterB();
	}

	@Override
	public void setWidgetView(IView v) {
		iview = (IRegisterWidgetView) v;
	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	protected void addViewAction() {
		layout_register_birthday.setOnClickListener(this);
		layout_register_area.setOnClickListener(this);

		btn_regist.setOnClickListener(this);
		rdogroup_sex.setOnCheckedChangeListener(this);
		tv_protocol.setOnClickListener(this);
		et_nickname.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new RegisterPresenter(this);
		}
		return presenter;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_register_birthday) {
			// 选择生日
			try {
				// Date months are zero-based, so the picker opens on 1 February 1990. onDateSet
				// adds 1 back and writes no zero padding: picking 5 March 1990 gives month 2 and
				// the text "1990-3-5".
				DatePickerDialog dialog = new DatePickerDialog(getContext(),
						android.R.style.Theme_Holo_Light_Dialog,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								txt_register_birthday.setText(new StringBuilder(
										String.valueOf(year)).append("-")
										.append(monthOfYear + 1).append("-")
										.append(dayOfMonth).toString());
							}
						}, 1990, 1, 1);
				// Any exception while building or showing the dialog is swallowed, which leaves
				// the birthday text unchanged.
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				dialog.show();
			} catch (Exception e) {
			}
		} else if (id == R.id.layout_register_area) {
			// 选择地区
			new ActionSheet()
					.showWheel(getContext(),
							new ActionSheet.OnActionWheelSelected() {
								@Override
								public void select(String provinces, String city) {
									// The text shows "province-city", and both parts go straight
									// into reg; the wheel is fed from Constants._provinces and
									// Constants._cities.
									txt_register_area.setText(new StringBuilder(String.valueOf(provinces)).append("-").append(city).toString());
									reg.setProvince(provinces);
									reg.setCity(city);
								}
							},
							getResources().getString(R.string.string_user_info_city),
							Constants._provinces, Constants._cities).show();
		} else if (id == R.id.layout_register_height) {
			// 选择身高
			data = getResources().getStringArray(R.array.array_user_info_height);
			new AlertDialog.Builder(getContext()).setItems(data,new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					txt_register_height.setText(data[which]);
				}
			}).create().show();
		} else if (id == R.id.btn_regist) {
			// 注册
			showProgress(getString(R.string.reg_being));
			if (rdobtn_man.isChecked()) {
				// The birthday is taken from the TextView as displayed, so whatever text it holds
				// is sent even if no date was picked.
				reg.setBirthday(txt_register_birthday.getText().toString());
				// An empty nickname is not copied, so a nickname set on an earlier press stays in
				// the reused reg.
				if (!TextUtils.isEmpty(et_nickname.getText().toString())) {
					reg.setNickName(et_nickname.getText().toString());
				}
				presenter.registerMale(reg);
			} else {
				// This value is overwritten, because registerFemale sets the sex to 0 before
				// sending.
				reg.setSex(1);
				reg.setBirthday(txt_register_birthday.getText().toString());
				if (!TextUtils.isEmpty(et_nickname.getText().toString())) {
					reg.setNickName(et_nickname.getText().toString());
				}
				presenter.registerFemale(reg);
			}
		} else if (id == R.id.tv_protocol) {
			// 注册协议
			presenter.getAppController().getFunctionRouter().registerAgreement();
		} else if (id == R.id.et_regist_nickname) {
			// Opens the nickname input dialog that writes back into et_nickname.
			initInputDialog(et_nickname);
		}

	}

	private String[] data;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == rdobtn_man.getId()) {
			isMan = true;
		} else if (checkedId == rdobtn_woman.getId()) {
			isMan = false;
		}
	}

	/**
	 * Every view callback from the presenter is passed straight to iview, which setWidgetView must
	 * have set before a reply arrives.
	 */
	@Override
	public void regSuccess(String errormsg) {
		iview.regSuccess(errormsg);
	}

	@Override
	public void regFail(String errormsg) {
		iview.regFail(errormsg);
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
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void showProgress(String msg) {
		iview.showProgress(msg);
	}

	@Override
	public StartProcess getStartProcess() {
		return iview.getStartProcess();
	}

	/**
	 * Shows a non-cancelable dialog that only its OK button closes. Text entered there replaces
	 * tv's text, and an empty entry leaves tv unchanged. The soft keyboard starts hidden.
	 */
	public void initInputDialog(final TextView tv) {
		final Dialog dialog = new Dialog(getContext(), R.style.dialog);
		final View view = inflate(getContext(), R.layout.nickname_dialog_input,
				null);
		final EditText et = (EditText) view
				.findViewById(R.id.et_dialog_input_nickname);
		Button btn = (Button) view.findViewById(R.id.btn_input_ok);

		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(et.getText().toString())) {
					tv.setText(et.getText().toString());
				}
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Leaves the app through the presenter's app controller.
	 */
	public void exit() {
		presenter.getAppController().exit();
	}
}
