/*
 * Runs the YuanFen tab. It holds the main YuanfenWidget and an ADWidget, and answers the main
 * widget's callbacks with toasts, hidden progress, a DetailsActivity visit or the network-error
 * panel. The widget reports province names through changeProvinceForActivity. Only a current user
 * whose sex is 1 gets a left text that opens a province picker, and the picker sends its choice
 * back to the widget and to the left text. On create, the activity adds itself to the
 * ActivityManager singleton.
 */
package com.minotix.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.activity.YFBaseActivity;
import com.app.adwidget.ADWidget;
import com.app.controller.ControllerFactory;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.yuanfen.IYuanFenWidgetView;
import com.app.yuanfen.YuanfenWidget;
import com.minotix.main.R;

/**
 * 缘分 tab页。
 * 
 */
public class YuanFenActivity extends YFBaseActivity implements IYuanFenWidgetView {

	private YuanfenWidget yuanfenWidget = null;
	private ADWidget adWidget = null;
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		
		setTitle(R.string.tab_yuanfen);
		ActivityManager.getInstance().addActivity(this);
	}
	
	@Override
	protected void netisAvailable() {
		super.netisAvailable();
		View v = findViewById(R.id.network_error);
		// The list reloads only while the error panel that netUnable shows is visible. A network
		// return while the list is fine changes nothing.
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
			yuanfenWidget.refresh();
		}
	}
	
	@Override
	protected void refreshData() {
		super.refreshData();
		yuanfenWidget.refresh();
	}
	
	@Override
	protected BaseWidget onCreateWidget() {
		yuanfenWidget = (YuanfenWidget) findViewById(R.id.widget_yuanfen);
		yuanfenWidget.setWidgetView(this);
		yuanfenWidget.start();

		adWidget = (ADWidget) findViewById(R.id.widget_ad);
		// The ad widget is registered explicitly, while yuanfenWidget is handed back as the
		// activity's main widget.
		registerWidget(adWidget);
		adWidget.start();

		return yuanfenWidget;
	}

	@Override
	public void provinceChanged(String province) {
		setLeftText(province);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
	}
	
	private void selectProvince() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getResString(R.string.app_select_province))
				.setItems(R.array.province, new DialogInterface.OnClickListener() {
					@Override
				    public void onClick(DialogInterface dialog, int which) {
				    	// which indexes the same R.array.province array that filled the dialog, so
				    	// values[which] is the tapped province.
				    	String[] values = getResources().getStringArray(R.array.province);
				        String province = values[which];
				        yuanfenWidget.changeProvince(province);
				        setLeftText(province);
					}
		 });
		builder.show();
	}
	
	@Override
	public void getDataFail(String error) {
		hideProgress();
		// Both branches toast the error text unchanged, including an empty one.
		if (error.length() == 0) {
			showToast(error);
		} else {
			showToast(error);
		}
	}

	@Override
	public void getDataSuccess() {
		hideProgress();
	}

	@Override
	public void visite(String uid) {
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);
	}

	@Override
	public void netUnable() {
		hideProgress();
		// The panel view is final because the click listener below is defined inside this method.
		final View v = findViewById(R.id.network_error);
		v.setVisibility(View.VISIBLE);
		Button btnNetError = (Button) v.findViewById(R.id.btn_network_error);
		btnNetError.setText(R.string.net_unable_open_netsetting_onpage);
		btnNetError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNetSetting();
				// Here v is the clicked button, since the parameter shadows the outer panel. So
				// the button is hidden and the panel stays visible until netisAvailable hides it
				// and refreshes.
				v.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void greetSuccess(String msg) {
		// An empty or null message falls back to the default success text.
		showToast(TextUtils.isEmpty(msg) ? getResString(R.string.app_great_success_default) : msg);
	}

	@Override
	public void greetFirst(String msg) {
		// An empty message is first replaced by the default text, and then the first-greet suffix
		// is appended. So "" becomes the default success text followed by app_great_success_first.
		if (TextUtils.isEmpty(msg)) {
			msg = getResString(R.string.app_great_success_default);
		}
		msg += getResString(R.string.app_great_success_first);
		showToast(msg);
	}

	@Override
	public void greetFail(String msg, String uid, ImageView imgView) {
		showToast(TextUtils.isEmpty(msg) ? getResString(R.string.app_great_fail) : msg);
	}

	@Override
	public void showSelectProvince() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// showSelectProvince has an empty body in this class, so a resume only runs the base
		// handling.
		showSelectProvince();
	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		hideProgress();
	}

	@Override
	public void changeProvinceForActivity(String name) {
		// Only users whose sex is 1 get a clickable province label. For any other user this
		// callback sets nothing.
		if (ControllerFactory.getUserController().getCurrentLocalUser().getSex() == 1) {
			setLeftText(name, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectProvince();
				}
			});
		}
	}

}
