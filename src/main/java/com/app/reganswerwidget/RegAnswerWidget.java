/*
 * Drives a registration questionnaire screen of eleven answer rows. Tapping a row opens a list
 * dialog filled from a string-array resource, and picking an entry sends that string to the
 * matching presenter setter and shows it in the row's text view. onCreateContent inflates the
 * layout, caches Resources and looks up every row and text view, so it must run before
 * addViewAction attaches the listeners. finish() works in two passes: the first asks the presenter
 * to update the user, and once requestDataFinish has set the updated flag, the next call hands
 * finishing to the host view.
 */
package com.app.reganswerwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.userwelcomewidget.R;

public class RegAnswerWidget extends BaseWidget implements IRegAnswerView {
	
	/**
	 * Created lazily in getPresenter; the dialog handler, finish and skip read this field directly
	 * rather than calling getPresenter.
	 */
	private RegAnswerPresenter presenter;
	/**
	 * Host view set through setWidgetView; finish delegates to it once an update has completed.
	 */
	private IRegAnswerWidgetView iview;
	/**
	 * Cached in onCreateContent; click listeners and the dialog handler both load their string
	 * arrays from it.
	 */
	private Resources res;
	/**
	 * Set by requestDataFinish and cleared again by finish, so each completed request allows
	 * exactly one forward to the host.
	 */
	private boolean updated;
	
	/**
	 * Type codes passed to createAlertDialog and matched by equality in InfoAlertDialog.onClick,
	 * so they only need to be distinct from one another.
	 */
	public static final int BIND_INDEX = 100; // 绑定
	public static final int MOBOLOGUE_INDEX = 101;
	public static final int NICKNAME_INDEX = 200;// 昵称
	public static final int BIRTHDAY_INDEX = 300;// 生日
	public static final int PLACE_INDEX = 400;// 家乡
	public static final int HEIGH_INDEX = 500; // 身高
	public static final int BLOOD_INDEX = 600; // 血型
	public static final int WEIGHT_INDEX = 700; // 体重
	public static final int EDU_INDEX = 800; // 学历
	public static final int JOD_INDEX = 900; // 职业
	public static final int INCOME_INDEX = 1000; // 收入
	public static final int CAR_INDEX = 1100; // 车子
	public static final int HOUSE_INDEX = 1200; //房子

	public static final int WEDDING_STATE_INDEX = 1300; // 婚姻状况
	public static final int KID_INDEX = 1400; // 生不生孩子
	public static final int OTHER_SIDE_INDEX = 1500; // 对方是否异地恋
	public static final int TYPE_INDEX = 1600; // 征友类型
	public static final int SEX_INDEX = 17; //我可以接受的同城异性 类型：男
	public static final int WITH_PARENTS_INDEX = 1800;//我可以接受和父母同住   类型：男
	
	public static final int CHARM_INDEX = 1900;//个人魅力
	public static final int POINT_INDEX = 2000;//位置信息
	public static final int HOBBY_INDEX = 2100;//兴趣爱好
	
	/**
	 * Clickable rows, one per question, each opening a picker dialog.
	 */
	private LinearLayout lay_height,lay_blood,lay_weight,lay_xueli,lay_distance_love,lay_jop,lay_income,lay_marry,lay_accept_sex,lay_car,lay_house;
	/**
	 * Text views showing the answer currently chosen for the row of the same name.
	 */
	private TextView tv_height,tv_blood,tv_weight,tv_xueli,tv_distance_love,tv_jop,tv_income,tv_marry,tv_accept_sex,tv_car,tv_house;
	
	public RegAnswerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RegAnswerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegAnswerWidget(Context context) {
		super(context);
	}
	
	@Override
	protected void addViewAction() {
		
		// Each listener pairs an array resource with its type code; onClick reloads the same
		// array, so the tapped index maps back to the shown text. For example, picking item 2 here
		// sends data[2] of the height array to setHeight and tv_height.
		lay_height.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_height), HEIGH_INDEX);	
			}
		});		
		lay_weight.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_weight), WEIGHT_INDEX);	
			}
		});		
		lay_blood.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_blood), BLOOD_INDEX);	
			}
		});		
		lay_xueli.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_edu), EDU_INDEX);	
			}
		});		
		lay_jop.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_job), JOD_INDEX);	
			}
		});		
		lay_income.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_income), INCOME_INDEX);	
			}
		});		
		lay_car.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_car), CAR_INDEX);	
			}
		});		
		lay_house.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_house), HOUSE_INDEX);	
			}
		});		
		lay_distance_love.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_other_side), OTHER_SIDE_INDEX);	
			}
		});		
		lay_marry.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_weeding_state), WEDDING_STATE_INDEX);	
			}
		});		
		lay_accept_sex.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				createAlertDialog(res.getStringArray(R.array.array_user_info_sex), SEX_INDEX);	
			}
		});
		
	}

	@Override
	public Presenter getPresenter() {
		// Builds the presenter on first use and returns the same instance on every later call.
		if (presenter==null) {
			presenter=new RegAnswerPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		
	}

	@Override
	protected void onCreateContent() {
		// The layout must be loaded before the findViewById lookups below, which would otherwise
		// find nothing.
		loadLayout(R.layout.answer_widget);
		res=getContext().getResources();
		
		lay_height=(LinearLayout) findViewById(R.id.linear_height);
		lay_blood=(LinearLayout) findViewById(R.id.linear_blood);
		lay_weight=(LinearLayout) findViewById(R.id.linear_weight);
		lay_xueli=(LinearLayout) findViewById(R.id.linear_xueli);
		lay_jop=(LinearLayout) findViewById(R.id.linear_jop);
		lay_income=(LinearLayout) findViewById(R.id.linear_income);
		lay_car=(LinearLayout) findViewById(R.id.linear_has_car);
		lay_house=(LinearLayout) findViewById(R.id.linear_has_hource);
		lay_marry=(LinearLayout) findViewById(R.id.linear_ismarry);
		lay_accept_sex=(LinearLayout) findViewById(R.id.linear_accepte_sex);
		lay_distance_love=(LinearLayout) findViewById(R.id.linear_distance_love);
		
		tv_height=(TextView) findViewById(R.id.tv_height);
		tv_blood=(TextView) findViewById(R.id.tv_blood);
		tv_weight=(TextView) findViewById(R.id.tv_weight);
		tv_xueli=(TextView) findViewById(R.id.tv_xueli);
		tv_jop=(TextView) findViewById(R.id.tv_jop);
		tv_income=(TextView) findViewById(R.id.tv_income);
		tv_marry=(TextView) findViewById(R.id.tv_ismarry);
		tv_distance_love=(TextView) findViewById(R.id.tv_distance_love);
		tv_accept_sex=(TextView) findViewById(R.id.tv_accepte_sex);
		tv_car=(TextView) findViewById(R.id.tv_has_car);
		tv_house=(TextView) findViewById(R.id.tv_has_hource);
		
		// Sets the shared singleton's whetherNew flag each time this content is created.
		RuntimeData.getInstance().whetherNew=true;
		
	}

	@Override
	public void netUnable() {
		
	}

	@Override
	public void netUnablePrompt() {
		
	}

	@Override
	public void requestDataFail(String error) {
		
	}

	@Override
	public void requestDataFinish() {
		// The server answered, so the presenter's after() that follows closes through finish.
		updated=true;
	}

	@Override
	public void setWidgetView(IView view) {
		// The cast requires the host to implement IRegAnswerWidgetView; any other IView throws
		// ClassCastException here.
		iview=(IRegAnswerWidgetView) view;
	}

	@Override
	public void startRequestData() {
		
	}

	@Override
	public void finish() {
		// A second call after requestDataFinish takes this branch and resets the flag, so a later
		// finish starts a new update instead of finishing twice.
		if (updated) {
			// The presenter reports a finished update through this method; hand it to the host.
			updated=false;
			iview.finish();
			return;
		}
		// First pass: asks the presenter to send the collected answers; the host is not finished
		// yet.
		presenter.updataUser();
		
	}
	
	/**
	 * Builds a fresh list dialog on every tap, with a handler carrying the question's type code so
	 * the choice is routed to the right field.
	 */
	private void createAlertDialog(String[] array,int type){
        new AlertDialog.Builder(getContext())
        .setItems(array, new InfoAlertDialog(type))
        .create()
        .show();
	}
	
	/**
	 * Dialog click handler bound to one question; its type is fixed at construction and selects
	 * the branch in onClick.
	 */
	private class InfoAlertDialog implements DialogInterface.OnClickListener{
		
	    /**
	     * Type code copied from the constructor; 0 matches no branch.
	     */
	    int type = 0;
	    /**
	     * Reloaded on each click from the array of the matched type; stays null if no branch
	     * matches.
	     */
	    String[] data = null;
	    
		public InfoAlertDialog(int type){
		    this.type= type;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is an index into the array the dialog displayed, so each branch reloads that
			// same array before indexing it. A type with no matching branch ignores the click.
			if (type == HEIGH_INDEX) {
				data=res.getStringArray(R.array.array_user_info_height);
				RegAnswerWidget.this.presenter.setHeight(data[which]);
				RegAnswerWidget.this.tv_height.setText(data[which]);
			}else if(type == BLOOD_INDEX){
				data=res.getStringArray(R.array.array_user_info_blood);
				RegAnswerWidget.this.presenter.setBlood(data[which]);
				RegAnswerWidget.this.tv_blood.setText(data[which]);
			}
			else if(type == WEIGHT_INDEX){
				data=res.getStringArray(R.array.array_user_info_weight);
				RegAnswerWidget.this.presenter.setWeight(data[which]);
				RegAnswerWidget.this.tv_weight.setText(data[which]);
			}
			else if(type == EDU_INDEX){
				data=res.getStringArray(R.array.array_user_info_edu);
				RegAnswerWidget.this.presenter.setXueli(data[which]);
				RegAnswerWidget.this.tv_xueli.setText(data[which]);
			}
			else if(type == JOD_INDEX){
				data=res.getStringArray(R.array.array_user_info_job);
				RegAnswerWidget.this.presenter.setJop(data[which]);
				RegAnswerWidget.this.tv_jop.setText(data[which]);
			}
			else if(type == INCOME_INDEX){
				data=res.getStringArray(R.array.array_user_info_income);
				RegAnswerWidget.this.presenter.setIncome(data[which]);
				RegAnswerWidget.this.tv_income.setText(data[which]);
			}
			else if(type == CAR_INDEX){
				data=res.getStringArray(R.array.array_user_info_car);
				RegAnswerWidget.this.presenter.setCar(data[which]);
				RegAnswerWidget.this.tv_car.setText(data[which]);
			}
			else if(type == HOUSE_INDEX){
				data=res.getStringArray(R.array.array_user_info_house);
				RegAnswerWidget.this.presenter.setHouse(data[which]);
				RegAnswerWidget.this.tv_house.setText(data[which]);
			}
			else if(type == WEDDING_STATE_INDEX){
				data=res.getStringArray(R.array.array_user_info_weeding_state);
				RegAnswerWidget.this.presenter.setmarryInfo(data[which]);
				RegAnswerWidget.this.tv_marry.setText(data[which]);
			}
			else if(type == OTHER_SIDE_INDEX){
				data=res.getStringArray(R.array.array_user_info_other_side);
				RegAnswerWidget.this.presenter.setWillDistanceLove(data[which]);
				RegAnswerWidget.this.tv_distance_love.setText(data[which]);
			}
			else if(type == SEX_INDEX){
				data=res.getStringArray(R.array.array_user_info_sex);
				RegAnswerWidget.this.presenter.setAcceptSex(data[which]);
				RegAnswerWidget.this.tv_accept_sex.setText(data[which]);
			}
		}
		
	}
	/**
	 * Forwards a skip to the presenter only if getPresenter has already created it; otherwise this
	 * does nothing.
	 */
	public void skip() {
		if (presenter!=null) {
			presenter.skip();
		}
		
	}

}
