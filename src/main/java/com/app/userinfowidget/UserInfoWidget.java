/*
 * Screen widget for viewing and editing a user's profile: setCurrUserData fills the rows from a
 * UserDetailP, and taps on rows open pickers whose choices go back to UserInfoPresenter and into
 * the row's text. onClick passes each tapped view id to the presenter's infoDataPicker, and
 * dataPicker branches on those same layout ids to open a list dialog, a multi-choice dialog, a
 * date picker, a place wheel or a route to another screen. List dialogs and their InfoAlertDialog
 * listener share numeric type codes 5 to 21; each listener branch re-reads the same string array
 * the dialog showed and indexes it with the chosen position. onCreateContent must run before any
 * picker, because it sets res and sizes points and hobbies from pointArray and hobbyArray.
 * presenter exists only after getPresenter has been called once, and iview only after
 * setWidgetView, since most callbacks use them without a null check.
 */
package com.app.userinfowidget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.register.Constants;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.userinfowidget.R;

public class UserInfoWidget extends BaseWidget implements IUserInfoView,View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	/**
	 * Host screen that status, error and finish calls are forwarded to; set only by setWidgetView.
	 */
	private IUserInfoWidgetView iview = null;
	/**
	 * Created lazily by getPresenter; every other method that uses it assumes that call has
	 * already happened.
	 */
	private UserInfoPresenter presenter = null;
	/**
	 * Checked state for each personality option, parallel to pointArray by index; the multi-choice
	 * dialog reads and writes it directly.
	 */
	private boolean[] points;
	/**
	 * Checked state for each hobby option, parallel to hobbyArray by index.
	 */
	private boolean[] hobbies;

	private boolean whetherChange;
	private TextView txt_user_info_monologue,txt_user_info_id,txt_user_info_nickname;
	private TextView txt_user_info_birthday,txt_user_info_place,txt_user_info_heigh,txt_user_info_blood;
	private TextView txt_user_info_weight,txt_user_info_xueli,txt_user_info_job,txt_user_info_income;
	private TextView txt_user_info_car,txt_user_info_house,txt_user_info_wedding_state,txt_user_info_kid;
	private TextView txt_user_info_other_side,txt_user_info_type,txt_user_info_sex,txt_user_info_with_parents;
	private TextView txt_user_info_charm,txt_user_info_point,txt_user_info_hobby;
	private RelativeLayout click_user_info_monologue,click_user_info_nickname,click_user_info_birthday;
	private RelativeLayout click_user_info_place,click_user_info_high,click_user_info_blood,click_user_info_weight;
	private RelativeLayout click_user_info_xueli,click_user_info_jod,click_user_info_income,click_user_info_car;
	private RelativeLayout click_user_info_house,click_user_info_wedding_state,click_user_info_kid;
	private RelativeLayout click_user_info_other_side,click_user_info_type,click_user_info_sex,click_user_info_with_parents;
	private RelativeLayout click_user_info_charm;
	private Button btn_user_info_bind_phone,btn_user_info_piont,btn_user_info_hobby;
	private EditText edtTxt_user_info_phone,edtTxt_user_info_qq;
	private CheckBox chk_user_info_is_public;

	/**
	 * Option labels loaded in each constructor; integratedString pairs them by index with points
	 * and hobbies.
	 */
	private String[] pointArray,hobbyArray;

	/**
	 * Set at the end of onCreateContent; dataPicker and InfoAlertDialog read string arrays through
	 * it.
	 */
	private Resources res = null;

	public UserInfoWidget(Context context) {
		super(context);
		// The same two arrays are loaded in all three constructors so that onCreateContent can
		// size points and hobbies from them whichever constructor built the widget.
		pointArray = getResources().getStringArray(R.array.array_user_info_point);
		hobbyArray = getResources().getStringArray(R.array.array_user_info_hobby);
		
	}

	public UserInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointArray = getResources().getStringArray(R.array.array_user_info_point);
		hobbyArray = getResources().getStringArray(R.array.array_user_info_hobby);
	}

	public UserInfoWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pointArray = getResources().getStringArray(R.array.array_user_info_point);
		hobbyArray = getResources().getStringArray(R.array.array_user_info_hobby);
	}

	@Override
	public void dataPicker(final int index, final UserDetailP currUser) {
		if (index == R.id.btn_user_info_bind_phone) {
			toBindPhone();
		} else if (index == R.id.click_user_info_monologue) {
			toSetMobologue();
		} else if (index == R.id.click_user_info_nickname) {
			toSetNickname();
		} else if (index == R.id.click_user_info_high) {
			// Height uses code 5, and the codes continue up to 19 for the other single-choice
			// rows; job is placed out of order but keeps code 9.
			createAlertDialog(res.getStringArray(R.array.array_user_info_height), 5);
		} else if (index == R.id.click_user_info_job) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_job), 9);
		} else if (index == R.id.click_user_info_blood) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_blood), 6);
		} else if (index == R.id.click_user_info_weight) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_weight), 7);
		} else if (index == R.id.click_user_info_xueli) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_edu), 8);
		} else if (index == R.id.click_user_info_income) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_income), 10);
		} else if (index == R.id.click_user_info_car) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_car), 11);
		} else if (index == R.id.click_user_info_house) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_house), 12);
		} else if (index == R.id.click_user_info_weeding) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_weeding_state), 13);
		} else if (index == R.id.click_user_info_kid) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_kid), 14);
		} else if (index == R.id.click_user_info_other_side) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_other_side), 15);
		} else if (index == R.id.click_user_info_type) {
			// The love-type list depends on the presenter's isMan; InfoAlertDialog checks it again
			// to pick the array, so the chosen index is read from the same list that was shown.
			if(presenter.isMan()){
				createAlertDialog(res.getStringArray(R.array.array_user_info_love_type_man), 16);
			}else{
				createAlertDialog(res.getStringArray(R.array.array_user_info_love_type_woman), 16);
			}
		} else if (index == R.id.click_user_info_sex) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_sex), 17);
		} else if (index == R.id.click_user_info_parents) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_live_with_parents), 18);
		} else if (index == R.id.click_user_info_charm) {
			createAlertDialog(res.getStringArray(R.array.array_user_info_charm), 19);
		} else if (index == R.id.click_user_info_birthday) {
			// The birthday goes straight into currUser instead of through a presenter setter, and
			// it is only applied when presenter.isOldEnough accepts the year; otherwise the row
			// keeps its text and the host gets the not-old-enough message.
			DatePickerDialog dp = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					if(presenter.isOldEnough(year)){
						// monthOfYear is zero-based, hence the +1, and nothing is zero-padded:
						// picking 5 March 2000 gives monthOfYear 2 and stores "2000-3-5".
						currUser.setBirthday(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
						txt_user_info_birthday.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
					}else{
						requestDataFail(getResources().getString(R.string.string_user_info_not_old_enough));
					}
					
				}
			}, 1993, 1, 1);

			dp.show();
		} else if (index == R.id.btn_user_info_point) {
			// The dialog is given this.points as its checked state and the listener writes each
			// toggle into points at once, so the next opening shows the same boxes ticked; the
			// joined text is only built and sent when the positive button runs InfoAlertDialog
			// with code 20.
			AlertDialog pointDialog = new AlertDialog.Builder(getContext())
					.setMultiChoiceItems(R.array.array_user_info_point, this.points, new DialogInterface.OnMultiChoiceClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							points[which] = isChecked;
						}
					}).setPositiveButton(R.string.string_btn_user_center_info_nickname_center, new InfoAlertDialog(20)).create();
			pointDialog.show();
		} else if (index == R.id.btn_user_info_hobby) {
			// Same pattern as the personality dialog, with hobbies, hobbyArray and code 21.
			AlertDialog hobbyDialog = new AlertDialog.Builder(getContext())
					.setMultiChoiceItems(R.array.array_user_info_hobby, this.hobbies, new DialogInterface.OnMultiChoiceClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							hobbies[which] = isChecked;
						}
					}).setPositiveButton(R.string.string_btn_user_center_info_nickname_center, new InfoAlertDialog(21)).create();
			hobbyDialog.show();
		} else if (index == R.id.click_user_info_place) {
			// The wheel is given the province and city tables from Constants; the chosen pair is
			// shown as "province-city" and written into currUser's province and city fields.
			ActionSheet sheet = new ActionSheet();
			sheet.showWheel(getContext(), new ActionSheet.OnActionWheelSelected() {
				
				@Override
				public void select(String provinces, String city) {
					txt_user_info_place.setText(provinces+"-"+city);
					currUser.setProvince(provinces);
					currUser.setCity(city);
				}
			}, getResources().getString(R.string.string_user_info_city), Constants._provinces,Constants._cities);
			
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
	public void requestDataFail(String message) {
		iview.requestDataFail(message);
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
		finish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	protected void onCreateContent() {
		// The layout has to be loaded first, or every findViewById below would return null.
		this.loadLayout(R.layout.user_info_layout);
		txt_user_info_monologue = (TextView) findViewById(R.id.txt_user_info_monologue);
		txt_user_info_id = (TextView) findViewById(R.id.txt_user_info_id);
		txt_user_info_nickname = (TextView) findViewById(R.id.txt_user_info_nickname);
		txt_user_info_birthday = (TextView) findViewById(R.id.txt_user_info_birthday);
		txt_user_info_place = (TextView) findViewById(R.id.txt_user_info_place);
		txt_user_info_heigh = (TextView) findViewById(R.id.txt_user_info_high);
		txt_user_info_blood = (TextView) findViewById(R.id.txt_user_info_blood);
		txt_user_info_weight = (TextView) findViewById(R.id.txt_user_info_weight);
		txt_user_info_xueli = (TextView) findViewById(R.id.txt_user_info_xueli);
		txt_user_info_job = (TextView) findViewById(R.id.txt_user_info_job);
		txt_user_info_income = (TextView) findViewById(R.id.txt_user_info_income);
		txt_user_info_car = (TextView) findViewById(R.id.txt_user_info_car);
		txt_user_info_house = (TextView) findViewById(R.id.txt_user_info_house);
		txt_user_info_wedding_state = (TextView) findViewById(R.id.txt_user_info_wedding);
		txt_user_info_kid = (TextView) findViewById(R.id.txt_user_info_kids);
		txt_user_info_other_side = (TextView) findViewById(R.id.txt_user_info_other_side);
		txt_user_info_type = (TextView) findViewById(R.id.txt_user_info_type);
		txt_user_info_sex = (TextView) findViewById(R.id.txt_user_info_sex);
		txt_user_info_with_parents = (TextView) findViewById(R.id.txt_user_info_with_parents);
		txt_user_info_charm = (TextView) findViewById(R.id.txt_user_info_charm);
		txt_user_info_point = (TextView) findViewById(R.id.txt_user_info_point);
		txt_user_info_hobby = (TextView) findViewById(R.id.txt_user_info_hobby);

		click_user_info_monologue = (RelativeLayout) findViewById(R.id.click_user_info_monologue);
		click_user_info_nickname = (RelativeLayout) findViewById(R.id.click_user_info_nickname);
		click_user_info_birthday = (RelativeLayout) findViewById(R.id.click_user_info_birthday);
		click_user_info_place = (RelativeLayout) findViewById(R.id.click_user_info_place);
		click_user_info_high = (RelativeLayout) findViewById(R.id.click_user_info_high);
		click_user_info_blood = (RelativeLayout) findViewById(R.id.click_user_info_blood);
		click_user_info_weight = (RelativeLayout) findViewById(R.id.click_user_info_weight);
		click_user_info_xueli = (RelativeLayout) findViewById(R.id.click_user_info_xueli);
		click_user_info_jod = (RelativeLayout) findViewById(R.id.click_user_info_job);
		click_user_info_income = (RelativeLayout) findViewById(R.id.click_user_info_income);
		click_user_info_car = (RelativeLayout) findViewById(R.id.click_user_info_car);
		click_user_info_house = (RelativeLayout) findViewById(R.id.click_user_info_house);
		click_user_info_wedding_state = (RelativeLayout) findViewById(R.id.click_user_info_weeding);
		click_user_info_kid = (RelativeLayout) findViewById(R.id.click_user_info_kid);
		click_user_info_other_side = (RelativeLayout) findViewById(R.id.click_user_info_other_side);
		click_user_info_type = (RelativeLayout) findViewById(R.id.click_user_info_type);
		click_user_info_sex = (RelativeLayout) findViewById(R.id.click_user_info_sex);
		click_user_info_with_parents = (RelativeLayout) findViewById(R.id.click_user_info_parents);
		click_user_info_charm = (RelativeLayout) findViewById(R.id.click_user_info_charm);
		btn_user_info_bind_phone = (Button) findViewById(R.id.btn_user_info_bind_phone);
		btn_user_info_piont = (Button) findViewById(R.id.btn_user_info_point);
		btn_user_info_hobby = (Button) findViewById(R.id.btn_user_info_hobby);

		edtTxt_user_info_phone = (EditText) findViewById(R.id.edttxt_user_info_phone);
		edtTxt_user_info_qq = (EditText) findViewById(R.id.edttxt_user_info_qq);
		chk_user_info_is_public = (CheckBox) findViewById(R.id.chk_user_info_is_public);
		
		// Sized from the option arrays, so integratedString can index both with the same i; the
		// arrays start all false, so no option is pre-ticked.
		points = new boolean[pointArray.length];
		hobbies = new boolean[hobbyArray.length];
		res = getResources();
		
	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	public void onResume() {

		super.onResume();
		// Fetches the profile again on each resume, so edits made on the nickname or monologue
		// screens show up when the user returns.
		presenter.refreshUserInfo();
	}
	
	@Override
	protected void addViewAction() {
		// Every tappable row and button goes to this widget's onClick, which relies on the view
		// ids matching the branches in dataPicker.
		click_user_info_monologue.setOnClickListener(this);
		click_user_info_nickname.setOnClickListener(this);
		click_user_info_birthday.setOnClickListener(this);
		click_user_info_place.setOnClickListener(this);
		click_user_info_high.setOnClickListener(this);
		click_user_info_blood.setOnClickListener(this);
		click_user_info_weight.setOnClickListener(this);
		click_user_info_xueli.setOnClickListener(this);
		click_user_info_jod.setOnClickListener(this);
		click_user_info_income.setOnClickListener(this);
		click_user_info_car.setOnClickListener(this);
		click_user_info_house.setOnClickListener(this);
		click_user_info_wedding_state.setOnClickListener(this);
		click_user_info_kid.setOnClickListener(this);
		click_user_info_other_side.setOnClickListener(this);
		click_user_info_type.setOnClickListener(this);
		click_user_info_sex.setOnClickListener(this);
		click_user_info_with_parents.setOnClickListener(this);
		click_user_info_charm.setOnClickListener(this);
		btn_user_info_bind_phone.setOnClickListener(this);
		btn_user_info_piont.setOnClickListener(this);
		btn_user_info_hobby.setOnClickListener(this);
		chk_user_info_is_public.setOnCheckedChangeListener(this);
		
		// Marks the form as changed only once the phone field holds more than one character:
		// typing into an empty field flags nothing at the first character and flags the change at
		// the second.
		edtTxt_user_info_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>1){
					presenter.isWhetherChange(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Same more-than-one-character rule for the QQ number field.
		edtTxt_user_info_qq.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>1){
					presenter.isWhetherChange(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	public Presenter getPresenter() {
		// Creates the presenter on the first call and returns the same instance afterwards; the
		// widget passes itself so the presenter can call back into it.
		if (presenter == null) {
			this.presenter = new UserInfoPresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		// The cast fails with ClassCastException unless the host implements IUserInfoWidgetView.
		this.iview = (IUserInfoWidgetView) iview;
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		// The change flag is set before the picker opens, so any tap counts as a change even if
		// the dialog is then dismissed without a choice.
		presenter.isWhetherChange(true);
		presenter.infoDataPicker(index);
	}

	// 提供多个数据供用户选择，且其type不同的AlertDialog
	private void createAlertDialog(String[] array, int type) {
		// setItems closes the dialog on a tap and passes the tapped position as which to the
		// InfoAlertDialog built with this type code.
		AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setItems(array, new InfoAlertDialog(type)).create();
		alertDialog.show();
	}

	/**
	 * One listener type serves every list dialog; the type given in the constructor picks which
	 * string array is indexed, which presenter setter gets the value and which row text is
	 * updated.
	 */
	private class InfoAlertDialog implements DialogInterface.OnClickListener {

		int type = 0;
		/**
		 * Re-read from resources on each click, so it always holds the array of the branch that
		 * ran last.
		 */
		String[] data = null;

		public InfoAlertDialog(int type) {
			this.type = type;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// For codes 5 to 19, which is the position in the list the dialog showed, so it
			// indexes the same array reloaded here.
			if (type == 5) {
				data = res.getStringArray(R.array.array_user_info_height);
				presenter.setHeight(data[which]);
				txt_user_info_heigh.setText(data[which]);
			} else if (type == 6) {
				data = res.getStringArray(R.array.array_user_info_blood);
				presenter.setBloodType(data[which]);
				txt_user_info_blood.setText(data[which]);
			} else if (type == 7) {
				data = res.getStringArray(R.array.array_user_info_weight);
				presenter.setWeight(data[which]);
				txt_user_info_weight.setText(data[which]);
			} else if (type == 8) {
				data = res.getStringArray(R.array.array_user_info_edu);
				presenter.setEducation(data[which]);
				txt_user_info_xueli.setText(data[which]);
			} else if (type == 9) {
				data = res.getStringArray(R.array.array_user_info_job);
				presenter.setOccupation(data[which]);
				txt_user_info_job.setText(data[which]);
			} else if (type == 10) {
				data = res.getStringArray(R.array.array_user_info_income);
				presenter.setIncome(data[which]);
				txt_user_info_income.setText(data[which]);
			} else if (type == 11) {
				data = res.getStringArray(R.array.array_user_info_car);
				presenter.setCar(data[which]);
				txt_user_info_car.setText(data[which]);
			} else if (type == 12) {
				data = res.getStringArray(R.array.array_user_info_house);
				presenter.setHouse(data[which]);
				txt_user_info_house.setText(data[which]);
			} else if (type == 13) {
				data = res.getStringArray(R.array.array_user_info_weeding_state);
				presenter.setMarriage(data[which]);
				txt_user_info_wedding_state.setText(data[which]);
			} else if (type == 14) {
				data = res.getStringArray(R.array.array_user_info_kid);
				presenter.setWillChild(data[which]);
				txt_user_info_kid.setText(data[which]);
			} else if (type == 15) {
				data = res.getStringArray(R.array.array_user_info_other_side);
				presenter.setWillLongDistance(data[which]);
				txt_user_info_other_side.setText(data[which]);
			} else if (type == 16) {
				if(presenter.isMan()){
					data = res.getStringArray(R.array.array_user_info_love_type_man);
				}else{
					data = res.getStringArray(R.array.array_user_info_love_type_woman);
				}
				presenter.setLoveType(data[which]);
				txt_user_info_type.setText(data[which]);
			} else if (type == 17) {
				data = res.getStringArray(R.array.array_user_info_sex);
				presenter.setWillPremaritalSex(data[which]);
				txt_user_info_sex.setText(data[which]);
			} else if (type == 18) {
				data = res.getStringArray(R.array.array_user_info_live_with_parents);
				presenter.setWillParent(data[which]);
				txt_user_info_with_parents.setText(data[which]);
			} else if (type == 19) {
				data = res.getStringArray(R.array.array_user_info_charm);
				presenter.setCharmPosition(data[which]);
				txt_user_info_charm.setText(data[which]);
			} else if (type == 21) {
				String temData = integratedString(hobbies, hobbyArray);
				presenter.setInterests(temData);
				txt_user_info_hobby.setText(temData);
			} else if (type == 20) {
				String temData = integratedString(points, pointArray);
				presenter.setPersonalities(temData);
				txt_user_info_point.setText(temData);
			} 
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Passes the checkbox state to the presenter as the open setting whenever it changes,
		// including when setCurrUserData sets it programmatically.
		presenter.setOpen(isChecked);
		
	}
	
	//对客户端将要显示的数据进行初始化 
	@Override
	public void setCurrUserData(UserDetailP curruser){
		// The button text changes only when the mobile is authenticated; otherwise it keeps
		// whatever text the layout gave it.
		if(curruser.getMobile_auth_status()){
			btn_user_info_bind_phone.setText(R.string.user_info_binded_phone);
		}
		// monologueDefault shows a prompt instead of the generic default when no monologue is set.
		txt_user_info_monologue.setText(monologueDefault(curruser.getMonologue()));
		txt_user_info_id.setText(curruser.getUid());
		txt_user_info_nickname.setText(curruser.getNickname());
		txt_user_info_birthday.setText(whetherNull(curruser.getBirthday()));
		// The province and city are joined before the check, so the string passed in always has at
		// least the dash and the default text is not applied to this row.
		txt_user_info_place.setText(whetherNull(curruser.getProvince()+"-"+curruser.getCity()));
		txt_user_info_heigh.setText(whetherNull(curruser.getHeight()));
		txt_user_info_blood.setText(whetherNull(curruser.getBlood_type()));
		txt_user_info_weight.setText(whetherNull(curruser.getWeight()));
		txt_user_info_xueli.setText(whetherNull(curruser.getEducation()));
		txt_user_info_job.setText(whetherNull(curruser.getOccupation()));
		txt_user_info_income.setText(whetherNull(curruser.getIncome()));
		txt_user_info_car.setText(whetherNull(curruser.getCar()));
		txt_user_info_house.setText(whetherNull(curruser.getHouse()));
		txt_user_info_wedding_state.setText(whetherNull(curruser.getMarriage()));
		txt_user_info_kid.setText(whetherNull(curruser.getWill_child()));
		txt_user_info_other_side.setText(whetherNull(curruser.getWill_long_distance()));
		txt_user_info_type.setText(whetherNull(curruser.getLove_type()));
		txt_user_info_sex.setText(whetherNull(curruser.getWill_premarital_sex()));
		txt_user_info_with_parents.setText(whetherNull(curruser.getWill_parent()));
		txt_user_info_charm.setText(whetherNull(curruser.getCharm_position()));
		// Personalities and interests are set as stored, without whetherNull, so an empty value
		// leaves these rows blank.
		txt_user_info_point.setText(curruser.getPersonalities());
		txt_user_info_hobby.setText(curruser.getInterests());
		edtTxt_user_info_phone.setText(curruser.getMobile());
		edtTxt_user_info_qq.setText(curruser.getQq());
		chk_user_info_is_public.setChecked(curruser.getAllow_mobile_show());
	}
	
	//如果数据值为空，返回默认提示
	private String whetherNull(String value){
		// Null and the empty string are treated alike: both become the default placeholder text.
		if(value==null||value.equals(""))
			value=res.getString(R.string.string_user_info_default);
		return value;
	}
	//monologeu：独白
	private String monologueDefault(String  monologue){
		// Compares against the placeholder so that an empty monologue, and one that is literally
		// the placeholder text, both return the monologue prompt; any other text is returned
		// unchanged.
		if(getString(R.string.string_user_info_default).equals(whetherNull(monologue))){
			return getString(R.string.string_user_info_monologue);
			}
		return monologue;
	}
	
	//监听checkBox的状态，生成一个整合的用逗号隔开的String字符串
	private String integratedString(boolean[] stringPoints, String[] stringArray) {
		// Walks stringArray and appends each entry whose flag is set, followed by a comma; the
		// trailing comma is kept. With labels A, B, C and flags true, false, true the result is
		// "A,C,", and with no flags set it is "".
		StringBuffer sb = new StringBuffer();
		// stringPoints must be at least as long as stringArray, which onCreateContent ensures by
		// sizing the flag arrays from the same label arrays.
		for (int i = 0; i < stringArray.length; i++) {
			if (stringPoints[i]) {
				sb.append(stringArray[i] + ",");
			}
		}
		return sb.toString();
	}

	@Override
	public String getPhone() {
		// Read live from the field, so the presenter gets whatever is typed at the time of the
		// call.
		return edtTxt_user_info_phone.getText().toString();
	}

	@Override
	public String getQQ() {
		return edtTxt_user_info_qq.getText().toString();
	}
	//提交数据时，提示数据提交成功
	@Override
	public void toastPersenter(String message){
		// The message is placed between the success text and a trailing percent sign, so a message
		// of "80" gives the success text, then "80%".
		iview.toastPersenter(getResources().getString(R.string.string_user_info_update_success)+message+"%");
	}
	
	//跳转到绑定手机
	@Override
	public void toBindPhone() {
		// Navigation goes through the presenter's app controller and its function router.
		presenter.getAppController().getFunctionRouter().bindMobilePhone();
	}

	//跳转到独白编辑
	@Override
	public void toSetMobologue() {
		presenter.getAppController().getFunctionRouter().mononlgueEdit();
	}

	//跳转到设置昵称
	@Override
	public void toSetNickname() {
		presenter.getAppController().getFunctionRouter().editNickName();
	}

	@Override
	public void onDestroy() {
		// The refresh broadcast is sent before the base class tears the widget down.
		presenter.getAppController().sendRefreshUserDetailBroadcast();
		
		super.onDestroy();
	}
	@Override
	public void finish() {
		// Closing is left to the host screen; requestDataFinish also comes through here after the
		// host is told the request finished.
		iview.finish();
	}
}
