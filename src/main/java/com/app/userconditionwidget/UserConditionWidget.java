/*
 * A screen section that lets the user pick partner conditions (age range, region, height range,
 * education and income) and show them next to each row. Tapping a row opens a picker from
 * ActionSheet or a list dialog. The handler writes the choice into the matching TextView and
 * stores it in the presenter. Loading, error and finish callbacks that the presenter sends to this
 * widget are forwarded to the host view set by setWidgetView. After creation the rows are filled
 * from the current user's saved values.
 */
package com.app.userconditionwidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.register.Constants;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.userconditionwidget.R;

public class UserConditionWidget extends BaseWidget implements IUserConditionView, View.OnClickListener {

	/**
	 * 选择年龄布局
	 */
	private RelativeLayout layout_btn_age;
	/**
	 * 选择地区布局
	 */
	private RelativeLayout layout_btn_place;
	/**
	 * 选择身高布局
	 */
	private RelativeLayout layout_btn_heigh;
	/**
	 * 选择学历布局
	 */
	private RelativeLayout layout_btn_xueli;
	/**
	 * 选择收入布局
	 */
	private RelativeLayout layout_btn_income;

	/**
	 * 显示年龄值TextView
	 */
	private TextView txt_age;
	/**
	 * 显示地区值TextView
	 */
	private TextView txt_place;
	/**
	 * 显示身高值TextView
	 */
	private TextView txt_heigh;
	/**
	 * 显示学历值TextView
	 */
	private TextView txt_xueli;
	/**
	 * 显示收入值TextView
	 */
	private TextView txt_income;

	/**
	 * Made on the first getPresenter call; the click handlers and onAfterCreate read this field
	 * directly, so they depend on that call having happened.
	 */
	private UserConditionPresenter presenter;

	/**
	 * Host view set through setWidgetView; every IView callback below is forwarded to it, so it
	 * must be set before the presenter reports anything.
	 */
	private IUserConditionWidgetView iview;

	public UserConditionWidget(Context context) {
		super(context);
	}

	public UserConditionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserConditionWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
	protected void onCreateContent() {
		loadLayout(R.layout.user_condition_layout);

		layout_btn_age = (RelativeLayout) findViewById(R.id.user_condition_age);
		layout_btn_place = (RelativeLayout) findViewById(R.id.user_condition_place);
		layout_btn_heigh = (RelativeLayout) findViewById(R.id.user_condition_heigh);
		layout_btn_xueli = (RelativeLayout) findViewById(R.id.user_condition_xueli);
		layout_btn_income = (RelativeLayout) findViewById(R.id.user_condition_income);

		txt_age = (TextView) findViewById(R.id.user_condition_txt_age);
		txt_place = (TextView) findViewById(R.id.user_condition_txt_place);
		txt_heigh = (TextView) findViewById(R.id.user_condition_txt_heigh);
		txt_xueli = (TextView) findViewById(R.id.user_condition_txt_xueli);
		txt_income = (TextView) findViewById(R.id.user_condition_txt_income);
	}

	@Override
	protected void onAfterCreate() {
		// Ranges show as "min-max" built from the saved strings, for example "20" and "30" give
		// "20-30".
		UserDetailP currUser = this.presenter.getUserDetailP();
		if (currUser != null) {
			// 设置年龄选择项
			txt_age.setText(currUser.getRe_min_age() + "-" + currUser.getRe_max_age());
			// 设置地区选择项
			txt_place.setText(currUser.getRe_province() + "-" + currUser.getRe_city());
			// 设置身高选择项
			txt_heigh.setText(currUser.getRe_min_height() + "-" + currUser.getRe_max_height());
			// 设置学历选择项
			txt_xueli.setText(currUser.getRe_education());
			// 设置收入选择项
			txt_income.setText(currUser.getRe_income());
		} else {
			// A missing current user is reported through the host's network prompt.
			netUnablePrompt();
		}
	}

	@Override
	protected void addViewAction() {
		layout_btn_age.setOnClickListener(this);
		layout_btn_place.setOnClickListener(this);
		layout_btn_heigh.setOnClickListener(this);
		layout_btn_xueli.setOnClickListener(this);
		layout_btn_income.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null)
			presenter = new UserConditionPresenter(this);
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IUserConditionWidgetView; any other IView fails this cast.
		this.iview = (IUserConditionWidgetView) iview;
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (R.id.user_condition_age == index) {
			// The same age list feeds both wheels, so the first pick becomes the minimum and the
			// second the maximum; their order is not checked.
			ActionSheet.getInstance().showWheelGeneral(getContext(), new ActionSheet.OnActionWheelSelected() {
				@Override
				public void select(String provices, String city) {
					StringBuffer sb = new StringBuffer();
					sb.append(provices).append("-").append(city);
					txt_age.setText(sb.toString());
					// 设置用户年龄选择范围
					presenter.setRequestMinAge(provices);
					presenter.setRequestMaxAge(city);
				}
			}, getString(R.string.request_age_hint), Constants._ages, Constants._ages);

		} else if (R.id.user_condition_place == index) {
			// Region uses a two-level wheel: Constants._cities must have one row per entry in
			// Constants._provinces.
			new ActionSheet().showWheel(getContext(), new ConditionActionWhellSelected(), getResources().getString(R.string.txt_user_condition_place), Constants._provinces,
					Constants._cities);
		} else if (R.id.user_condition_heigh == index) {
			// Height works like age, with one height list feeding both the minimum and the maximum
			// wheel.
			ActionSheet.getInstance().showWheelGeneral(getContext(), new ActionSheet.OnActionWheelSelected() {
				@Override
				public void select(String provices, String city) {
					StringBuffer sb = new StringBuffer();
					sb.append(provices).append("-").append(city);
					txt_heigh.setText(sb.toString());
					// 设置用户身高选择范围
					presenter.setRequestMinH(provices);
					presenter.setRequestMaxH(city);
				}
			}, getString(R.string.request_height_hint), Constants._height, Constants._height);

		} else if (R.id.user_condition_xueli == index) {
			// which is the position tapped in the list, so it indexes the same array that built
			// the list.
			new AlertDialog.Builder(getContext()).setItems(Constants._education, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 设置用户学历选择范围到数据层
					presenter.saveEduCondition(Constants._education[which]);
					txt_xueli.setText(Constants._education[which]);
				}
			}).create().show();
		} else if (R.id.user_condition_income == index) {
			// Income follows the same pattern as education, using Constants._income.
			new AlertDialog.Builder(getContext()).setItems(Constants._income, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 设置用户收入选择范围到数据层
					presenter.saveIncomeCondition(Constants._income[which]);
					txt_income.setText(Constants._income[which]);
				}
			}).create().show();
		}
	}

	@Override
	public void toastMsg(String message) {
		iview.toastMsg(message);
	}

	/*
	 * 地区选择回调
	 */
	private class ConditionActionWhellSelected implements ActionSheet.OnActionWheelSelected {
		@Override
		public void select(String provices, String city) {
			// A city equal to the warning string isn't a real choice, so nothing is stored or
			// shown for it.
			if (!city.equals(getResources().getString(R.string.action_whell_warn))) {
				// 设置用户选择的地区范围到数据层
				presenter.savePlaceCondition(provices, city);
				txt_place.setText(provices + "-" + city);
			}
		}
	}

	@Override
	public void finish() {
		iview.finish();
	}

	/**
	 * Opens a dialog with two text fields for a minimum and a maximum; isAge chooses whether
	 * confirm writes the age pair or the height pair.
	 */
	public void show(final boolean isAge) {
		final Dialog dialog = new Dialog(getContext(), R.style.myDialogTheme);

		dialog.setContentView(R.layout.user_condition_dialog);
		final EditText editTxt_min = (EditText) dialog.findViewById(R.id.edittxt_min_value);
		final EditText editTxt_max = (EditText) dialog.findViewById(R.id.edittxt_max_value);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_user_condition_cancle);
		final Button btn_confirm = (Button) dialog.findViewById(R.id.btn_user_condition_confirm);

		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is stored exactly as typed, without being parsed, and shown as
				// "min-max", so "150" and "180" display as "150-180".
				if (isAge) { // 年龄
					presenter.saveAgeCondition(editTxt_min.getText().toString(), editTxt_max.getText().toString());
					txt_age.setText(editTxt_min.getText().toString() + "-" + editTxt_max.getText().toString());
				} else { // 身高
					presenter.saveHeightCondition(editTxt_min.getText().toString(), editTxt_max.getText().toString());
					txt_heigh.setText(editTxt_min.getText().toString() + "-" + editTxt_max.getText().toString());
				}
				dialog.dismiss();
			}
		});
		// 对话框显示出来
		dialog.show();
	}
}
