/*
 * Shows a user profile and turns clicks on it into presenter actions. The DetailsPresenter built
 * in getPresenter loads the data and passes it to dataChange, which rebuilds the action buttons,
 * badges, photo grid, detail list and partner conditions from one UserDetailP. Result and
 * navigation callbacks are forwarded to the IDetailsWidgetView given to setWidgetView. onClick
 * sends the greet, follow, next, chat and gift actions to the presenter and toggles a voice clip
 * played through one shared MediaPlayer. A popup menu opened by showPopWindow carries the black
 * and report actions.
 */
package com.app.details;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;
import com.example.detailswidget.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the view the presenter drives and as the click listener for the views registered
 * in addViewAction; most callbacks forward to iview, so setWidgetView has to run before any of
 * them.
 */
public class DetailsWidget extends BaseWidget implements IDetailsView,
		View.OnClickListener {
	private TextView tv_distance;
	private Button btnChat;
	private Button btnFollow;
	private Button btnNext;
	private Button btnGreet;
	private Button btn_detail_gift;
	private View layout_iv_mobile;
	private View layout_iv_idcard;
	private ImageView iv_idcard;
	private ImageView iv_moblie;
	private ImageView iv_vip;
	private ImageView iv_monthly;
	private ImageView iv_credit;
	private TextView tv_credit;
	private TextView tv_nickName;
	private TextView re_provice;
	private TextView re_height;
	private TextView re_age;
	private TextView re_incom;
	private TextView re_edu;
	private ImageView iv_sound_voice;
	private View view_for_drop_down;
	private PopupWindow window;
	/**
	 * Created with the widget; playSound creates a new one only when this field is null, and
	 * onDestroy stops and releases it.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	public DetailsWidget(Context context) {
		super(context);
	}
	/**
	 * The greeted state disables the button and swaps its label and top drawable, so the same
	 * profile cannot be greeted twice from this screen; false restores the clickable selector
	 * look.
	 */
	private void changeGreetButtonStatus(boolean isGreet){
		if(isGreet){
			btnGreet.setEnabled(false);
			btnGreet.setText(getString(R.string.details_widget_greeted));
			btnGreet.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.detail_greet_press, 0, 0);
		}else{
			btnGreet.setEnabled(true);
			btnGreet.setText(getString(R.string.details_widget_greet));
			btnGreet.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.greet_selector, 0, 0);
		}
	}
	/**
	 * Same pattern as the greet button; here the label is passed as a resource id, which setText
	 * resolves itself.
	 */
	private void changeFollowButtonStatus(boolean isFollow){
		if(isFollow){
			btnFollow.setEnabled(false);
			btnFollow.setText(R.string.details_widget_followed);
			btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.detail_follow_press, 0, 0);
		}else{
			btnFollow.setEnabled(true);
			btnFollow.setText(R.string.details_widget_follow);
			btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow_selector, 0, 0);
		}
	}

	public DetailsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			if (name.equals("src"))
				attrs.getAttributeResourceValue(i, 0);
		}
	}

	public DetailsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Registers this widget as the listener for six views; the online-state text gets its listener
	 * later in dataChange, and only when the viewer may not see online status.
	 */
	@Override
	protected void addViewAction() {
		btnChat.setOnClickListener(this);
		btnFollow.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnGreet.setOnClickListener(this);
		btn_detail_gift.setOnClickListener(this);
		iv_sound_voice.setOnClickListener(this);
	}

	/**
	 * Both presenters are created lazily in getPresenter; dataChange uses imagePresenter, so it
	 * depends on that call having happened.
	 */
	private DetailsPresenter detailsPresenter = null;
	private ImagePresenter imagePresenter = null;
	/**
	 * Host view supplied by setWidgetView; the forwarding methods below call it directly.
	 */
	private IDetailsWidgetView iview = null;
	private TextView tv_age = null;
	private TextView tv_user_provice = null;
	private TextView tv_user_age = null;
	private TextView tv_user_otherinfo = null;
	private CircleImageView imgAvatar = null;
	private TextView txtMonologue = null;
	private TextView txtOnlineState = null;
	private GridView gdvPhotos = null;
	private ScrollView scrollView = null;
	private DetailPhotoAdapter photoAdapter = null;
	private View caocaocao;

	/**
	 * Creates both presenters on the first call and returns the same DetailsPresenter after that;
	 * the image presenter is built with the default avatar drawable.
	 */
	@Override
	public Presenter getPresenter() {
		if (detailsPresenter == null) {
			detailsPresenter = new DetailsPresenter(this);
			imagePresenter = new ImagePresenter(R.drawable.avatar_default);
		}
		return detailsPresenter;
	}

	/**
	 * If a parameter form is present, hides Next when its status flag is set and asks the
	 * presenter to load data. If there is no form, nothing is requested here, although onResume
	 * still loads when the presenter holds no user.
	 */
	@Override
	protected void onAfterCreate() {
		UIDForm from = getParamForm();
		if (from != null) {
			if (from.isStatus()) {
				btnNext.setVisibility(View.GONE);
			}
			detailsPresenter.getData();
		}
	}

	/**
	 * Binds every view from the layout and makes the avatar a 90x90 circle with a white border of
	 * width 4. It then attaches the detail list adapter backed by listinfo, builds the popup and
	 * scrolls to y=10.
	 */
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.userdetails_widget1);
		caocaocao = findViewById(R.id.caocaocao);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_nickName = (TextView) findViewById(R.id.tv_details_nickName);
		txtOnlineState = (TextView) findViewById(R.id.tv_online_state_answer);
		tv_user_provice = (TextView) findViewById(R.id.tv_user_provice);
		tv_user_age = (TextView) findViewById(R.id.tv_user_age);
		tv_user_otherinfo = (TextView) findViewById(R.id.tv_user_basic_info);
		layout_iv_mobile = findViewById(R.id.layout_iv_mobile);
		layout_iv_idcard = findViewById(R.id.layout_iv_idcard);
		imgAvatar = (CircleImageView) findViewById(R.id.img_details_avatar);
		imgAvatar.setRound(90, 90);
		imgAvatar.setBorder(0xFFFFFFFF, 4);
		txtMonologue = (TextView) findViewById(R.id.txt_details_monologue);
		scrollView = (ScrollView) findViewById(R.id.scrollview_details);
		gdvPhotos = (GridView) findViewById(R.id.gv_album);
		iv_credit = (ImageView) findViewById(R.id.iv_credit);
		tv_credit = (TextView) findViewById(R.id.tv_credit_level);
		iv_moblie = (ImageView) findViewById(R.id.iv_mobile);
		iv_vip = (ImageView) findViewById(R.id.iv_member);
		iv_monthly = (ImageView) findViewById(R.id.iv_monthly);
		iv_idcard = (ImageView) findViewById(R.id.iv_idcard);
		btnNext = (Button) findViewById(R.id.btn_detail_next);
		btnGreet = (Button) findViewById(R.id.btn_detail_greet);
		btnChat = (Button) findViewById(R.id.btn_detail_chat);
		btnFollow = (Button) findViewById(R.id.btn_detail_follow);
		btn_detail_gift = (Button) findViewById(R.id.btn_detail_gift);
		re_provice = (TextView) findViewById(R.id.tv_re_provice);
		re_height = (TextView) findViewById(R.id.tv_re_height);
		re_age = (TextView) findViewById(R.id.tv_re_age);
		re_incom = (TextView) findViewById(R.id.tv_re_incom);
		re_edu = (TextView) findViewById(R.id.tv_re_edu);
		view_for_drop_down = findViewById(R.id.view_for_drop_down);
		iv_sound_voice = (ImageView) findViewById(R.id.iv_sound_voice);
		// The adapter shares the listinfo list object, so initDetail can refill that list in place
		// and only needs to call notifyDataSetChanged.
		adapter = new UserInfoAdapter(listinfo, detailsPresenter, getContext());
		listView = (ListView) findViewById(R.id.lst_details);
		// The list sits inside the scroll view; making it unfocusable stops it from claiming focus
		// there.
		listView.setFocusable(false);
		listView.setAdapter(adapter);
		initPop();

		scrollView.smoothScrollTo(0, 10);
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IDetailsWidgetView) view;
	}

	@Override
	public UIDForm getParamForm() {
		return iview.getParamForm();
	}

	@Override
	public void report(String uid) {
		iview.report(uid);
	}

	/**
	 * Left empty because dataChange sends the nickname to iview directly.
	 */
	@Override
	public void nickName(String nickname) {
	}

	@Override
	public void toMorePhotos(PhotoForm form) {
		iview.toMorePhotos(form);
	}

	@Override
	public void greetSuccess(String msg) {
		iview.greetSuccess(msg);
	}

	@Override
	public void greetFail(String msg) {
		iview.greetFail(msg);
	}

	@Override
	public void followSuccess(String msg) {
		iview.followSuccess(msg);
	}

	@Override
	public void followFail(String msg) {
		iview.followFail(msg);
	}

	@Override
	public void blackSuccess(String msg) {
		iview.blackSuccess(msg);
	}

	@Override
	public void blackFail(String msg) {
		iview.blackFail(msg);
	}

	/**
	 * Both network callbacks are no-ops, so a lost network causes no change in this widget.
	 */
	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	/**
	 * Scrolls back to the top before telling the host that loading ended, so new content is shown
	 * from its start.
	 */
	@Override
	public void requestDataFinish() {
		scrollView.scrollTo(0, 0);
		iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	/**
	 * Rows for the detail list; dataChange clears them and initDetail refills them with 14
	 * label/value pairs.
	 */
	UserInfoAdapter adapter;
	ListView listView;
	private List<UserInfoBean> listinfo = new ArrayList<UserInfoBean>();

	/**
	 * Rebinds the whole screen from one UserDetailP. The list is cleared first so that repeated
	 * loads from Next, a new intent or refresh do not add duplicate rows. Chat and Greet are shown
	 * one at a time: Chat when messaging is allowed, otherwise Greet, which is disabled if this
	 * uid was already greeted. Online status shows offline or online only with permission; without
	 * it the text becomes clickable.
	 */
	@Override
	public void dataChange(final UserDetailP user) {
		listinfo.clear();
		if (detailsPresenter.isCan_message()) {
			btnChat.setVisibility(View.VISIBLE);
			btnGreet.setVisibility(View.GONE);
		} else {
			btnChat.setVisibility(View.GONE);
			btnGreet.setVisibility(View.VISIBLE);
			if(detailsPresenter.isGreat(user.getUid())){
				changeGreetButtonStatus(true);
			}else{
				changeGreetButtonStatus(false);
			}
		}
		
		//初始化关注按钮状态
		changeFollowButtonStatus(user.isFollowed());
		
		if (detailsPresenter.isCan_view_online()) {
			// Any online_status other than 0 counts as online, for example 2 shows the online
			// text.
			txtOnlineState
					.setText(user.isOnline_status() == 0 ? getString(R.string.details_widget_user_offline)
							: getString(R.string.details_widget_user_online));
			txtOnlineState.setClickable(false);
		} else {
			txtOnlineState.setClickable(true);
			txtOnlineState.setOnClickListener(this);
			txtOnlineState
					.setText(getString(R.string.userdetails_user_online_state));
		}
		iview.nickName(user.getNickname());
		// The default image is set first so the previous profile's avatar is not left showing
		// while the new one loads.
		imgAvatar.setImageResource(R.drawable.avatar_default);
		imagePresenter.displayImageWithCacheable(user.getAvatar(), imgAvatar);
		imgAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lookAvatar(user);
			}
		});
		initBasicInfo(user);
		initPhotos(user);
		txtMonologue.setText(user.getMonologue());
		// initDetail runs before initConactWay, so the list rows take QQ and mobile as received;
		// initConactWay then overwrites those two fields on the user object.
		initDetail(user);
		initConditions(user);
		initConactWay(user);
		changeSoundState(user);
		
	}
	
	/**
	 * Picks the icon from the player's current state: the pause icon while playing, the play icon
	 * otherwise.
	 */
	public void changeSoundState(UserDetailP user){
		if(mediaPlayer.isPlaying()){
			iv_sound_voice.setImageResource(R.drawable.yuanfen_voice_pause_icon);
		}else{
			iv_sound_voice.setImageResource(R.drawable.yuanfen_voice_play_icon);
		}
	}
	
	/**
	 * Toggles playback. A playing clip is stopped and the icon set back to play. Otherwise, if the
	 * presenter holds a loaded user, the player is reset and prepared asynchronously from that
	 * user's sound URL. The pause icon appears only once preparation completes, and the play icon
	 * returns when the clip ends. Setup exceptions are printed and leave the icon unchanged.
	 */
	public void playSound(){
		if(mediaPlayer==null){
			mediaPlayer = new MediaPlayer();
		}
		if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				iv_sound_voice.setImageResource(R.drawable.yuanfen_voice_play_icon);
		}else{
			if(detailsPresenter.getUserDetailP()==null){
				return;
			}
			// reset returns the player to the idle state, which setDataSource needs after an
			// earlier stop or playback.
			mediaPlayer.reset();
			try {
				
				mediaPlayer.setDataSource(detailsPresenter.getUserDetailP().getSound_message_url());
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					iv_sound_voice.setImageResource(R.drawable.yuanfen_voice_pause_icon);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					iv_sound_voice.setImageResource(R.drawable.yuanfen_voice_play_icon);
				}
			});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Called on Next so the previous user's clip does not keep playing over the next profile.
	 */
	public void stopVoice(){
		if(mediaPlayer!=null){
			mediaPlayer.stop();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}

	/**
	 * Does nothing for null input. The ID card and mobile badges make their containers visible
	 * only when verified; otherwise just the icon changes to the unverified image. The VIP and
	 * monthly icons are shown or hidden outright.
	 */
	void initBasicInfo(UserDetailP userDetailP) {
		if (userDetailP != null) {
			if (userDetailP.isIdcard_auth_status()) {
				layout_iv_idcard.setVisibility(View.VISIBLE);
				iv_idcard.setImageResource(R.drawable.medal_idcard_state_true);
			} else {

				iv_idcard.setImageResource(R.drawable.medal_idcard_state_false);
			}

			if (userDetailP.isVip()) {
				iv_vip.setVisibility(View.VISIBLE);
				iv_vip.setImageResource(R.drawable.user_details_power_state_true);
			} else {
				iv_vip.setVisibility(View.GONE);
			}

			if (userDetailP.getMobile_auth_status()) {
				layout_iv_mobile.setVisibility(View.VISIBLE);
				iv_moblie.setImageResource(R.drawable.medal_mobile_state_true);
			} else {
				iv_moblie.setImageResource(R.drawable.medal_mobile_state_false);
			}
			if (userDetailP.getMonthly()) {
				iv_monthly.setVisibility(View.VISIBLE);
				iv_monthly
						.setImageResource(R.drawable.user_details_monthly_state_true);
			} else {

				iv_monthly.setVisibility(View.GONE);
			}

			String txt_level = getString(R.string.userdetails_txt_credit_level);
			// Levels 0 to 4 each have their own drawable; any other value, including negatives,
			// uses the level-5 image, so 7 shows details_honest_5.
			if (userDetailP.getHonest() == 0) {
				iv_credit.setImageResource(R.drawable.details_honest_0);
			} else if (userDetailP.getHonest() == 1) {
				iv_credit.setImageResource(R.drawable.details_honest_1);
			} else if (userDetailP.getHonest() == 2) {
				iv_credit.setImageResource(R.drawable.details_honest_2);
			} else if (userDetailP.getHonest() == 3) {
				iv_credit.setImageResource(R.drawable.details_honest_3);
			} else if (userDetailP.getHonest() == 4) {
				iv_credit.setImageResource(R.drawable.details_honest_4);
			} else {
				iv_credit.setImageResource(R.drawable.details_honest_5);
			}
			// The credit string resource is a format pattern that receives the raw level, for
			// example 3.
			tv_credit.setText(String.format(txt_level, userDetailP.getHonest()));
			tv_nickName.setText(userDetailP.getNickname());
			tv_distance.setText(userDetailP.getDistance());
			tv_user_provice.setText(userDetailP.getProvince());
			tv_user_age.setText(new StringBuilder(
					String.valueOf(userDetailP.getAge()))
					.append(getString(R.string.age)).toString());
			// Height 170 with occupation, education and income gives "170cm|occ|edu|inc"; a null
			// field is appended as the text null.
			tv_user_otherinfo.setText(new StringBuilder(String.valueOf(
					userDetailP.getHeight())).append("cm|").append(
					(userDetailP.getOccupation())).append("|").append(
					(userDetailP.getEducation())).append("|").append(
					(userDetailP.getIncome())).toString());

		}

	}

	/**
	 * Hides the grid for a null or empty album list. The adapter is created once and reused, so
	 * later profiles only replace its data.
	 */
	void initPhotos(final UserDetailP user) {
		if (user.getAlbums() != null && user.getAlbums().size() != 0) {
			gdvPhotos.setVisibility(View.VISIBLE);
			if (photoAdapter == null) {
				photoAdapter = new DetailPhotoAdapter(getContext(),
						detailsPresenter, gdvPhotos);
				gdvPhotos.setAdapter(photoAdapter);
			}
			photoAdapter.setItemData(user.getAlbums());
		} else {
			gdvPhotos.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends fixed label/value rows in display order and then notifies the adapter; it relies on
	 * dataChange having cleared listinfo first.
	 */
	private void initDetail(UserDetailP user) {
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_constellation), user
						.getConstellation()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_blood), user
						.getBlood_type()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_car), user.getCar()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_will_child), user
						.getWill_child()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_house), user.getHouse()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_marriage), user
						.getMarriage()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_charm_position), user
						.getCharm_position()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_personalities), user
						.getPersonalities()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_interests), user
						.getInterests()));
		listinfo
				.add(new UserInfoBean(
						getString(R.string.details_widget_user_will_long_distance),
						user.getWill_long_distance()));
		listinfo
				.add(new UserInfoBean(
						getString(R.string.details_widget_user_will_premarital_sex),
						user.getWill_premarital_sex()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_Will_parent), user
						.getWill_parent()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_qq), user.getQq()));
		listinfo.add(new UserInfoBean(
				getString(R.string.details_widget_user_mobile), user
						.getMobile()));
		adapter.notifyDataSetChanged();

	}

	/**
	 * Formats partner requirements: the region as "province city" and the age and height ranges as
	 * "min-max", so ages 25 and 30 give "25-30".
	 */
	private void initConditions(UserDetailP user) {
		StringBuffer builder = new StringBuffer();
		re_provice.setText(new StringBuilder().append(user.getRe_province())
				.append(" ").append(user.getRe_city()).toString());
		re_age.setText(new StringBuilder().append(user.getRe_min_age())
				.append("-").append(user.getRe_max_age()).toString());
		re_height.setText(new StringBuilder().append(user.getRe_min_height())
				.append("-").append(user.getRe_max_height()).toString());
		re_incom.setText((user.getRe_income()));
		re_edu.setText((user.getRe_education()));
	}

	/**
	 * Replaces non-empty QQ and mobile values on the user object with a placeholder: the secret
	 * text when the viewer is VIP, the hidden text otherwise. Empty or null values stay as they
	 * are. It then builds an HTML text of both lines and scrolls to y=10.
	 */
	private void initConactWay(UserDetailP user) {
		StringBuffer buffer = new StringBuffer();
		if (detailsPresenter.selfIsVip()) {
			if (!TextUtils.isEmpty(user.getQq())) {
				user.setQq(getString(R.string.details_widget_user_secret));
			}
			if (!TextUtils.isEmpty(user.getMobile())) {
				user.setMobile(getString(R.string.details_widget_user_secret));
			}
		} else {
			if (!TextUtils.isEmpty(user.getQq())) {
				user.setQq(getString(R.string.details_widget_user_hidden));
			}
			if (!TextUtils.isEmpty(user.getMobile())) {
				user.setMobile(getString(R.string.details_widget_user_hidden));
			}
		}
		buffer.append(getString(R.string.details_widget_user_qq));
		buffer.append(user.getQq());
		buffer.append("<br/>");
		buffer.append(getString(R.string.details_widget_user_mobile));
		buffer.append(user.getMobile());
		Html.fromHtml(buffer.toString());
		scrollView.smoothScrollTo(0, 10);
	}

	public void back() {
		detailsPresenter.back();
	}

	/**
	 * A new intent reloads the profile through the presenter without recreating the widget.
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		detailsPresenter.getData();
	}

	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void lookAvatar(UserDetailP userDetailP) {
		iview.lookAvatar(userDetailP);
	}

	/**
	 * Dispatches by view id. Greet and follow switch their buttons to the done state as soon as
	 * the presenter call returns, not in the success callbacks. Next also stops any playing clip.
	 * The gift shop opens only once a user has loaded, using that user's uid. The online-state
	 * text acts only when the viewer lacks permission.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_online_state_answer) {
			if (!detailsPresenter.isCan_view_online()) {
				detailsPresenter.getAppController().getFunctionRouter()
						.vipMemberDes();
			}
		} else if (v.getId() == R.id.btn_detail_next) {
			detailsPresenter.next();
			stopVoice();
		} else if (v.getId() == R.id.btn_detail_greet) {
			 detailsPresenter.greet();
			 changeGreetButtonStatus(true);
		} else if (v.getId() == R.id.btn_detail_follow) {
			detailsPresenter.follow();
			changeFollowButtonStatus(true);
		} else if (v.getId() == R.id.btn_detail_chat) {
			detailsPresenter.chat();
		} else if (v.getId() == R.id.btn_detail_gift) {
			if(detailsPresenter.getUserDetailP()!=null){
				goGiftShop(detailsPresenter.getUserDetailP().getUid());
			}
		} else if(v.getId()==R.id.iv_sound_voice){
			playSound();
		}
	}

	@Override
	public void goGiftShop(String uid) {
		iview.goGiftShop(uid);
	}

	/**
	 * Works as a toggle: when the popup exists and is hidden, it is shown below v with the arrow
	 * background; in every other case dismiss is called.
	 */
	public void showPopWindow(View v) {
		if (window != null && !window.isShowing()) {
			window.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.arrow_right));
			window.showAsDropDown(v, 0, 0);
		} else {
			window.dismiss();
		}	
	}

	/**
	 * Same toggle, anchored to view_for_drop_down.
	 */
	public void showPopWindow() {
		if (window != null && !window.isShowing()) {
			window.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.arrow_right));
			window.showAsDropDown(view_for_drop_down, 0, 0);
		} else {
			window.dismiss();
		}
	}

	/**
	 * The popup is one fifth of the screen width in pixels wide, 216 on a 1080-pixel display, and
	 * is focusable. Each menu item runs its presenter action and then dismisses the popup.
	 */
	public void initPop() {
		View conView = View
				.inflate(getContext(), R.layout.userdetails_popwindow, null);
		window = new PopupWindow(conView, getResources().getDisplayMetrics().widthPixels/5,
				 LayoutParams.WRAP_CONTENT, true);
		TextView black = (TextView) conView.findViewById(R.id.tv_black);
		TextView report = (TextView) conView.findViewById(R.id.tv_report);
		black.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detailsPresenter.black();
				window.dismiss();
			}
		});
		report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detailsPresenter.report();
				window.dismiss();
			}
		});

	}

	/**
	 * Scrolls by 10,10 and loads data only when the presenter holds no user yet, so returning to a
	 * loaded screen does not fetch again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		scrollView.scrollBy(10, 10);
		if (detailsPresenter.getUserDetailP() == null) {
			detailsPresenter.getData();
		}
	}

	/**
	 * Reloads every time, unlike onResume.
	 */
	public void refresh() {
		detailsPresenter.getData();
	}

}
