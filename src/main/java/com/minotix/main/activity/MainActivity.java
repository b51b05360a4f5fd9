/*
 * Hosts the app's five-tab main screen: each tab embeds a child activity, and each tab indicator
 * is a custom view whose text colour and icon are restyled on every switch. A MessagePresenter
 * created in onAfterCreate supplies appController, which later code uses for exit, routing, unread
 * counts and the tab-change broadcast action. Local broadcasts and presenter callbacks drive tab
 * switches, the unread badge on the message tab, and roll and question popups, which are
 * suppressed while that tab is open. The screen also shows greeting toasts and needs a double back
 * press to exit.
 */
package com.minotix.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.app.activity.YFBaseActivity;
import com.app.activity.iview.IMessageView;
import com.app.activity.persenter.ImagePresenter;
import com.app.activity.presenter.MessagePresenter;
import com.app.controller.IAppController;
import com.app.controller.impl.ADControllerImpl;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.popwidget.IPopQuestionWidgetView;
import com.app.popwidget.PopQuestionWidget;
import com.app.ui.CustomToast;
import com.app.widget.IRollWidgetView;
import com.app.widget.RollWidget;
import com.minotix.main.R;

public class MainActivity extends TabActivity implements IMessageView, IRollWidgetView,IPopQuestionWidgetView {
	private TabHost tabHost = null;
	private TabWidget tabWidget = null;
	private View yuanfenView = null;
	private View souyuanView = null;
	/**
	 * Indicator for tab 2, the message tab; unlike the others it is inflated from the badge
	 * layout, which holds txtBadge.
	 */
	private View sixinView = null;
	private View woView = null;
	private View fujinView = null;

	private ImageView imgCursor;
	/**
	 * endCursorX is the target x of the tab cursor, and startCursorX keeps the previous target so
	 * each move animates from where the last one ended.
	 */
	private float endCursorX = 0;
	private float startCursorX = 0;
	private TabHost.OnTabChangeListener tabOnChangeListener;
	/**
	 * offset and tabSubW place the cursor: target x = offset + index * tabSubW.
	 */
	private float offset = 0;
	private float tabSubW = 0;
	private float cursorW = 0;
	private PopQuestionWidget questionWidget = null;
	private RollWidget rollWidget = null;
	// message弹窗
	private MessagePresenter msgPresenter = null;
	/**
	 * Unread-count view inside the message tab indicator; it is visible only while the count is
	 * above zero.
	 */
	private TextView txtBadge = null;
	private IAppController appController = null;
	/**
	 * Registered with the local broadcast manager in onAfterCreate and unregistered in onDestroy.
	 */
	private TabeChangeReceiver tabReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// onAfterCreate must run first, because it assigns appController, which the next statement
		// dereferences.
		onAfterCreate(savedInstanceState);

		// 启动业务流程
		appController.setStartProcess(null);
		ActivityManager.getInstance().addActivity(this);
	}


	/**
	 * after create
	 * @param savedInstanceState
	 */
	protected void onAfterCreate(Bundle savedInstanceState) {
		rollWidget = (RollWidget)findViewById(R.id.roll_widget);
		rollWidget.start(this);
		
		questionWidget = (PopQuestionWidget)findViewById(R.id.pop_question_widget);
		questionWidget.setWidgetView(this);
		questionWidget.start();
		
		// All five indicators are built the same way (layout, title text, default unfocused icon);
		// only the message tab uses tab_yuanfen_badge.
		yuanfenView = LayoutInflater.from(this).inflate(R.layout.tab_yuanfen,
				null);
		TextView tab1Text = (TextView) this.yuanfenView
				.findViewById(R.id.txt_tabTitle);
		tab1Text.setText(this.getResources().getString(R.string.tab_yuanfen));
		ImageView imgTab1Icon = (ImageView) this.yuanfenView
				.findViewById(R.id.img_tabIcon);
		imgTab1Icon.setImageResource(R.drawable.tab_yuanfen);

		souyuanView = LayoutInflater.from(this).inflate(R.layout.tab_yuanfen,
				null);
		TextView tab2text = (TextView) this.souyuanView
				.findViewById(R.id.txt_tabTitle);
		tab2text.setText(this.getResources().getString(R.string.tab_search));

		ImageView souyuanIcon = (ImageView) this.souyuanView
				.findViewById(R.id.img_tabIcon);
		souyuanIcon.setImageResource(R.drawable.tab_souai);

		sixinView = LayoutInflater.from(this).inflate(R.layout.tab_yuanfen_badge,
				null);
		TextView tab3text = (TextView) this.sixinView
				.findViewById(R.id.txt_tabTitle);
		tab3text.setText(this.getResources().getString(R.string.tab_message));
		ImageView sixinIcon = (ImageView) this.sixinView
				.findViewById(R.id.img_tabIcon);
		sixinIcon.setImageResource(R.drawable.tab_sixin);
		txtBadge = (TextView)this.sixinView.findViewById(R.id.txt_msgCount);

		fujinView = LayoutInflater.from(this).inflate(R.layout.tab_yuanfen,
				null);
		TextView tab4text = (TextView) this.fujinView
				.findViewById(R.id.txt_tabTitle);
		tab4text.setText(this.getResources().getString(R.string.tab_nearby));

		ImageView fujinIcon = (ImageView) this.fujinView
				.findViewById(R.id.img_tabIcon);
		fujinIcon.setImageResource(R.drawable.tab_fujin);

		woView = LayoutInflater.from(this).inflate(R.layout.tab_yuanfen, null);
		TextView tab5text = (TextView) this.woView
				.findViewById(R.id.txt_tabTitle);
		tab5text.setText(this.getResources().getString(R.string.tab_me));

		ImageView woIcon = (ImageView) this.woView
				.findViewById(R.id.img_tabIcon);
		woIcon.setImageResource(R.drawable.tab_woo);

		// Tab IDs are the strings "0" to "4" and match each tab's index; the change listener and
		// setTabIcon both rely on this order.
		tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("0")
				.setIndicator(yuanfenView)
				.setContent(new Intent(this, YuanFenActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("1")
				.setIndicator(souyuanView)
				.setContent(new Intent(this, SouyuanActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("2")
				.setIndicator(sixinView)
				.setContent(new Intent(this, MessageActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("3")
				.setIndicator(fujinView)
				.setContent(new Intent(this, FoundActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("4")
				.setIndicator(woView)
				.setContent(new Intent(this, UserMainActivity.class)));
		tabWidget = tabHost.getTabWidget();

		// The listener is attached before setCurrTab, so later switches are caught; setCurrTab
		// also restyles directly, which covers tab 0 when the host reports no change.
		addViewAction();
		setCurrTab(0);

		// The presenter must exist before appController is read from it, and the receiver filter
		// below also needs appController.
		msgPresenter = new MessagePresenter(this);
		msgPresenter.onCreate(this.getApplicationContext());
		appController = msgPresenter.getAppController();
		appController.startUpdate();	//升级检测

		// 加载广告
		ADControllerImpl.getInstance().loadADFromServer();

		// 注册切换tab广播
		tabReceiver = new TabeChangeReceiver();
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		// The action string comes from the controller, so senders must broadcast with the same
		// getTabChangeAction value for the receiver to see it.
		filter.addAction(appController.getTabChangeAction());
		lbm.registerReceiver(tabReceiver, filter);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		msgPresenter.onDestroy();
		// The check skips unregistering when no receiver was ever created.
		if (tabReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(tabReceiver);
		}		
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.msgPresenter.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.msgPresenter.onResume();
		new ImagePresenter(R.drawable.avatar_default);
	}


	/**
	 * 添加事件
	 */
	protected void addViewAction() {
		// Every branch restyles the chosen tab. All branches except tab 2 refresh the badge from
		// the controller's unread count; tab 2 instead hides the roll tip and the question popup.
		// Tab 4 also sends a user-detail refresh broadcast first.
		tabOnChangeListener = new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("0")) {
					setCurrTabIcon(0,false);
					setUnReadMessageBadge();
				} else if (tabId.equals("1")) {
					setCurrTabIcon(1,false);
					setUnReadMessageBadge();
				} else if (tabId.equals("2")) {
					setCurrTabIcon(2,false);
					rollWidget.setVisibility(View.GONE);	//隐藏roll提示
					if (questionWidget != null) {
						questionWidget.goneQuestionWidget();
					}
				} else if (tabId.equals("3")) {
					setCurrTabIcon(3,false);
					setUnReadMessageBadge();
				} else if (tabId.equals("4")) {
					appController.sendRefreshUserDetailBroadcast();
					setCurrTabIcon(4,false);
					setUnReadMessageBadge();
				}
			}
		};
		tabHost.setOnTabChangedListener(tabOnChangeListener);

	}

	/**
	 * 设置选中的tab
	 */
	private void setCurrTabIcon(int index, boolean sendPressed) {
		// Moves the cursor, then marks exactly one indicator as focused and resets all the others;
		// an index outside the child range leaves every indicator unfocused.
		onCursorAnimationStart(index);
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			if (i == index) {
				setTabIcon(i, true);
			} else {
				setTabIcon(i, false);
			}
		}
	}

	private void setCurrTab(int tabIndex) {
		// The host fires the change listener only when the tab really changes; the direct restyle
		// below repeats that styling either way.
		tabHost.setCurrentTab(tabIndex);
		setCurrTabIcon(tabIndex, true);
	}
	
	/**
	 * 清除未读消息徽章
	 */
	private void clearMsgBadge() {
		this.txtBadge.setText("");
		this.txtBadge.setVisibility(View.GONE);
	}

	/**
	 * 设置tab的样式
	 */
	@SuppressLint("ResourceAsColor")
	private void setTabIcon(int index, boolean isFocus) {
		// Focused tabs get mainColor text and the selector icon; unfocused ones lose any
		// background and get the default colour and plain icon. The case numbers must match the
		// addTab order, and any other index changes only the text colour.
		View localView = tabHost.getTabWidget().getChildAt(index);
		TextView localTextView = (TextView) localView
				.findViewById(R.id.txt_tabTitle);

		if (isFocus) {
			localTextView.setTextColor(getResources()
					.getColor(R.color.mainColor));
		} else {
			localView.setBackgroundDrawable(null);
			localTextView.setTextColor(getResources().getColor(
					R.color.tab_txt_default));
		}

		ImageView localImageView = (ImageView) localView
				.findViewById(R.id.img_tabIcon);

		switch (index) {
		case 0:
			if (isFocus) {
				localImageView.setImageResource(R.drawable.tab_yuanfen_selector);
			} else {
				localImageView.setImageResource(R.drawable.tab_yuanfen);
			}
			break;
		case 1:
			if (isFocus) {
				localImageView.setImageResource(R.drawable.tab_souai_selector);
			} else {
				localImageView.setImageResource(R.drawable.tab_souai);
			}
			break;
		case 2:
			if (isFocus) {
				localImageView.setImageResource(R.drawable.tab_sixin_selector);
			} else {
				localImageView.setImageResource(R.drawable.tab_sixin);
			}
			break;
		case 3:
			if (isFocus) {
				localImageView.setImageResource(R.drawable.tab_fujin_selector);
			} else {
				localImageView.setImageResource(R.drawable.tab_fujin);
			}
			break;
		case 4:
			if (isFocus) {
				localImageView.setImageResource(R.drawable.tab_woo_selector);
			} else {
				localImageView.setImageResource(R.drawable.tab_woo);
			}
			break;
		}

	}

	/**
	 * 动画移动
	 */
	private void onCursorAnimationStart(int index) {
		try {
			if (tabWidget != null) {
				// Example: with offset 10 and tabSubW 100, index 2 gives endCursorX 210.
				endCursorX = offset + index * tabSubW;
			}
			TranslateAnimation animation = new TranslateAnimation(startCursorX,
					endCursorX, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(200);
			// Saving the target makes the next move start from this tab's position.
			startCursorX = endCursorX;
		} catch (Exception e) {
			// Exceptions are only printed, so a cursor problem never interrupts a tab switch.
			e.printStackTrace();
		}
	}

	/**
	 * 弹出提示
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		CustomToast.Instance().showToastCustom(this, msg, R.layout.toast_msg,
				R.id.txt_toast_message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// A back key-down is always consumed, because result stays true. The current tab's
		// activity, if it is a YFBaseActivity, first gets the key through onKeyDownWidget; if it
		// does not handle the key, or is another activity type, the double-press exit check runs.
		// Every other event, including the back key-up, goes to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Activity act =appController.getCurrentActivity();
			if (act instanceof YFBaseActivity) {
				YFBaseActivity yact = (YFBaseActivity)act;
				boolean isHandler = yact.onKeyDownWidget(event.getKeyCode(), event);
				if (! isHandler) {
					this.exit();
				}
			} else {
				this.exit();
			}			
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	private long waitTime = 2 * 1000;
	/**
	 * Time of the last press that showed the exit hint; because it starts at 0, the first press
	 * always shows the hint.
	 */
	private long touchTime = 0;

	/**
	 * 退出应用检测
	 */
	private void exit() {
		long currentTime = System.currentTimeMillis();
		// Example: a press at t=10000 shows the hint and stores 10000; a press at t=11500 is 1500
		// ms later, below 2000, so the app exits. A press at t=12500 would show the hint again.
		if ((currentTime - touchTime) >= waitTime) {
			CustomToast.Instance().showToastBottom(this, R.string.app_exit);
			touchTime = currentTime;
		} else {
			appController.exit();

		}
	}

	@Override
	public void requestDataFinish() {
	}

	@Override
	public void startRequestData() {
	}
	
	/**
	 * A tabIndex extra of 0 or more switches tabs. Otherwise, a non-negative readMessageCount
	 * extra only triggers a badge refresh from the controller, and its value is not used. Intents
	 * with neither extra are ignored.
	 */
	private class TabeChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(appController.getTabChangeAction())) {
				int tabIndex = intent.getIntExtra("tabIndex", -1);
				if (tabIndex > -1) {
					 setCurrTab(tabIndex);
				} else {
					int readCount = intent.getIntExtra("readMessageCount",-1);
					if (readCount > -1) {
						//处理已读消息徽章
						setUnReadMessageBadge();
					}
				}
			}
		}

	}
	
	@Override
	public void netUnable() {
		
	}


	@Override
	public void netUnablePrompt() {
		
	}


	@Override
	public void requestDataFail(String msg) {
		// A null or empty message falls back to the generic request-failure string.
		if (TextUtils.isEmpty(msg)) {
			CustomToast.Instance().showToastBottom(this, R.string.error_request_fail);
		} else {
			CustomToast.Instance().showToastBottom(this, msg);
		}
		
	}


	@Override
	public void showRollTip(NotifiesItemB notify) {
		if (this.rollWidget != null) {
			// Tab 2 is the message tab; roll tips are not shown while it is open, in line with the
			// listener hiding them when that tab is selected.
			if (this.tabHost.getCurrentTab() != 2) {
				this.rollWidget.setVisibility(View.VISIBLE);
				this.rollWidget.setRollItem(notify);
			}
		}
		
	}


	@Override
	public void showQuestion(NotifiesItemB notify) {
		if (this.questionWidget != null) {
			// Question popups are likewise held back while the message tab is current.
			if (this.tabHost.getCurrentTab() != 2) {
				this.questionWidget.showQuestion(notify);
			}
		}
	}


	//设置消息徽章
	private void setUnReadMessageBadge() {
		// Counts above 99 show as 99, and two-digit counts get the wider background. Example: 150
		// shows "99" on the large background, 7 shows "7" on the normal one, and 0 or a negative
		// count clears the badge.
		int count = appController.getUnReadMessageCount();
		count = count > 99 ? 99 : count;
		if (count > 9) {
			this.txtBadge.setText(Integer.toString(count));
			this.txtBadge.setBackgroundResource(R.drawable.msg_badge_bg_large);
			this.txtBadge.setVisibility(View.VISIBLE);
		} else if (count > 0) {
			this.txtBadge.setText(Integer.toString(count));
			this.txtBadge.setBackgroundResource(R.drawable.msg_badge_bg);
			this.txtBadge.setVisibility(View.VISIBLE);
		} else {
			this.clearMsgBadge();
		}
	}
	
	//打招呼失败
	@Override
	public void greetFail(String msg) {
		// A null or empty message is replaced by the default greeting-failure text.
		this.showToast(TextUtils.isEmpty(msg) ? getString(R.string.app_great_fail) : msg);
	}

	//打招呼成功
	@Override
	public void greetSuccess(String msg) {
		this.showToast(msg);
	}

	//第一次打招呼
	@Override
	public void greetFirst(String msg) {
		if (TextUtils.isEmpty(msg)) {
			// An empty message is replaced by the default success text, and the first-greeting
			// suffix is appended in both cases.
			msg = getString(R.string.app_great_success_default);
		}
		msg = msg + getString(R.string.app_great_success_first);
		this.showToast(msg);
	}
	
	@Override
	public void toMessage() {
		// Tab 2 is the message tab; setCurrTab also restyles the indicators.
		this.setCurrTab(2);
	}


	@Override
	public void toUserDetail(UIDForm form) {
		// Navigation is delegated to the controller's function router, as it is for chat and the
		// web view below.
		appController.getFunctionRouter().userDetails(form);
	}


	@Override
	public void toChat(UIDForm form) {
		appController.getFunctionRouter().chatWith(form);
	}
	
	@Override
	public void toLoveShow(String url) {		
		appController.getFunctionRouter().openWebView(url);
	}
	
	
	@Override
	public void showPayFiald(NotifiesItemB notify) {
		// The notification is stored in the controller under the key "payfaild" before the dialog
		// activity starts; whatever reads it back must use the same key.
		appController.setTempData("payfaild", notify);
		this.isFinishing();
		this.startActivity(new Intent(this, DialogActivity.class));
	}

}
