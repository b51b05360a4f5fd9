/*
 * Shows six avatar slots and six heart images on a screen where the user can skip or send hearts.
 * The skip text calls the presenter's skip. The skip button plays one shared fly-up animation on
 * all six hearts, and when that animation starts a message is scheduled 1200 ms later that calls
 * presenter.pkMan. dataChange fills the avatars from the presenter, pkNext does nothing here, and
 * a failed request ends the PK through the presenter instead of reaching the host.
 */
package com.app.pkwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;
import com.lanbetia.userwelcomewidget.R;

public class PKWomanWidget extends BaseWidget implements IPKView,
		View.OnClickListener {

	private TextView txt_skip, txt_tip_nmessages;
	private Button btn_skip;
	private IPKWidgetView iview;
	private UserPKPresenter presenter;
	private ScaleAnimation scaleAnimation;
	private TranslateAnimation tAnim;// 平移
	private AlphaAnimation aAnim;// 透明动画
	private AnimationSet animSet;
	private ImageView[] loveArray;
	private CircleImageView[] greetManAvatars;
	private ImagePresenter imgPresenter;
	private View layout_yfxzs_wo;

	/**
	 * The message's what value is ignored; any message just triggers pkMan.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			presenter.pkMan();
		};
	};

	public PKWomanWidget(Context context) {
		super(context);
	}

	public PKWomanWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PKWomanWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 选出今日推荐
	 */
	@Override
	public void setNotNewGuyTitle() {
		txt_tip_nmessages.setTextSize(20);
		txt_tip_nmessages.setText(R.string.pk_today_recommend);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.welcome_woman_pk);
		txt_skip = (TextView) findViewById(R.id.txt_welcome_woman_pk_skip);
		txt_tip_nmessages = (TextView) findViewById(R.id.txt_welcome_pk_tip_nmessages);
		btn_skip = (Button) findViewById(R.id.btn_welcome_woman_pk_skip);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		loveArray = new ImageView[6];
		greetManAvatars = new CircleImageView[6];
		layout_yfxzs_wo = findViewById(R.id.layout_yfxzs_wo);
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
	public void requestDataFail(String error) {
		presenter.pkFinish();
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
	protected void addViewAction() {
		txt_skip.setOnClickListener(this);
		btn_skip.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserPKPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// init and animInitialize come before the presenter load, so the avatar array and the
		// animation set exist before any callback or tap uses them.
		init();
		animInitialize();
		 presenter.getPKListAndrefresh();
		// When this is not a new registration, the header switches to the recommendation text.
		if (!presenter.getAppController()
				.isNewRegister()) {
			setNotNewGuyTitle();
		}
		// layout_yfxzs_wo is visible only while RuntimeData marks the user as new.
		if (RuntimeData.getInstance().whetherNew) {
			layout_yfxzs_wo.setVisibility(View.VISIBLE);
		} else {
			layout_yfxzs_wo.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills both six-slot arrays from the layout; moveHeart and dataChange loop over every slot,
	 * so each id must be present or those loops hit null.
	 */
	private void init() {
		loveArray[0] = (ImageView) findViewById(R.id.love_heart_1);
		loveArray[1] = (ImageView) findViewById(R.id.love_heart_2);
		loveArray[2] = (ImageView) findViewById(R.id.love_heart_3);
		loveArray[3] = (ImageView) findViewById(R.id.love_heart_4);
		loveArray[4] = (ImageView) findViewById(R.id.love_heart_5);
		loveArray[5] = (ImageView) findViewById(R.id.love_heart_6);
		greetManAvatars[0] = (CircleImageView) findViewById(R.id.imgview_avatar_1);
		greetManAvatars[1] = (CircleImageView) findViewById(R.id.imgview_avatar_2);
		greetManAvatars[2] = (CircleImageView) findViewById(R.id.imgview_avatar_3);
		greetManAvatars[3] = (CircleImageView) findViewById(R.id.imgview_avatar_4);
		greetManAvatars[4] = (CircleImageView) findViewById(R.id.imgview_avatar_5);
		greetManAvatars[5] = (CircleImageView) findViewById(R.id.imgview_avatar_6);
		greetManAvatars[0].setRound(5, 5);
		greetManAvatars[1].setRound(5, 5);
		greetManAvatars[2].setRound(5, 5);
		greetManAvatars[3].setRound(5, 5);
		greetManAvatars[4].setRound(5, 5);
		greetManAvatars[5].setRound(5, 5);

	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IPKWidgetView) view;
	}

	public void animInitialize() {
		// Each heart moves 100 px up, grows from nothing to three times its size about its centre,
		// and fades from opaque to transparent, all over 1000 ms.
		aAnim = new AlphaAnimation(1.0f, 0.0f);
		tAnim = new TranslateAnimation(0, 0, 0, -100); // 上下移动
		scaleAnimation = new ScaleAnimation(0.0f, 3.0f, 0.0f, 3.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// false lets each child animation keep its own interpolator instead of sharing the set's.
		animSet = new AnimationSet(false); // 实例化一个动画集
		animSet.addAnimation(tAnim);
		animSet.addAnimation(scaleAnimation);
		animSet.addAnimation(aAnim);
		// Set on the set, this duration applies to all three children; fillAfter keeps the hearts
		// in their final, faded state afterwards.
		animSet.setDuration(1000);
		animSet.setFillAfter(true);
		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 1200 ms is longer than the 1000 ms animation, so pkMan runs after the hearts
				// have faded.
				handle.sendEmptyMessageDelayed(0, 1200);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (R.id.txt_welcome_woman_pk_skip == v.getId()) {
			presenter.skip();
		} else if (R.id.btn_welcome_woman_pk_skip == v.getId()) {
			moveHeart();
		}
	}

	private void moveHeart() {
		for (int i = 0; i < loveArray.length; i++) {
			loveArray[i].setVisibility(View.VISIBLE);
			loveArray[i].startAnimation(animSet);
		}
	}

	public void skip() {
		presenter.skip();
	}

	@Override
	public void pkNext(UserSimpleB pkUserA, UserSimpleB pkUserB) {
	}

	@Override
	public void dataChange() {
		for (int i = 0; i < greetManAvatars.length; i++) {
			// Expects the presenter to return a user for every index from 0 to 5, since a null
			// user throws here; each avatar is tagged with its user's uid.
			UserSimpleB user = presenter.getUser(i);
			imgPresenter.displayImageWithCacheable(user.getSmall_avatar(),
					greetManAvatars[i]);
			greetManAvatars[i].setTag(user.getUid());
		}
	}

}
