/*
 * Drives the shake screen: each shake reported by ShakeListener plays a 2 s split animation with
 * vibration and sound, then asks ShakePresenter for a match. A match shows in a popup below
 * shake_down. Tapping it opens the detail panel, whose pass button closes it and whose ring button
 * greets the user through the presenter. Greeting and failure results go on to the host
 * IShakeWidgetView. The canShow flag blocks new rounds from the moment shakeStart runs until a
 * failure, a tap on the popup, a popup closed by the next shake, or Back closing the panel.
 */
package com.app.shake;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;

public class ShakeWidget extends BaseWidget implements IShakeView,
		ShakeListener.OnShakeListener
{

	private ShakePresenter presenter;
	private ImagePresenter imgPresenter;

	private IShakeWidgetView Iview;

	private ImageView img;
	private ImageView shake_down;
	private TextView shake_name;
	private TextView tv_distance;
	private TextView shake_hint;
	private ShakeListener mShakeListener = null; // 摇晃监听

	private RelativeLayout rl;
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private Vibrator mVibrator;

	private PopupWindow poWindow;// popwindow
	private View PopView;// popview
	private LinearLayout layout_2;
	private LinearLayout shake_search;
	private boolean canShow = true;
	private CircleImageView imgLargAvatar;
	private LinearLayout viewDetail;
	private TextView distince;
	private TextView age;
	private ImageView ring;
	private ImageView pass;
	/**
	 * Set in onAfterCreate from the music stream's volume index and passed as both left and right
	 * volume to every play call.
	 */
	private float volume = 1;
	private SoundPool pool;
	private AnimationSet animationAvatar;

	public ShakeWidget(Context context, AttributeSet paramAttributeSet,
			int paramInt)
	{
		super(context, paramAttributeSet, paramInt);
	}

	public ShakeWidget(Context context, AttributeSet paramAttributeSet)
	{
		super(context, paramAttributeSet);
	}

	public ShakeWidget(Context context)
	{
		super(context);
	}

	@Override
	public void greetSuccess(String error_reason) {
		Iview.greetSuccess(error_reason);
	}

	@Override
	public void greetFaild(String error_reason) {
		Iview.greetFaild(error_reason);

	}

	@Override
	public void shakeStart()
	{
		startAnim();
		startVibrato();
		// Sound 1 is the shake sound, the first one loaded in onAfterCreate.
		pool.play(1, volume, volume, 1, 0, 1.0f);
		shake_hint.setVisibility(View.GONE);
		canShow = false;
		// The 2000 ms delay matches the two 1000 ms halves of startAnim, so the request starts
		// once the halves have closed; the 1.4 s vibration pattern is over by then, and cancel
		// stops it in any case.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// 停止震动
				mVibrator.cancel();
				if (shake_search != null)
				{
					shake_search.setVisibility(View.VISIBLE);
				}
				presenter.getShakeData();
			}
		}, 2000);

	}

	@Override
	public void netUnable()
	{

	}

	@Override
	public void netUnablePrompt()
	{

	}

	@Override
	public void requestDataFail(String hit)
	{

	}

	@Override
	public void requestDataFinish()
	{

	}

	@Override
	public void shakeFaild(String info)
	{
		canShow = true;
		this.Iview.shakeFaild(getString(R.string.shake_faild));
		pool.play(3, volume, volume, 3, 0, 1.0f);
		shake_search.setVisibility(View.GONE);
	}

	@Override
	public void shakeSuccess(final UsersP usersP)
	{
		shake_search.setVisibility(View.INVISIBLE);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Only the first user is shown; the presenter calls this only for a non-empty list.
		final UserSimpleB userSimpleB = usersP.getList().get(0);
		imgPresenter.displayImageWithNoCache(ControllerFactory.getAppController()
				                                     .getUrl(userSimpleB.getSmall_avatar()), img);
		shake_name.setText(userSimpleB.getNickname());
		// Without a distance the line shows height and age instead, e.g. "身高170|年龄25".
		if (!TextUtils.isEmpty(userSimpleB.getDistance()))
		{
			tv_distance.setText("相距" + userSimpleB.getDistance());
		} else
		{
			tv_distance.setText("身高" + userSimpleB.getHeight() + "|年龄"
					+ userSimpleB.getAge());
		}
		// A popup still open from an earlier match is closed before it is shown again at the new
		// position.
		if (poWindow.isShowing())
		{
			poWindow.dismiss();
		}
		// The x offset moves the popup left by a third of the width the anchor leaves free: on a
		// 1080 px screen with a 300 px wide shake_down it is -(1080-300)/3 = -260 px.
		poWindow.showAsDropDown(shake_down,
				0 - (screenWidth - shake_down.getWidth()) / 3, 0);
		pool.play(2, volume, volume, 2, 0, 1.0f);
		if (layout_2 != null)
		{
			// The listener is replaced on every match, so a tap always opens the latest user.
			layout_2.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (poWindow != null && poWindow.isShowing())
					{
						poWindow.dismiss();
					}
					showUserDetailed(userSimpleB);
					canShow = true;
				}
			});
		}

	}

	@Override
	public void startRequestData()
	{

	}

	@Override
	protected void addViewAction()
	{

	}

	@Override
	public Presenter getPresenter()
	{
		// Each call builds a new ShakePresenter and keeps it in presenter, which shakeStart and
		// the ring button use.
		presenter = new ShakePresenter(this);
		return presenter;
	}

	@Override
	protected void onAfterCreate()
	{
		mVibrator = (Vibrator) getContext().getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		rl = (RelativeLayout) findViewById(R.id.rl);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		shake_search = (LinearLayout) findViewById(R.id.shake_searche);
		shake_down = (ImageView) findViewById(R.id.shake_down);
		shake_hint = (TextView) findViewById(R.id.shake_hint);

		viewDetail=(LinearLayout) findViewById(R.id.nearby_linearlayout_userdetail);
		imgLargAvatar = (CircleImageView) findViewById(R.id.nearby_user_imageview_avatar1);
		age = (TextView) findViewById(R.id.nearby_user_textView_age);
		distince = (TextView) findViewById(R.id.nearby_user_textView_distance);
		
		pass = (ImageView) findViewById(R.id.nearby_user_imageview_pass);
		ring = (ImageView) findViewById(R.id.nearby_user_imageview_ring);
		// Up to 4 streams play at once; the play calls assume these three loads yield sound IDs 1
		// (shake), 2 (match) and 3 (failure) in this order, so the order must stay.
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		pool.load(getContext(), R.raw.shake_sound_male, 1);
		pool.load(getContext(), R.raw.shake_match, 2);
		pool.load(getContext(), R.raw.faild_sound, 3);
		AudioManager am = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

		/* Shake监听 */
		mShakeListener = new ShakeListener(getContext());
		mShakeListener.setOnShakeListener(this);
		initPopView();
		initAvatarAnim();
	}

	@Override
	protected void onCreateContent()
	{
		loadLayout(R.layout.shake_widget);
		imgPresenter=new ImagePresenter(R.drawable.avatar_default);
	}

	@Override
	public void setWidgetView(IView paramIView)
	{

		// The host must implement IShakeWidgetView, or this cast throws ClassCastException;
		// greeting and failure results go to it.
		Iview = (IShakeWidgetView) paramIView;
	}

	// 摇晃监听回调
	@Override
	public void onShake()
	{
		// Shakes are ignored while the detail panel is open. A shake with the match popup open
		// closes it and re-enables shaking, so the same shake then starts a new round.
		if (viewDetail.getVisibility() != View.VISIBLE)
		{
			if (poWindow != null && poWindow.isShowing())
			{
				poWindow.dismiss();
				canShow = true;
			}
			if (canShow)
			{
				shakeStart();
			}
		}
	}

	public void startAnim()
	{
		// The upper half moves up by half its own height in the first second, and the second
		// translation, offset by 1000 ms, moves it back; the lower half mirrors this, so the
		// halves part and close within 2 s.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);

	}

	/**
	 * 手机振动
	 *
	 */
	public void startVibrato()
	{
		if (mVibrator != null)
		{
			// The pattern alternates off and on, starting with a wait: wait 500 ms, vibrate 200,
			// wait 500, vibrate 200, about 1.4 s in all; -1 means no repeat.
			mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mShakeListener != null)
		{
			mShakeListener.stop();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mShakeListener != null)
		{
			mShakeListener.stop();
		}
		if (pool != null)
		{
			pool.release();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (mShakeListener != null)
		{
			mShakeListener.start();
		}
	}

	/**
	 * 为popView设置
	 *
	 */
	private void initPopView()
	{
		// The popup's img, shake_name and tv_distance live in shake_popview, so they are looked up
		// on PopView rather than on the widget.
		poWindow = new PopupWindow(this);
		PopView = View.inflate(getContext(), R.layout.shake_popview, null);
		layout_2 = (LinearLayout) PopView
				.findViewById(R.id.shake_popview_linear);
		poWindow.setContentView(PopView);
		poWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.rb__button_default_gray));
		poWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		poWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		poWindow.setAnimationStyle(R.style.PopupAnimation);
		img = (ImageView) PopView.findViewById(R.id.shake_img);
		shake_name = (TextView) PopView.findViewById(R.id.shake_tv_username);
		tv_distance = (TextView) PopView.findViewById(R.id.shake_distance);
	}

	/**
	 * 显示用户详情
	 *
	 */
	private void showUserDetailed(final UserSimpleB uSimpleB)
	{

		// The default avatar is set first so that the previous user's picture does not show while
		// the big avatar loads.
		imgLargAvatar.setImageResource(R.drawable.avatar_default);
		imgLargAvatar.setVisibility(View.VISIBLE);
		imgLargAvatar.startAnimation(animationAvatar);
		imgPresenter.displayImageWithNoCache(ControllerFactory.getAppController().getUrl(uSimpleB.getBig_avatar()), imgLargAvatar, null);
		showUserDetailedPannel(true);
		if (age != null)
		{
			age.setText(new StringBuilder(String.valueOf(uSimpleB.getAge()))
					.append(" 岁").toString());
		}

		if (distince != null
				&& !TextUtils.isEmpty(uSimpleB.getDistance()))
		{
			distince.setText("相距" + uSimpleB.getDistance());
		}

		if (pass != null)
		{
			// Both buttons get new listeners on each call, so they act on the user shown now.
			pass.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					imgLargAvatar.setVisibility(View.GONE);
					showUserDetailedPannel(false);
				}
			});
		}

		if (ring != null)
		{
			ring.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					showUserDetailedPannel(false);
					imgLargAvatar.setVisibility(View.GONE);
					// Greeting results come back through greetSuccess or greetFaild and go on to
					// the host view.
					presenter.greet(uSimpleB);
				}
			});
		}
	}

	/**
	 * Switches between the shake area rl and the detail panel; either way an open match popup is
	 * closed, but only when rl exists.
	 */
	private void showUserDetailedPannel(boolean show)
	{
		if (show)
		{
			if (rl != null)
			{
				rl.setVisibility(View.GONE);
				if (poWindow != null && poWindow.isShowing())
				{
					poWindow.dismiss();
				}
			}
			if (viewDetail != null)
			{
				viewDetail.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (rl != null)
			{
				rl.setVisibility(View.VISIBLE);
				if (poWindow != null && poWindow.isShowing())
				{
					poWindow.dismiss();
				}
			}
			if (viewDetail != null)
			{
				viewDetail.setVisibility(View.GONE);
			}
		}

	}

	public void initAvatarAnim()
	{
		// Built once and replayed on each detail open: the avatar grows from 10% to full size
		// about its centre while fading in from 0.1 opacity, both over the set's 500 ms.
		animationAvatar = new AnimationSet(true);
		ScaleAnimation mScaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,

				Animation.RELATIVE_TO_SELF, 0.5f);

		AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.1f, 1.0f);

		animationAvatar.addAnimation(mAlphaAnimation);
		animationAvatar.addAnimation(mScaleAnimation);
		animationAvatar.setDuration(500);

	}
	/**
	 * 失败处理
	 */
	@Override
	public void shakeFaild() {
		// Resets the screen for the next shake, then hands over to shakeFaild(String), which
		// notifies the host and plays sound 3 as well.
		if (poWindow != null && poWindow.isShowing())
		{
			poWindow.dismiss();
		}
		shake_search.setVisibility(View.INVISIBLE);
		canShow = true;
		pool.play(3, volume, volume, 1, 0, 1.0f);
		this.shakeFaild(getContext().getString(R.string.shake_faild));
	}
	/**
	 * Back closes an open detail panel, re-enables shaking and consumes the key; any other key, or
	 * Back with the panel hidden, returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下按键时
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& viewDetail.getVisibility()==View.VISIBLE) {
			// 按下返回键的处理
			showUserDetailedPannel(false);
			canShow = true;
			return true;
		}
		return false;
	}
}
