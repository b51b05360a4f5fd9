/*
 * Shows the credit page: a total score, per-item star lines, and buttons that forward to the
 * host's add-info, photo, phone and ID screens. Each onResume calls refresh, and the presenter
 * then pushes the local user back through refreshUserCreitData. That starts the score request and
 * greys out the phone and ID buttons when those are already verified. The score reply arrives in
 * setText, which builds HTML strings for five text views. The failure and no-network prompts hide
 * the scroll view and show the warning layout instead.
 */
package com.app.usersettingwidget.credit;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.usersettingwidget.R;

public class UserSettingCreditWidget extends BaseWidget implements
		IUserSettingCreditView, View.OnClickListener {
	/**
	 * Host view from setWidgetView; navigation and loading callbacks go through it, so it must be
	 * set before any click or request.
	 */
	private IUserSettingCreditWidgetView iview;
	// //////////////////////////////////UI层接口//////////////////////////////////////
	private Button btn_info;
	private Button btn_postPhoto;
	private Button btn_mobile;
	private Button btn_identity;
	private TextView txt_user_setting_credit_center;
	private TextView txt_user_setting_credit_complete_data;
	private TextView txt_user_setting_credit_send_photo;
	private TextView txt_user_setting_credit_bind_mobile;
	private TextView txt_user_setting_credit_id;
	private ScrollView sclVi_main;
	private LinearLayout layout_warn;
	// ///////////////////////////业务类/////////////////////////////////////////////////////////////////
	private UserSettingCreditPresenter presenter;

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the score request is repeated each time the page comes back to
		// the front.
		refresh();
	}

	public UserSettingCreditWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserSettingCreditWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingCreditWidget(Context context) {
		super(context);
	}

	/**
	 * 为控件设置相应的Controller（若没有Controller则新建）
	 */
	@Override
	public Presenter getPresenter() {
		// presenter must exist before onResume, because refresh uses it without a null check.
		if (presenter == null) {
			presenter = new UserSettingCreditPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting_credit);		
		btn_info = (Button) findViewById(R.id.btn_settingcredit_info);
		btn_postPhoto = (Button) findViewById(R.id.btn_settingcredit_post_photo);
		btn_mobile = (Button) findViewById(R.id.btn_settingcredit_bind_mobile);
		btn_identity = (Button) findViewById(R.id.btn_settingcredit_identity);
		txt_user_setting_credit_center =  (TextView) findViewById(R.id.txt_user_setting_credit_center);
		txt_user_setting_credit_complete_data =  (TextView) findViewById(R.id.txt_user_setting_credit_complete_data);
		txt_user_setting_credit_send_photo =  (TextView) findViewById(R.id.txt_user_setting_credit_send_photo);
		txt_user_setting_credit_bind_mobile = (TextView) findViewById(R.id.txt_user_setting_credit_bind_mobile);
		txt_user_setting_credit_id = (TextView) findViewById(R.id.txt_user_setting_credit_id);
		sclVi_main = (ScrollView) findViewById(R.id.scrollview_main);
		layout_warn = (LinearLayout) findViewById(R.id.layout_faild_request);
	}

	/**
	 * 增加对应的控件事件
	 */
	@Override
	protected void addViewAction() {
		btn_info.setOnClickListener(this);
		btn_postPhoto.setOnClickListener(this);
		btn_mobile.setOnClickListener(this);
		btn_identity.setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserSettingCreditWidgetView) iview;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dispatches by view id; a click on any other view does nothing.
		if (id == R.id.btn_settingcredit_bind_mobile) {
			toBindPhone();
		} else if (id == R.id.btn_settingcredit_identity) {
			toCheckID();
		} else if (id == R.id.btn_settingcredit_info) {
			toAddInfo();
		} else if (id == R.id.btn_settingcredit_post_photo) {
			toPostPhoto();
		}
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		// Swaps the content for the warning layout, the same as requestDataFail.
		sclVi_main.setVisibility(View.GONE);
		layout_warn.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestDataFail(String reason) {
		// The reason text is not displayed; only the warning layout is shown.
		sclVi_main.setVisibility(View.GONE);
		layout_warn.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	/**
	 * 刷新界面
	 */
	@Override
	public void refreshUserCreitData(UserDetailP currUser) {
		// 统计星星指数
		presenter.countStar(currUser);
		// Only the verified case changes the buttons; an unverified state leaves whatever text and
		// color they already have.
		if (currUser.getidCard_auth_status()) {
			btn_identity.setText(getResources().getString(
					R.string.btn_user_credit_re_check));
			btn_identity.setBackgroundColor(Color.GRAY);
		}
		if (currUser.getMobile_auth_status()) {
			btn_mobile.setText(getResources().getString(
					R.string.btn_user_credit_re_check));
			btn_mobile.setBackgroundColor(Color.GRAY);
		}
	}

	/**
	 * 参数显示
	 */
	@Override
	public void setText(int totalStar, int dataPersent, int dataStar,
			int phoneStar, int idStar, int albumStar) {

		// Example: a totalStar of 12 appends "<font color='red'>12</font></br> " to the statement,
		// and Html.fromHtml renders the number in red.
		String starPre = getResources().getString(
				R.string.user_credit_statement)
				+ "<font color='red'>" + totalStar + "</font></br> ";
		// With dataPersent 80 and dataStar 3, this gives the information prefix, then "80%； 3",
		// then the star suffix.
		String userInformationStar = getResources().getString(
				R.string.user_credit_statement_information)
				+ dataPersent
				+ "%"
				+ "； "
				+ dataStar
				+ getResources().getString(R.string.user_credit_statement_star);
		String mobileStar = getResources().getString(
				R.string.user_credit_statement_bind_phone)
				+ phoneStar
				+ getResources().getString(R.string.user_credit_statement_star);
		String idStar2 = getResources().getString(
				R.string.user_credit_statement_identity)
				+ idStar
				+ getResources().getString(R.string.user_credit_statement_star);
		String albumStar2 = getResources().getString(
				R.string.user_credit_statement_photo)
				+ albumStar
				+ getResources().getString(R.string.user_credit_statement_star);
		// Html.fromHtml turns each built string into styled text, and lines without tags come
		// through as plain text.
		txt_user_setting_credit_center.setText(Html.fromHtml(starPre));
		txt_user_setting_credit_complete_data.setText(Html.fromHtml(userInformationStar));
		txt_user_setting_credit_bind_mobile.setText(Html.fromHtml(mobileStar));
		txt_user_setting_credit_id.setText(Html.fromHtml(idStar2));
		txt_user_setting_credit_send_photo.setText(Html.fromHtml(albumStar2));

	}

	@Override
	public void toAddInfo() {
		iview.toAddInfo();
	}

	@Override
	public void toPostPhoto() {
		iview.toPostPhoto();
	}

	@Override
	public void toBindPhone() {
		iview.toBindPhone();
	}

	@Override
	public void toCheckID() {
		iview.toCheckID();
	}

	/**
	 * Delegates to the presenter, which replays the user it read at construction instead of
	 * reloading it.
	 */
	public void refresh() {
		presenter.fillUserCreditData();

	}
}
