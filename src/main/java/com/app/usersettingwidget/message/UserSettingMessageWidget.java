/*
 * Settings panel with four toggle switches, two of which (sound and vibration) are read from and
 * written to the shared RuntimeData config. onCreateContent inflates the layout and finds the
 * switches, addViewAction registers this class as their listener, and onAfterCreate copies the
 * stored sound and vibration flags into them. Toggle changes update the config in memory, and it
 * is persisted only when onDestroy runs. Network and loading callbacks are forwarded to the outer
 * view set through setWidgetView.
 */
package com.app.usersettingwidget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.expansion.SwitchButton;
import com.lanbetia.usersettingwidget.R;

public class UserSettingMessageWidget extends BaseWidget implements
		IUserSettingMessageView, CompoundButton.OnCheckedChangeListener {
	private SwitchButton sbtn_sound, sbtn_shok; // 声音、震动开关
	private SwitchButton sbtn_idcard,sbtn_push;  //身份证验证、推送开关
	private IUserSettingMessageWidgetView iview;
	private UserSettingMessagePresenter presenter;



	public UserSettingMessageWidget(Context context) {
		super(context);
	}

	public UserSettingMessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingMessageWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	

	@Override
	protected void addViewAction() {
		// The switches are found in onCreateContent, so that must run before this method or these
		// calls reach null fields.
		sbtn_sound.setOnCheckedChangeListener(this);
		sbtn_shok.setOnCheckedChangeListener(this);
		sbtn_idcard.setOnCheckedChangeListener(this);
		sbtn_push.setOnCheckedChangeListener(this);
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily on the first call and reused afterwards, so every later call returns the
		// same presenter.
		if (this.presenter == null)
			this.presenter = new UserSettingMessagePresenter(this);
		return this.presenter;
	}

	@Override
	protected void onAfterCreate() {
		
		sbtn_sound.setChecked(RuntimeData.getInstance().getConfigData().isSound());
		sbtn_shok.setChecked(RuntimeData.getInstance().getConfigData().isVibrate());
		
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting_messages);
		// 声音和震动
		sbtn_sound = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_sounds);
		sbtn_shok = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_shok);
		//身份证验证 推送
		sbtn_idcard = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_idcard);
		sbtn_push = (SwitchButton) findViewById(R.id.settingmessage_switchbutton_push);
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserSettingMessageWidgetView) iview;
	}

	@Override
	public void netUnable() {
		// Requires setWidgetView to have been called first, because the host view receives every
		// network and loading callback.
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
		
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);		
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
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Matches by view id, and only vibration and sound write to the config, so toggling the ID
		// card or push switch changes nothing here.
		if (buttonView.getId() == R.id.settingmessage_switchbutton_shok) {
			RuntimeData.getInstance().getConfigData().setVibrate(isChecked);
			
		}else if(buttonView.getId()==R.id.settingmessage_switchbutton_sounds){
			RuntimeData.getInstance().getConfigData().setSound(isChecked);
		}
	}
	@Override
	public void onDestroy() {
		// Saving before super.onDestroy persists every toggle made since the widget opened, since
		// until then the changes exist only in memory.
		RuntimeData.getInstance().saveConfigData();// 保存设置
		super.onDestroy();
	}
}
