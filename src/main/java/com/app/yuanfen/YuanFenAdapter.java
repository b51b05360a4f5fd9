/*
 * Binds rows of a paginated ListView, where each row shows two users from one UserGroupUIB held by
 * YuanFenPresenter. getView fills in ages, loads avatars through ImagePresenter and sends avatar
 * taps to presenter.visit. Heart taps go through onClick, which asks the presenter to greet, plays
 * a star animation and marks the heart as greeted. Page loading goes back to the presenter through
 * firstPageData and nextPageData, and dataChanged pushes the presenter's list into the adapter. A
 * single MediaPlayer is reused for voice playback, and map records per-uid state that is set to
 * false when a clip ends.
 */
package com.app.yuanfen;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.bean.UserGroupUIB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;
import com.lanbetia.yuanfen.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuanFenAdapter extends
		PaginationAdapter<UserGroupUIB> implements View.OnClickListener {

	private YuanFenPresenter presenter = null;
	private ImagePresenter imgPresenter = null;
	private Context context = null;
	private int vipRowHight = 0;
	private int itemHight = 0;
	private float itemWidth = 0f;
	private LayoutInflater layoutInflater = null;
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound during that call.
	 */
	private ViewHolder holder = null;
	private List<YuanfenVoiceBean> list_voice = new ArrayList<YuanfenVoiceBean>();
	/**
	 * Keyed by uid; playVoice sets a user's entry to false when that user's voice clip finishes.
	 */
	private HashMap<String, Boolean> map = new HashMap<String, Boolean>();
	// 心动效果
	private TranslateAnimation transAnim;// 侧移效果
	private AlphaAnimation alphaAnim;// 消隐效果
	private ScaleAnimation scaleAnim;// 放大效果
	/**
	 * One player is shared by all rows, and playVoice resets it before each new source.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();

	public YuanFenAdapter(Context context, YuanFenPresenter presenter,
			ListView listView) {
		super(listView);
		this.context = context;
		this.presenter = presenter;
		this.imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		this.imgPresenter.pauseOnScroll(listView);
		// Must run after context is assigned, since the screen metrics come from its
		// WindowManager.
		calculateVipRowHight();
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Splits the screen width minus 30dp into three columns and makes each item 2.2 times as tall
	 * as it is wide. For example, a 1080px wide screen at density 3 gives (1080 - 90.5) / 3 =
	 * 329.8px wide, itemHight = 725, spacing = 15, and vipRowHight = 725 * 2 + 15 = 1465.
	 */
	private void calculateVipRowHight() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int spacing = (int) dip2px(context, 5);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		itemWidth = (dm.widthPixels - dip2px(context, 30)) / 3f;
		itemHight = (int) (itemWidth * 2.2f);
		vipRowHight = itemHight * 2 + spacing;
	}

	private float dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 makes a later cast to int round to the nearest pixel instead of truncating.
		// For example, 5dp at density 2.75 is 13.75, plus 0.5 gives 14.25, which casts to 14.
		return dpValue * scale + 0.5f;
	}

	public void dataChanged() {
		// Skips the update when the presenter holds no groups, so an empty result leaves the rows
		// already shown. The count passed is twice the group count, which is the number of users
		// the groups hold.
		if (presenter.getUser().size() > 0) {
			notifyDataSetChanged(presenter.getUser(),
					presenter.getUser().size() * 2);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes from the item itself and must lie in 0..2 to match getViewTypeCount.
		return get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserGroupUIB item = get(position);
		// New rows are inflated with their height forced to itemHight, so every row matches the
		// size derived from the screen width; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.yuanfen_list_item_111, parent, false);
			ViewGroup.LayoutParams lp = convertView.getLayoutParams();
			lp.height = itemHight;
			convertView.setLayoutParams(lp);

			holder.txtAge1 = (TextView) convertView
					.findViewById(R.id.txt_yuanfen_age_1);
			holder.imgAvatar1 = (ImageView) convertView
					.findViewById(R.id.img_yuanfen_avatar_1);
			holder.imgHeart1 = (ImageView) convertView
					.findViewById(R.id.img_yuanfen_heart_1);
			holder.animStar1 = (ImageView) convertView
					.findViewById(R.id.img_star_anim_1);

			holder.txtAge2 = (TextView) convertView
					.findViewById(R.id.txt_yuanfen_age_2);
			holder.imgAvatar2 = (ImageView) convertView
					.findViewById(R.id.img_yuanfen_avatar_2);
			holder.imgHeart2 = (ImageView) convertView
					.findViewById(R.id.img_yuanfen_heart_2);
			holder.animStar2 = (ImageView) convertView
					.findViewById(R.id.img_star_anim_2);
			holder.sound_voice1=convertView.findViewById(R.id.cb_yuanfen_voice_1);
			holder.sound_voice2=convertView.findViewById(R.id.cb_yuanfen_voice_2);
			convertView.setTag(holder);

			TouchAnimation.addTouchDrak(holder.imgAvatar1);
			TouchAnimation.addTouchDrak(holder.imgAvatar2);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only imgAvatar1 is checked, so the cast of imgAvatar2 relies on the layout using
		// CircleImageView for both avatars.
		if(holder.imgAvatar1 instanceof CircleImageView){
			((CircleImageView)(holder.imgAvatar1)).setRound(10, 10);
			((CircleImageView)(holder.imgAvatar2)).setRound(10, 10);
		}
		// Slot 0 of the group fills the views ending in 1 and slot 1 fills those ending in 2. Each
		// text view is filled only when the holder has it.
		if (holder.txtAge1 != null)
			holder.txtAge1.setText(item.getThrees()[0].getAge() + "岁");

		if (holder.txtAge2 != null)
			holder.txtAge2.setText(item.getThrees()[1].getAge() + "岁");

		if (holder.txtHeight1 != null)
			holder.txtHeight1.setText(item.getThrees()[0].getHeight() + "cm");

		if (holder.txtHeight2 != null)
			holder.txtHeight2.setText(item.getThrees()[1].getHeight() + "cm");

		if (holder.txtName1 != null)
			holder.txtName1.setText(item.getThrees()[0].getNickname());

		if (holder.txtName2 != null)
			holder.txtName2.setText(item.getThrees()[1].getNickname());

		if (holder.txtPlace1 != null)
			holder.txtPlace1.setText(item.getThrees()[0].getProvince());

		if (holder.txtPlace2 != null)
			holder.txtPlace2.setText(item.getThrees()[1].getProvince());

		holder.imgAvatar1.setTag(item.getThrees()[0].getSmall_avatar());
		holder.imgAvatar2.setTag(item.getThrees()[1].getSmall_avatar());

		imgPresenter.displayImageWithCacheable(item.getThrees()[0]
				.getSmall_avatar(), holder.imgAvatar1);
		imgPresenter.displayImageWithCacheable(item.getThrees()[1]
				.getSmall_avatar(), holder.imgAvatar2);
		// Listeners are set again on every bind because a recycled row may now show different
		// users. Because item is final, each listener keeps the uid from this bind.
		holder.imgAvatar1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presenter.visit(item.getThrees()[0].getUid());
			}
		});
		holder.imgAvatar2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presenter.visit(item.getThrees()[1].getUid());
			}
		});
		// Heart taps go to onClick, which reads the uid from the ImgHolder tag set below.
		holder.imgHeart1.setOnClickListener(this);
		holder.imgHeart2.setOnClickListener(this);
		// A separate AnimationSet is built for each heart because ImgHolder attaches a listener
		// that hides its own star view. With sharing off, each child keeps its own interpolator.
		// Over 1000ms the star fades from opaque to clear, grows to three times its size, and
		// moves 50px left and 300px up.
		AnimationSet animSet = new AnimationSet(false);
		transAnim = new TranslateAnimation(0.0f, -50, 0f, -300);
		alphaAnim = new AlphaAnimation(1f, 0f);
		scaleAnim = new ScaleAnimation(1f, 3f, 1f, 3f);
		animSet.addAnimation(alphaAnim);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(transAnim);
		animSet.setDuration(1000);
		holder.imgHeart1.setTag(new ImgHolder(holder.animStar1,
				item.getThrees()[0].getUid(), animSet));

		AnimationSet animSet2 = new AnimationSet(false);
		transAnim = new TranslateAnimation(0.0f, -50, 0f, -300);
		alphaAnim = new AlphaAnimation(1f, 0f);
		scaleAnim = new ScaleAnimation(1f, 3f, 1f, 3f);
		animSet2.addAnimation(alphaAnim);
		animSet2.addAnimation(scaleAnim);
		animSet2.addAnimation(transAnim);
		animSet2.setDuration(1000);
		holder.imgHeart2.setTag(new ImgHolder(holder.animStar2,
				item.getThrees()[1].getUid(), animSet2));

		// Heart state is read from the presenter on every bind, so a recycled row never keeps the
		// previous user's red heart.
		setgreetState(holder.imgHeart1,
				presenter.isGreetToday(item.getThrees()[0].getUid()));
		setgreetState(holder.imgHeart2,
				presenter.isGreetToday(item.getThrees()[1].getUid()));
		
		// The voice controls are hidden on every row.
		holder.sound_voice1.setVisibility(View.GONE);
		holder.sound_voice2.setVisibility(View.GONE);

		return convertView;
	}

	private class ViewHolder {
		TextView txtAge1;
		TextView txtAge2;
		TextView txtHeight1;
		TextView txtHeight2;
		TextView txtName1;
		TextView txtName2;
		TextView txtPlace1;
		TextView txtPlace2;
		ImageView imgAvatar1;
		ImageView imgAvatar2;
		ImageView imgHeart1;
		ImageView imgHeart2;
		ImageView animStar1;// 心动动画置顶图标
		ImageView animStar2;// 心动动画置顶图标
		View sound_voice1;
		View sound_voice2;

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id, so only the two heart ids and the two avatar ids are handled.
		// A heart's tag must be the ImgHolder set in getView.
		Object obj = v.getTag();
		if (v.getId() == R.id.img_yuanfen_heart_1
				|| v.getId() == R.id.img_yuanfen_heart_2) {
			ImgHolder img = (ImgHolder) obj;
			String uid = img.uid;
			ImageView imgGreet = (ImageView) v;
			presenter.greet(uid, imgGreet);
			// The star is shown and then hidden again by ImgHolder's listener when the animation
			// ends. The heart turns red and disabled right away, before the greet reply arrives.
			img.img.setVisibility(View.VISIBLE);
			img.img.startAnimation(img.set);
			setgreetState(imgGreet, true);
		} else if ((v.getId() == R.id.img_yuanfen_avatar_1)
				|| (v.getId() == R.id.img_yuanfen_avatar_2)) {
			String uid = obj.toString();
			presenter.visit(uid);
		}
	}

	/**
	 * Carries, in a heart's tag, the star view to animate, the uid to greet and the animation to
	 * play. The constructor attaches a listener that hides the star when the animation ends.
	 */
	private class ImgHolder {
		ImageView img;
		String uid;
		AnimationSet set;

		public ImgHolder(ImageView img, String uid, AnimationSet set) {
			this.img = img;
			this.uid = uid;
			this.set = set;
			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					ImgHolder.this.img.setVisibility(ImageView.GONE);
				}
			});
		}
	}

	/**
	 * Greeted users get a red, disabled heart so it cannot be tapped again; all others get a grey,
	 * enabled one. The listener is set here as well, so every state change leaves the heart wired
	 * to onClick.
	 */
	private void setgreetState(ImageView image, boolean isgreet) {
		if (isgreet) {
			// 如果心动则设置相应的图片
			image.setImageResource(R.drawable.heart_red);
			image.setEnabled(false);
		} else {
			image.setImageResource(R.drawable.heart_gry);
			image.setEnabled(true);
		}
		// 设置点击事件
		image.setOnClickListener(this);
	}

	@Override
	protected void firstPageData() {
		// Page requests are only passed on; results come back through the presenter's callback,
		// not through a return value.
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}
	
	/**
	 * 播放语音
	 * @param simpleB
	 */
	public void playVoice(final UserSimpleB simpleB){
		// reset puts the shared player back to its idle state, so a new source can be set whether
		// or not a previous clip is still playing.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(simpleB.getSound_message_url());
			mediaPlayer.prepareAsync();
			// Playback starts only once asynchronous preparation has finished.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer arg0) {
					mediaPlayer.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer arg0) {
					map.put(simpleB.getUid(), false);
					notifyDataSetChanged();
				}
			});
		} catch (IllegalArgumentException e) {
			// If setDataSource or prepareAsync throws, the error is only printed and the listeners
			// after the failing call are never attached, so nothing plays.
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
