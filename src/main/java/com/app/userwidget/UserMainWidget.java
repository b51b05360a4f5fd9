/*
 * Shows the signed-in user's profile centre: counters, badges, avatar, honesty stars, a visitor
 * photo grid and tappable rows that open other screens. The presenter (made by getPresenter) must
 * exist before onCreateContent, because it supplies the refresh action and the photo adapter. Each
 * onResume calls refresh. The presenter fetches data and reports back through startRequestData,
 * requestDataFinish or requestDataFail and userDataChange, which fills the views. Taps go through
 * onClick to the presenter's function router or to the host view given in setWidgetView. A local
 * broadcast receiver is registered while the content is created and unregistered in onDestroy.
 */
package com.app.userwidget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;

/**
 * Acts both as the view the presenter reports to (loading state, user data, upload results) and as
 * the single click listener for every tappable row it binds.
 */
public class UserMainWidget extends BaseWidget implements IUserMainView, View.OnClickListener {

	private View layout_personal_data, my_info, my_verfity,
			layout_yfzs, layout_my_follow;
	private TextView txt_user_account, tv_info_comleted, tv_looked_me_num,
			txt_user_toyuanfen;
	private TextView txtView_cheng_xin_percent, txtView_ring_setting, textView1,
			tv_likeme_num, tv_my_album, btn_personal_data;
	private TextView txtView_condition_setting, tv_my_follower_num,
			tv_follow_me_num, tv_my_follow;
	private LinearLayout layout_honest;
	private ImageView iv_honest, iv_mobile, iv_idcard, iv_avatar_state;
	private View request_condition, view_cheng_xin, view_message,
			layout_app_store, mailejiushisb_member, nizhenmailesb_monthly;
	private TextView txt_user_name, txt_user_money;
	private View settings_item, feedback, layout_myfollowed_num,
			layout_tv_my_album, layout_love_monologue;
	private View layout_credit_authy, layout_follow_me;
	private View layout_look_me;

	private GridView gV_usercenter_guest;
	private CircleImageView imgView_user_avatar;

	/**
	 * Host view set by setWidgetView; errors, toasts, photo taking and two navigation targets are
	 * forwarded to it, so it must be set before any of those callbacks run.
	 */
	private IUserMainWidgetView iview = null;

	/**
	 * Created lazily by getPresenter and reused afterwards; most methods dereference it without a
	 * null check.
	 */
	private UserMainPresenter presenter = null;
	private ImagePresenter imgPresenter = null;
	private ProgressBar pgb_user_main_widget_load;
	private UserMainPhotoAdapter photoAdapter = null;
	/**
	 * Registered in onCreateContent and unregistered in onDestroy; the null check there keeps a
	 * repeated create from registering a second receiver.
	 */
	private RefreshReceiver refreshReceiver = null;

	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	public UserMainWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserMainWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMainWidget(Context context) {
		super(context);
	}

	/**
	 * Connectivity and error callbacks are forwarded unchanged to the host view.
	 */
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
		// Also hides the spinner shown by startRequestData, so a failed request does not leave it
		// visible.
		iview.requestDataFail(message);
		pgb_user_main_widget_load.setVisibility(View.GONE);
	}

	@Override
	public void requestDataFinish() {
		pgb_user_main_widget_load.setVisibility(View.GONE);
	}

	/**
	 * Paired with requestDataFinish and requestDataFail, which both hide the spinner again.
	 */
	@Override
	public void startRequestData() {
		pgb_user_main_widget_load.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds every field from user_main_layout, then sets up image loading, the refresh receiver
	 * and the visitor photo grid; presenter must already be set because both the receiver's action
	 * and the adapter are taken from it.
	 */
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_main_layout);
		tv_my_follow = (TextView) findViewById(R.id.tv_myfollowed_num);
		layout_app_store = findViewById(R.id.layout_app_store);
		tv_my_album = (TextView) findViewById(R.id.tv_my_album);
		txt_user_toyuanfen = (TextView) findViewById(R.id.txt_user_toyuanfen);
		tv_likeme_num = (TextView) findViewById(R.id.tv_likeme_num);
		btn_personal_data = (TextView) findViewById(R.id.btn_personal_data);
		gV_usercenter_guest = (GridView) findViewById(R.id.gridview_usercenter_guest);
		layout_my_follow = findViewById(R.id.layout_my_follower);
		layout_look_me = findViewById(R.id.layout_looked_me);
		layout_follow_me = findViewById(R.id.layout_follow_me);
		tv_my_follower_num = (TextView) findViewById(R.id.tv_my_follower_num);
		tv_looked_me_num = (TextView) findViewById(R.id.tv_looked_me_num);
		tv_follow_me_num = (TextView) findViewById(R.id.tv_follow_me_num);
		txt_user_account = (TextView) findViewById(R.id.txt_user_account);
		txtView_cheng_xin_percent = (TextView) findViewById(R.id.txtView_cheng_xin_percent);
		layout_honest = (LinearLayout) findViewById(R.id.layout_honest);
		txtView_ring_setting = (TextView) findViewById(R.id.txtView_ring_setting);

		txtView_condition_setting = (TextView) findViewById(R.id.txtView_condition_setting);

		layout_myfollowed_num = findViewById(R.id.layout_myfollowed_num);
		layout_tv_my_album = findViewById(R.id.layout_tv_my_album);
		layout_personal_data = findViewById(R.id.layout_personal_data);
		layout_yfzs = findViewById(R.id.layout_yfzs);
		view_cheng_xin = findViewById(R.id.view_cheng_xin);
		view_message = findViewById(R.id.view_message);

		mailejiushisb_member = findViewById(R.id.mailejiushisb_member);
		nizhenmailesb_monthly = findViewById(R.id.nizhenmailesb_monthly);

		iv_honest = (ImageView) findViewById(R.id.iv_honest_level);
		iv_mobile = (ImageView) findViewById(R.id.iv_mobile_state);
		iv_idcard = (ImageView) findViewById(R.id.iv_idcard_state);
		iv_avatar_state = (ImageView) findViewById(R.id.imgview_user_avatar_state);

		layout_love_monologue = findViewById(R.id.layout_love_monologue);

		imgView_user_avatar = (CircleImageView) findViewById(R.id.imgview_user_avatar);
		my_info = findViewById(R.id.layout_my_info);
		my_verfity = findViewById(R.id.layout_my_verfity);
		layout_credit_authy = findViewById(R.id.layout_credit_authy);
		textView1 = (TextView) findViewById(R.id.textView1);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_user_money = (TextView) findViewById(R.id.txt_user_money);
		feedback = findViewById(R.id.layout_feedback);
		settings_item = findViewById(R.id.layout_settings_item);
		request_condition = findViewById(R.id.layout_request_condition);
		pgb_user_main_widget_load = (ProgressBar) findViewById(R.id.pgb_user_main_widget_load);

		// Avatar loads fall back to avatar_default when no image is available.
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);

		if (refreshReceiver == null) {
			refreshReceiver = new RefreshReceiver();
			IntentFilter filter = new IntentFilter();
			// The filter matches only the user-detail refresh action supplied by the app
			// controller.
			filter.addAction(presenter.getAppController()
					.getUserDetailRefreshAction());
			LocalBroadcastManager lbm = LocalBroadcastManager
					.getInstance(getContext());
			lbm.registerReceiver(refreshReceiver, filter);
		}

		photoAdapter = new UserMainPhotoAdapter(getContext(), presenter,
				imgPresenter);

		// With no photos the grid is hidden and gets no adapter; userDataChange attaches the
		// adapter later once the user has visitors.
		if (photoAdapter.getCount() <= 0) {
			gV_usercenter_guest.setVisibility(GridView.GONE);
		} else {
			gV_usercenter_guest.setVisibility(GridView.VISIBLE);
			gV_usercenter_guest.setAdapter(photoAdapter);
		}
	}

	@Override
	protected void onAfterCreate() {

	}

	/**
	 * Each view registered here has a matching id branch in onClick; a new clickable row needs
	 * both a registration here and a branch there.
	 */
	@Override
	protected void addViewAction() {
		layout_love_monologue.setOnClickListener(this);

		layout_app_store.setOnClickListener(this);
		layout_credit_authy.setOnClickListener(this);
		txt_user_toyuanfen.setOnClickListener(this);
		layout_my_follow.setOnClickListener(this);
		layout_look_me.setOnClickListener(this);
		layout_follow_me.setOnClickListener(this);
		view_cheng_xin.setOnClickListener(this);
		view_message.setOnClickListener(this);
		layout_yfzs.setOnClickListener(this);
		layout_myfollowed_num.setOnClickListener(this);
		layout_tv_my_album.setOnClickListener(this);
		layout_personal_data.setOnClickListener(this);
		my_info.setOnClickListener(this);
		my_verfity.setOnClickListener(this);
		feedback.setOnClickListener(this);
		settings_item.setOnClickListener(this);
		request_condition.setOnClickListener(this);
		imgView_user_avatar.setOnClickListener(this);

	}

	/**
	 * Lazily creates the presenter with this widget as its view; later calls return the same
	 * instance.
	 */
	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserMainPresenter(this);
		}

		return presenter;
	}

	@Override
	public void setWidgetView(IView iView) {
		// The cast throws ClassCastException unless the host implements IUserMainWidgetView.
		iview = (IUserMainWidgetView) iView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only unregisters when onCreateContent actually registered a receiver.
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
					refreshReceiver);
		}
	}

	@Override
	public void userDataChange(UserDetailP currUser) {
		if (currUser != null) {
			// The grid is only shown here, never hidden; setLookedMeNum below hides it again when
			// the visitor count is zero.
			if (currUser.getTotal_visitors() > 0) {
				photoAdapter.notifyDataSetChanged();
				gV_usercenter_guest.setVisibility(GridView.VISIBLE);
				gV_usercenter_guest.setAdapter(photoAdapter);
			}
			// Prefixes the uid with a fixed account label.
			txt_user_account.setText("账号：" + currUser.getUid());
			if (currUser.getMonthly()) {
				nizhenmailesb_monthly.setVisibility(View.VISIBLE);
			} else {
				nizhenmailesb_monthly.setVisibility(View.GONE);
			}

			if (currUser.isVip()) {
				mailejiushisb_member.setVisibility(View.VISIBLE);
			} else {
				mailejiushisb_member.setVisibility(View.GONE);
			}

			txt_user_name.setText(currUser.getNickname());

			setNumToTextView(tv_my_follower_num, currUser.getTotal_follows());

			setNumToTextView(tv_looked_me_num, currUser.getTotal_visitors());
			setNumToTextView(tv_follow_me_num, currUser.getTotal_followers());

			if (currUser.isHas_sound_message()) {
				txtView_ring_setting.setText("已设置");
			} else {
				txtView_ring_setting.setText("未设置");
			}

			if (currUser.isRe_conditions()) {
				txtView_condition_setting.setText("已设置");
			} else {
				txtView_condition_setting.setText("未设置");
			}

			int money = currUser.getMoney();
			txt_user_money.setText("红豆：" + money);

			int integrity = currUser.getIntegrity();
			txtView_cheng_xin_percent.setText("完成" + integrity + "%");

			textView1.setText(currUser.getDiscount_text());

			// Avatar_auth picks how the avatar is drawn: 0 loads the cached image with a badge, 1
			// loads it bypassing the cache with no badge, 2 shows a default picture with another
			// badge, and any other value shows the default with no badge; sex 1 picks the boy
			// default, every other value the girl one.
			if (currUser.getAvatar_auth() == 0) {
				imgPresenter.displayImageWithCacheable(currUser.getAvatar(),
						imgView_user_avatar);
				iv_avatar_state.setVisibility(View.VISIBLE);
				iv_avatar_state.setImageResource(R.drawable.avatar_auth_0_yf);
			} else if (currUser.getAvatar_auth() == 1) {
				iv_avatar_state.setVisibility(View.GONE);
				imgPresenter.displayImageWithNoCache(currUser.getAvatar(),
						imgView_user_avatar);
			} else if (currUser.getAvatar_auth() == 2) {
				iv_avatar_state.setVisibility(View.VISIBLE);
				iv_avatar_state.setImageResource(R.drawable.avatar_auth_2_yf);
				if (currUser.getSex() == 1) {
					imgView_user_avatar
							.setImageResource(R.drawable.user_avatar_boy_default);
				} else {
					imgView_user_avatar
							.setImageResource(R.drawable.user_avatar_girl_default);
				}
			} else {
				iv_avatar_state.setVisibility(View.GONE);
				if (currUser.getSex() == 1) {
					imgView_user_avatar
							.setImageResource(R.drawable.user_avatar_boy_default);
				} else {
					imgView_user_avatar
							.setImageResource(R.drawable.user_avatar_girl_default);
				}
			}

			// These setters drive different views from the counters set above, for example
			// tv_likeme_num and tv_my_follow, each with its own capping.
			setHonestStar(currUser.getHonest());
			showMedal(iv_idcard, currUser.isIdcard_auth_status());
			showMedal(iv_mobile, currUser.getMobile_auth_status());
			setAlumbNum(currUser.getTotal_albums());
			setLookedMeNum(currUser.getTotal_visitors());
			setMyAttention(currUser.getTotal_follows());
			setConcernedMeNum(currUser.getTotal_followers());

		}
	}

	/**
	 * Caps displayed counts at 99: 150 shows as 99, 42 as 42, and a negative value is shown as it
	 * is.
	 */
	private void setNumToTextView(TextView tv, int num) {
		if (num >= 99) {
			tv.setText("99");
		} else {
			tv.setText(num + "");
		}
	}

	/**
	 * Rebuilds the star row from scratch each time: negative input becomes 0, so -1 gives five
	 * blank stars, and 3 gives three filled stars then two blank ones; above 5 the blank count
	 * goes negative and the blank loop adds nothing.
	 */
	private void setHonestStar(int starNum) {
		layout_honest.removeAllViews();
		starNum = starNum <= 0 ? 0 : starNum;
		int blankNum = 5 - starNum;

		setImageView(R.drawable.star, layout_honest, starNum);
		setImageView(R.drawable.blank_star, layout_honest, blankNum);
	}

	/**
	 * Appends times copies of the image to layout_honest, each wrap_content with 10 px of
	 * horizontal padding; zero or a negative count adds nothing.
	 */
	private void setImageView(int resource, LinearLayout lineaLayout, int times) {

		for (int i = 0; i < times; i++) {
			ImageView img = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(lp);
			img.setPadding(10, 0, 10, 0);
			img.setImageResource(resource);
			layout_honest.addView(img);
		}
	}

	/**
	 * Asks the presenter to fetch user data; the result arrives through userDataChange and the
	 * loading callbacks.
	 */
	public void refresh() {
		presenter.getUserData();
	}

	/**
	 * Earned medals show in full colour; others get a grayscale filter made by setting saturation
	 * to 0, built once and shared by every medal view.
	 */
	public void showMedal(ImageView view, boolean show) {

		if (show) {
			view.setColorFilter(null);
		} else {
			if (colorFilter == null) {
				ColorMatrix cMatrix = new ColorMatrix();

				cMatrix.setSaturation(0f);
				colorFilter = new ColorMatrixColorFilter(cMatrix);
			}

			view.setColorFilter(colorFilter);
		}

	}

	private ColorMatrixColorFilter colorFilter = null;

	/**
	 * Data is fetched again on every resume, so edits made on other screens appear when the user
	 * comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * Navigation methods delegate to the presenter's function router; toYfzs and toHelloVoice go
	 * through the host view instead.
	 */
	@Override
	public void toMoreGuest() {
		presenter.getFunctionRouter().seeMeList();
	}

	@Override
	public void toCondition() {
		presenter.getFunctionRouter().conditionFriend();
	}

	@Override
	public void toUserInfo() {
		presenter.getFunctionRouter().profileEidt();
	}

	@Override
	public void toAlbum() {
		presenter.getFunctionRouter().openUserAppAlbum();
	}

	@Override
	public void toSetting() {
		presenter.getFunctionRouter().systemSetting();
	}

	@Override
	public void toCredit() {
		presenter.getFunctionRouter().creditPage();
	}

	@Override
	public void toMonthly() {
		presenter.getFunctionRouter().messageMonth();
	}

	public void toPowerCenter() {
		presenter.getFunctionRouter().productPage();
	}

	@Override
	public void toVIP() {
		presenter.getFunctionRouter().vipMemberDes();
	}

	@Override
	public void toBindMobile() {
		presenter.getFunctionRouter().bindMobilePhone();
	}

	@Override
	public void toAuthIDCard() {
		presenter.getFunctionRouter().authIDCard();
	}

	@Override
	public void toUserDetails(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		form.setStatus(true);
	}

	@Override
	public void takePicture(RequestDataCallback<String> requestDataCallback) {
		iview.takePicture(requestDataCallback);
	}

	/**
	 * Dispatches on view id; the info row and the personal data row both open profile editing, and
	 * the cheng_xin and credit rows both open the credit page.
	 */
	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (R.id.layout_my_info == index || R.id.layout_personal_data == index) {
			toUserInfo();
		} else if (R.id.layout_tv_my_album == index) {
			toAlbum();
		} else if (R.id.txt_user_toyuanfen == index) {
			presenter.getAppController().getFunctionRouter().yuanfen();
		} else if (R.id.layout_my_verfity == index) {
			toPowerCenter();
		} else if (R.id.layout_follow_me == index) {
			presenter.getFunctionRouter().followedMe();
		} else if (R.id.layout_my_follower == index) {
			presenter.getFunctionRouter().myFollowUserList();
		} else if (R.id.layout_looked_me == index) {
			presenter.getFunctionRouter().seeMeList();
		} else if (R.id.layout_feedback == index) {
			presenter.getFunctionRouter().helper();
		} else if (R.id.layout_yfzs == index) {
			toYfzs();
		} else if (R.id.layout_settings_item == index) {
			toSetting();
		} else if (R.id.layout_request_condition == index) {
			toRequestFriend();
		} else if (R.id.layout_credit_authy == index) {
			toCredit();
		} else if (R.id.imgview_user_avatar == index) {
			// The host supplies a picture and calls back with its file path.
			iview.takePicture(new RequestDataCallback<String>() {

				@Override
				public void dataCallback(String obj) {
					// The new image appears at once with the pending-review badge, before any
					// upload happens.
					Uri uri = Uri.parse(obj);
					imgView_user_avatar.setImageURI(uri);
					iv_avatar_state
							.setImageResource(R.drawable.avatar_auth_0_yf);

					// Decoding serves only to check that the path holds a readable image: the
					// bitmap is recycled straight away, and no upload starts when decoding returns
					// null.
					Bitmap bit = BitmapFactory.decodeFile(obj);
					if (bit != null) {
						if (!bit.isRecycled()) {
							bit.recycle();
						}

						presenter.uploadAva(obj, null);
					}
				}
			});

		} else if (R.id.view_cheng_xin == index) {// 诚信
			toCredit();
		} else if (R.id.view_message == index) {

			toHelloVoice();
		} else if (R.id.layout_love_monologue == index) {
			presenter.getFunctionRouter().mononlgueEdit();
		} else if (R.id.layout_app_store == index) {
			presenter.getFunctionRouter().openWebView("/appstore");
		} else if (R.id.layout_myfollowed_num == index) {
			presenter.getFunctionRouter().toMyAttention();
		}
	}

	/**
	 * Both upload outcomes reach the user only as a toast through the host view.
	 */
	@Override
	public void uploadAvatarFail(String message) {
		showToast(message);
	}

	@Override
	public void uploadAvatarWaitCheck(String message) {
		showToast(message);
	}

	@Override
	public void showToast(String msg) {
		iview.showToast(msg);
	}

	@Override
	public void setInfoPercent(int percent) {
	}

	@Override
	public void setAlumbNum(int num) {
		// Appends a unit character to the count, so 12 shows as 12 followed by that unit.
		tv_my_album.setText(new StringBuilder(String.valueOf(num)).append("张").toString());
	}

	@Override
	public void setLookedMeNum(int num) {
		// Only whether the capped count is zero matters here: 0 hides the visitor grid, and any
		// other value, negatives included, shows it.
		int i = num > 99 ? 99 : num;
		gV_usercenter_guest.setVisibility(GridView.VISIBLE);
		if (i == 0) {
			gV_usercenter_guest.setVisibility(GridView.GONE);
		}
	}

	@Override
	public void toMyAttention() {
		presenter.getAppController().getFunctionRouter().toMyAttention();
	}

	@Override
	public void setConcernedMeNum(int num) {
		// Caps at 99, so 120 shows as 99.
		int i = num > 99 ? 99 : num;
		tv_likeme_num.setText(new StringBuilder(String.valueOf(i)).toString());
	}

	@Override
	public void setMyAttention(int num) {
		// Shown without a cap, unlike the followers count.
		tv_my_follow.setText(new StringBuilder(String.valueOf(num)).toString());
	}

	@Override
	public void toRequestFriend() {
		presenter.getFunctionRouter().conditionFriend();
	}

	@Override
	public void getDataSuccess(UserDetailP currUser) {
	}

	/**
	 * Builds and shows the VIP offer dialog; ignore only dismisses it, while upgrade opens the VIP
	 * page and then dismisses.
	 */
	@Override
	public void showJoinVIP() {
		final Dialog dialog = new Dialog(getContext(), R.style.dialog);
		dialog.setContentView(R.layout.dialog_buy_vip);
		Button btn_ignore = (Button) dialog
				.findViewById(R.id.btn_dialog_buy_vip_ignore);
		Button btn_update = (Button) dialog
				.findViewById(R.id.btn_dialog_buy_vip_update);
		TextView txtTitle = (TextView) dialog
				.findViewById(R.id.txt_dialog_buy_vip_title);
		TextView txtFeature = (TextView) dialog
				.findViewById(R.id.txt_dialog_buy_vip_feature);
		txtTitle.setText(R.string.widget_user_main_buy_vip_title);
		txtFeature.setText(R.string.widget_user_main_buy_vip_content);
		btn_ignore.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dialog.dismiss();
			}
		});
		btn_update.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				toVIP();
				dialog.dismiss();
			}
		});
		dialog.show();

		// The width is changed on the window attributes after show(), then written back with
		// setAttributes.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// width holds heightPixels and height holds widthPixels; on a 1080x1920 screen width is
		// 1920, height > width is false, and lp.width becomes 960.
		int width = metrics.heightPixels;
		int height = metrics.widthPixels;
		if (height > width) {
			lp.width = (int) (width * 0.9);
		} else {
			lp.width = (int) (width * 0.5);
		}
		dialog.getWindow().setAttributes(lp);
	}

	@Override
	public void toYfzs() {
		iview.toYfzs();
	}

	@Override
	public void toHelloVoice() {
		iview.toHelloVoice();
	}
}
