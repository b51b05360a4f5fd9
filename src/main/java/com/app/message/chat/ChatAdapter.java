/*
 * Binds the presenter's paged chat messages to ListView rows, picking one of fourteen view types
 * from the message type and, for most types, whether the user sent it. Each row's taps, long
 * presses and timers are forwarded to the ChatPresenter, which owns the data and performs deletes,
 * sends and navigation. Text, gift and sound rows keep their views in a map keyed by chat id and
 * reuse those views instead of the recycled one; guide, tip, image and question rows reuse the
 * recycled view through ViewHolder.get. Voice clips play through one shared MediaPlayer, and
 * mediaBeans tracks the clips whose animations are running so a new clip can stop them. destory
 * releases the player, and play creates a new one when it is next called.
 */
package com.app.message.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.ControllerFactory;
import com.app.faceemoji.ChatFaceConversionUtil;
import com.app.message.MessageChatWidget;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.MessageItemB;
import com.app.model.protocol.bean.MessageItemB.MessageType;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.ui.URLClickable;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.example.messagewidget.R;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Page loading is handed to the presenter through firstPageData and nextPageData, and dataChange
 * pushes the presenter's list back into the PaginationAdapter base.
 */
public class ChatAdapter extends PaginationAdapter<MessageItemB> implements
		OnClickListener {
	/**
	 * Loads avatars and message images into views, with avatar_default as its default image; the
	 * constructor attaches it to the list through pauseOnScroll.
	 */
	private ImagePresenter imagePresenter = null;
	/**
	 * Supplies the message list, both users' avatars and the current uid, and performs every
	 * delete, open, send and navigation that a row asks for.
	 */
	private ChatPresenter chatPresenter = null;
	private LayoutInflater inflater = null;
	/**
	 * Used by Html.fromHtml for content from uid "0"; initImageGetter sets it once in the
	 * constructor.
	 */
	private ImageGetter imgGetter = null;
	private Context ctx = null;
	List<HashMap<ImageView, AnimationDrawable>> list = new ArrayList<HashMap<ImageView, AnimationDrawable>>();
	// item views cached per chat id
	HashMap<String, View> hashMap = new HashMap<String, View>();

	/**
	 * Pairs of a sound message and its running animation, added only when playback has started;
	 * play walks this list to stop animations, and burn clips are removed from it once deleted.
	 */
	private List<MediaBean> mediaBeans = new ArrayList<MediaBean>();
	/**
	 * One player shared by all sound rows, so loading a clip discards whatever was loaded before;
	 * destory sets it to null and play creates a new one.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Receives each animation at the moment its clip starts playing, next to the matching
	 * MediaBean.
	 */
	List<AnimationDrawable> lst_draw_anim = new ArrayList<AnimationDrawable>();

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		MessageItemB msg = (MessageItemB) get(position);
		if (msg.messageType == MessageType.MessageGuide) {
			type = 0;
		} else if (msg.messageType == MessageType.MessageTip) {
			type = 1;
		} else if (msg.messageType == MessageType.MessageNormal) {
			if (msg.is_self()) {
				type = 2;
			} else {
				type = 3;
			}
		} else if (msg.messageType == MessageType.Yf_Normal) {
			type = 4;
		} else if (msg.messageType == MessageType.Yf_Button) {
			type = 5;
		} else if (msg.messageType == MessageType.Yf_Answer) {
			type = 6;
		} else if (msg.messageType == MessageType.Yf_Wait) {
			type = 7;
		} else if (msg.messageType == MessageType.MessageMedia) {
			if (msg.is_self()) {
				type = 8;
			} else {
				type = 9;
			}
		} else if (msg.messageType == MessageType.MessageSound) {
			if (msg.is_self()) {
				type = 10;
			} else {
				type = 11;
			}
		} else if (msg.messageType == MessageType.MessageGift) {
			if (msg.is_self()) {
				type = 12;
			} else {
				type = 13;
			}
		}
		return type;
	}

	/**
	 * Bound to the looper of the thread that builds the adapter; the gift reveal delay and the
	 * HTML parsed on a worker thread post their UI updates through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
		}
	};

	/**
	 * Takes its context from the list view, so inflated rows, dialogs and resources belong to that
	 * screen.
	 */
	public ChatAdapter(ListView listView, ChatPresenter chatPresenter) {
		super(listView);
		ctx = listView.getContext();
		this.inflater = LayoutInflater.from(ctx);

		this.chatPresenter = chatPresenter;
		this.imagePresenter = new ImagePresenter(R.drawable.avatar_default);
		imagePresenter.pauseOnScroll(listView);

		initImageGetter();
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * Opens each img source as a URL and decodes the stream into a drawable sized to its intrinsic
	 * width and height. A malformed URL or a read error is logged and yields null. The download
	 * blocks the calling thread, which is why the text row runs fromHtml on a worker thread.
	 */
	private void initImageGetter() {
		this.imgGetter = new ImageGetter() {
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				URL url;
				try {
					url = new URL(source);
					drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};
	}

	@Override
	public int getViewTypeCount() {
		return 14;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItemB message = (MessageItemB) get(position);
		if (message.messageType == MessageType.MessageNormal) {
			convertView = getMessageView(position, convertView, parent);
		} else if (message.messageType == MessageType.MessageTip) {
			convertView = getTipView(message, convertView, parent);
		} else if (message.messageType == MessageType.MessageGuide) {
			convertView = getGuideView(message, convertView, parent);
		} else if (message.messageType == MessageType.Yf_Button) {
			convertView = getYf_ButtonView(message, convertView, parent);
		} else if (message.messageType == MessageType.Yf_Normal) {
			convertView = getYf_nomalView(message, convertView, parent);
		} else if (message.messageType == MessageType.Yf_Answer) {
			convertView = getYf_AnswerView(message, convertView, parent);
		} else if (message.messageType == MessageType.Yf_Wait) {
			convertView = getYf_WaitView(message, convertView, parent);
		} else if (message.messageType == MessageType.MessageMedia) {
			convertView = getMessageMediaView(message, convertView, parent);
		} else if (message.messageType == MessageType.MessageSound) {
			convertView = getMessageSoundView(message, convertView, parent);
		} else if (message.messageType == MessageType.MessageGift) {
			convertView = getMessageGiftView(message, convertView, parent);
		}
		return convertView;
	}

	/**
	 * If a view is cached under the message's chat id, that view and its holder are reused, so a
	 * gift keeps its opened state and listeners across scrolling. Otherwise the right layout is
	 * inflated for the user's own gifts and the left one for received gifts, and the view is
	 * cached only when the chat id is non-empty. A gift without a chat id is inflated afresh on
	 * every bind.
	 */
	private View getMessageGiftView(final MessageItemB message,
			View convertView, ViewGroup parent) {
		final ViewHolder1 holder;
		if (hashMap.get(message.getChat_id()) == null) {
			holder = new ViewHolder1();
			if (message.is_self()) {
				convertView = View.inflate(ctx,
						R.layout.message_chat_gift_right, null);
			} else {
				convertView = View.inflate(ctx,
						R.layout.message_chat_gift_left, null);
			}

			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_message_chat_time);
			holder.imgAvatar = (CircleImageView) convertView
					.findViewById(R.id.img_message_chat_avatar);
			holder.img_anim = (ImageView) convertView
					.findViewById(R.id.iv_message_gift_anim);
			holder.img_normal = (ImageView) convertView
					.findViewById(R.id.iv_message_gift);
			holder.txt_count = (TextView) convertView
					.findViewById(R.id.tv_message_gift_count);

			holder.imgAvatar.setRound(5, 5);
			convertView.setTag(holder);
			if (!TextUtils.isEmpty(message.getChat_id()))
				hashMap.put(message.getChat_id(), convertView);
		} else {
			convertView = hashMap.get(message.getChat_id());
			holder = (ViewHolder1) convertView.getTag();
		}

		holder.txtTime.setText(message.strFormatedTime);
		// The default avatar is set before the load starts, so the row shows it until the real
		// image arrives.
		holder.imgAvatar.setImageResource(R.drawable.avatar_default);

		holder.img_normal.setImageResource(R.drawable.gift_nomal_icon);

		if (message.is_self()) {
			imagePresenter.displayImageWithCacheable(chatPresenter.getMyAvatar(),
					holder.imgAvatar);
		} else {
			// The other party's avatar is loaded and made tappable only when the presenter has a
			// current user with a non-empty avatar; the tap goes to onClick, which calls visite.
			if (chatPresenter.getCurrentMessageUser() != null
					&& !TextUtils.isEmpty(chatPresenter.getCurrentMessageUser()
							.getAvatar())) {
				imagePresenter
						.displayImageWithCacheable(chatPresenter
								.getCurrentMessageUser().getAvatar(),
								holder.imgAvatar);
				holder.imgAvatar.setOnClickListener(this);

				TouchAnimation.addTouchDrak(holder.imgAvatar);
			}
		}
		// An opened gift shows the static image and the count as "x" followed by the quantity, so
		// a quantity of 3 shows x3. Tapping the image re-sends the gift, but only when the other
		// party sent it.
		if (message.isUnpack()) {
			holder.img_anim.setVisibility(View.GONE);
			holder.img_normal.setVisibility(View.VISIBLE);
			holder.txt_count.setVisibility(View.VISIBLE);
			holder.txt_count.setText("x" + message.getQuantity());
			imagePresenter
					.displayImageWithNoCache(message.getContent(), holder.img_normal);
			holder.img_normal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(!message.is_self()) {
					 chatPresenter.reSendGift(message);
					}
				}
			});
		} else {
			// An unopened gift waits for a tap. The tap starts the animation, reports the unpack
			// by chat id, starts loading the gift image, and 800 ms later swaps the animation for
			// the image and the count.
			holder.img_anim.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The cast requires the background of img_anim in both gift layouts to be an
					// AnimationDrawable.
					final AnimationDrawable drawable = (AnimationDrawable) holder.img_anim
							.getBackground();
					drawable.start();
					chatPresenter.giftUnpack(message.getChat_id());
					imagePresenter.displayImageWithNoCache(message.getContent(),
							holder.img_normal);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							holder.img_anim.setVisibility(View.GONE);
							holder.img_normal.setVisibility(View.VISIBLE);
							holder.txt_count.setVisibility(View.VISIBLE);
							holder.txt_count.setText("x" + message.getQuantity());
						}
					}, 800);
					// Clearing clickable stops a second tap from unpacking the same gift again.
					holder.img_anim.setClickable(false);
				}
			});
		}
		return convertView;
	}

	/**
	 * This text row reuses the recycled view and finds its children with ViewHolder.get instead of
	 * using the chat-id cache, and it runs Html.fromHtml with imgGetter on the calling thread.
	 */
	private View getMessageView(final MessageItemB message, View convertView,
			ViewGroup parent) {
		MLog.e("getView", "getview.........");
		if (convertView == null) {
			if (message.is_self()) {
				convertView = inflater.inflate(R.layout.messages_user_item_right,
						parent, false);
			} else {
				convertView = inflater.inflate(R.layout.messages_user_item_left, parent,
						false);
			}
		}

		TextView txtTime = ViewHolder.get(convertView,
				R.id.txt_message_chat_time);
		final TextView txtContent = ViewHolder.get(convertView,
				R.id.txt_message_chat_content);
		TextView txtBurn = ViewHolder.get(convertView, R.id.txt_burn);
		CircleImageView imgAvatar = ViewHolder.get(convertView,
				R.id.img_message_chat_avatar);
		imgAvatar.setRound(5, 5);

		txtTime.setText(message.strFormatedTime);
		imgAvatar.setImageResource(R.drawable.avatar_default);
		if (message.is_self()) {
			imagePresenter.displayImageWithCacheable(chatPresenter.getMyAvatar(),
					imgAvatar);
		} else {
			if (chatPresenter.getCurrentMessageUser() != null
					&& !TextUtils.isEmpty(chatPresenter.getCurrentMessageUser()
							.getAvatar())) {
				imagePresenter.displayImageWithCacheable(chatPresenter
						.getCurrentMessageUser().getAvatar(), imgAvatar);
				imgAvatar.setOnClickListener(this);

				TouchAnimation.addTouchDrak(imgAvatar);

			}
		}

		// The content is cleared before one of the branches below fills it. LinkMovementMethod
		// makes the link spans in the text respond to taps.
		txtContent.setText("");
		txtContent.setMovementMethod(LinkMovementMethod.getInstance());

		// getContent_type must not be null here. A text_burn message shows txtBurn and hides its
		// content until tapped. The first tap reveals the converted content, marks the message
		// read and starts a TextTimeCount created with 10 * 1000 and 1000 against txtBurn. When
		// that count stops, the message is deleted by chat id, or, without a chat id, its text is
		// replaced with a destroyed notice.
		if (message.getContent_type().equals("text_burn")) {
			txtBurn.setVisibility(View.VISIBLE);// 显示阅后即焚消息布局
			final TextTimeCount timer = new TextTimeCount(10 * 1000, 1000,
					txtBurn, new TxtTimeListener() {

						public void timerStop() {
							if (!TextUtils.isEmpty(message.getChat_id())) {
								chatPresenter.deleteMessage(message.getChat_id());
							} else {
								txtContent.setText("消息已销毁");
							}
						}
					});

			// 点击查看阅后即焚消息
			txtContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					SpannableString spannableString = ChatFaceConversionUtil
							.getInstace().getExpressionString(ctx,
									message.getContent());
					txtContent.setText(spannableString);
					message.setMsg_read(true);
					timer.start();
				}
			});
			if (message.isMsg_read()) {
				SpannableString spannableString = ChatFaceConversionUtil
						.getInstace().getExpressionString(ctx,
								message.getContent());
				txtContent.setText(spannableString);
			} else {
				txtBurn.setBackgroundResource(R.drawable.message_sound_icon_unread);

				// Characters 4 to 8 of this text, the word icon, are covered by an ImageSpan of
				// txt_icon_span drawn at half its intrinsic size, so those characters display as
				// the icon.
				String txt = "点击查看icon";
				SpannableStringBuilder builder = new SpannableStringBuilder(txt);

				android.graphics.drawable.Drawable drawable1 = ctx
						.getResources().getDrawable(R.drawable.txt_icon_span);
				drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth() / 2,
						drawable1.getIntrinsicHeight() / 2);

				ImageSpan imageSpan = new ImageSpan(drawable1);
				builder.setSpan(imageSpan, 4, txt.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// 收取方查看阅后即焚消息
				txtContent.setText(builder);
			}
		} else {

			// Content from uid "0" is treated as HTML: it is parsed with imgGetter, and formatHtml
			// then rebuilds its links. Content from any other sender goes through
			// ChatFaceConversionUtil, which turns it into a spannable string.
			txtBurn.setVisibility(View.GONE);
			if (chatPresenter.getCurrentMessageUser() != null
					&& chatPresenter.getCurrentMessageUser().getUid()
							.equals("0")) {
				Spanned spContent = Html.fromHtml(message.getContent(),
						imgGetter, null);
				txtContent.setText(spContent);
				formatHtml(txtContent);
			} else {
				SpannableString spannableString = ChatFaceConversionUtil
						.getInstace().getExpressionString(ctx,
								message.getContent());
				txtContent.setText(spannableString);
			}
		}
		// The long-press dialog has two items. Index 0 deletes the message by chat id, and index 1
		// only closes the dialog.
		txtContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				AlertDialog dialog = new AlertDialog.Builder(ctx).setItems(
						new String[] { "删除", "取消" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 删除消息
									chatPresenter.deleteMessage(message
											.getChat_id());
									break;
								case 1:

									break;
								default:
									break;
								}
							}
						}).create();
				dialog.show();
				return true;
			}
		});

		return convertView;
	}

	/**
	 * getView uses this text row. Like the gift row, it ignores the recycled view when a view is
	 * cached under the chat id, and a new view is cached only when the chat id is non-empty.
	 * Listeners are attached again on every bind, and the new ones replace the old.
	 */
	private View getMessageView(int position, View convertView,
			ViewGroup parent) {
		final MessageItemB message = (MessageItemB) get(position);
		MLog.e("getView", "getview.........");
		final ViewHolder1 holder;
		if (hashMap.get(message.getChat_id()) == null) {
			holder = new ViewHolder1();
			if (message.is_self()) {
				convertView = inflater.inflate(R.layout.messages_user_item_right,
						parent, false);
			} else {
				convertView = inflater.inflate(R.layout.messages_user_item_left, parent,
						false);
			}

			holder.txtBurn = (TextView) convertView.findViewById(R.id.txt_burn);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_message_chat_content);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_message_chat_time);
			holder.imgAvatar = (CircleImageView) convertView
					.findViewById(R.id.img_message_chat_avatar);
			holder.imgView_bottle_message = (ImageView) convertView
					.findViewById(R.id.imgView_bottle_message);
			if (!TextUtils.isEmpty(message.getChat_id()))
				hashMap.put(message.getChat_id(), convertView);
			convertView.setTag(holder);
		} else {
			convertView = hashMap.get(message.getChat_id());
			holder = (ViewHolder1) convertView.getTag();
		}

		// The bottle marker is shown only for text_bottle content and hidden for every other type.
		if (message.getContent_type().equals("text_bottle")) {
			holder.imgView_bottle_message.setVisibility(View.VISIBLE);
		} else {
			holder.imgView_bottle_message.setVisibility(View.GONE);
		}

		holder.imgAvatar.setRound(5, 5);

		holder.txtTime.setText(message.strFormatedTime);
		holder.imgAvatar.setImageResource(R.drawable.avatar_default);
		if (message.is_self()) {
			imagePresenter.displayImageWithCacheable(chatPresenter.getMyAvatar(),
					holder.imgAvatar);
		} else {
			if (chatPresenter.getCurrentMessageUser() != null
					&& !TextUtils.isEmpty(chatPresenter.getCurrentMessageUser()
							.getAvatar())) {
				imagePresenter.displayImageWithCacheable(chatPresenter
						.getCurrentMessageUser().getAvatar(),
						holder.imgAvatar);
				holder.imgAvatar.setOnClickListener(this);

				TouchAnimation.addTouchDrak(holder.imgAvatar);
			}
		}

		holder.txtContent.setText("");
		holder.txtContent.setMovementMethod(LinkMovementMethod.getInstance());

		if (message.getContent_type().equals("text_burn")) {
			holder.txtBurn.setVisibility(View.VISIBLE);
			// Same burn flow as the other text row. A TextTimeCount created with 10 * 1000 and
			// 1000 against txtBurn starts on the first tap; when it stops, it deletes by chat id
			// or, without a chat id, marks the text as destroyed.
			final TextTimeCount timer = new TextTimeCount(10 * 1000, 1000,
					holder.txtBurn, new TxtTimeListener() {

						@Override
						public void timerStop() {
							if (!TextUtils.isEmpty(message.getChat_id())) {
								chatPresenter.deleteMessage(message.getChat_id());
							} else {
								holder.txtContent.setText("消息已销毁");
							}
						}
					});

			// 点击查看阅后即焚消息
			holder.txtContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SpannableString spannableString = ChatFaceConversionUtil
							.getInstace().getExpressionString(ctx,
									message.getContent());
					holder.txtContent.setText(spannableString);
					message.setMsg_read(true);
					timer.start();
					// Disabling the tapped view keeps a later tap from revealing the content again
					// and starting a second countdown.
					arg0.setEnabled(false);
				}
			});
			// A burn message already marked read shows its converted content at once instead of
			// the tap placeholder.
			if (message.isMsg_read()) {
				SpannableString spannableString = ChatFaceConversionUtil
						.getInstace().getExpressionString(ctx,
								message.getContent());
				holder.txtContent.setText(spannableString);
			} else {
				holder.txtBurn
						.setBackgroundResource(R.drawable.message_sound_icon_unread);

				String txt = "点击查看icon";
				SpannableStringBuilder builder = new SpannableStringBuilder(txt);

				android.graphics.drawable.Drawable drawable1 = ctx
						.getResources().getDrawable(R.drawable.txt_icon_span);
				drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth() / 2,
						drawable1.getIntrinsicHeight() / 2);

				ImageSpan imageSpan = new ImageSpan(drawable1);
				builder.setSpan(imageSpan, 4, txt.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.txtContent.setText(builder);
			}
		} else {
			holder.txtBurn.setVisibility(View.GONE);
			if (chatPresenter.getCurrentMessageUser() != null
					&& chatPresenter.getCurrentMessageUser().getUid()
							.equals("0")) {
				// Parsing runs on a new thread because imgGetter downloads each image
				// synchronously. The result is posted through handler, so setText and formatHtml
				// run on the handler's thread; until then the content stays empty from the clear
				// above.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final Spanned spContent = Html.fromHtml(
								message.getContent(), imgGetter, null);
						handler.post(new Runnable() {
							@Override
							public void run() {
								holder.txtContent.setText(spContent);
								formatHtml(holder.txtContent);
							}
						});
					}
				}).start();
			} else {
				SpannableString spannableString = ChatFaceConversionUtil
						.getInstace().getExpressionString(ctx,
								message.getContent());
				holder.txtContent.setText(spannableString);
			}
		}
		// The same two-item dialog as the other rows: index 0 deletes by chat id, and index 1 only
		// closes the dialog.
		holder.txtContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				AlertDialog dialog = new AlertDialog.Builder(ctx).setItems(
						new String[] { "删除", "取消" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 删除消息
									chatPresenter.deleteMessage(message
											.getChat_id());
									break;
								case 1:
									break;
								default:
									break;
								}
							}
						}).create();
				dialog.show();
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Child views of a gift or text row, stored as the row's tag. Each of those two rows fills
	 * only its own fields (gift: time, avatar, animation, image and count; text: time, avatar,
	 * content, burn marker and bottle marker), so the other fields stay null.
	 */
	class ViewHolder1 {
		private TextView txtTime;
		CircleImageView imgAvatar;
		private TextView txtContent;
		private TextView txtBurn;
		private ImageView img_anim;
		private ImageView img_normal;
		private TextView txt_count;
		private ImageView imgView_bottle_message;

	}

	/**
	 * Image rows reuse the recycled view, so each bind resets the content image, hides the burn
	 * layout, shows the normal layout and the progress bar, and sets the default avatar before
	 * applying this message.
	 */
	private View getMessageMediaView(MessageItemB message, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			if (message.is_self()) {
				convertView = inflater.inflate(
						R.layout.messages_user_item_right_media, parent, false);
			} else {
				convertView = inflater.inflate(
						R.layout.messages_user_item_left_media, parent, false);
			}
		}

		TextView txtTime = ViewHolder.get(convertView,
				R.id.txt_message_chat_time);
		ImageView imgContent = ViewHolder.get(convertView,
				R.id.img_message_chat_content);
		TextView view = ViewHolder.get(convertView,
				R.id.txt_message_chat_content);
		TextView view1 = ViewHolder.get(convertView, R.id.txt_burn);
		View layout_normal = ViewHolder.get(convertView,
				R.id.layout_message_nomal);
		View layout_burn = ViewHolder.get(convertView,
				R.id.layout_message_burn);
		imgContent.setImageResource(R.drawable.image_default);
		layout_burn.setVisibility(View.GONE);
		layout_normal.setVisibility(View.VISIBLE);
		CircleImageView imgAvatar = ViewHolder.get(convertView,
				R.id.img_message_chat_avatar);

		imgAvatar.setRound(5, 5);

		ProgressBar progressBar = ViewHolder.get(convertView, R.id.pb_img);
		progressBar.setVisibility(View.VISIBLE);
		txtTime.setText(message.strFormatedTime);
		imgAvatar.setImageResource(R.drawable.avatar_default);
		if (message.is_self()) {
			imagePresenter.displayImageWithCacheable(chatPresenter.getMyAvatar(),
					imgAvatar);
		} else {
			if (chatPresenter.getCurrentMessageUser() != null
					&& !TextUtils.isEmpty(chatPresenter.getCurrentMessageUser()
							.getAvatar())) {
				imagePresenter.displayImageWithCacheable(chatPresenter
						.getCurrentMessageUser().getAvatar(), imgAvatar);
				imgAvatar.setOnClickListener(this);
				TouchAnimation.addTouchDrak(imgAvatar);
			}
		}

		// A message with a thumbnail URL hides the progress bar and enables taps; a burn image
		// shows the fixed burn placeholder instead of the thumbnail. A local message without a
		// thumbnail is disabled and keeps its progress bar. Its image, unless it is a burn image,
		// is decoded from its content URI and passed through imagePresenter.blur with 2. A remote
		// message without a thumbnail keeps image_default and the progress bar.
		if (message.getThumbnail_url() != null) {
			if (message.getContent_type().equals("image_burn")) {
				imgContent.setImageResource(R.drawable.img_burn_defult);
			} else {
				imagePresenter.displayImageWithCacheable(
						message.getThumbnail_url(), imgContent);
			}
			progressBar.setVisibility(View.GONE);
			imgContent.setEnabled(true);
		} else {
			if (message.isIs_native()) {
				imgContent.setEnabled(false);
				if (message.getContent_type().equals("image_burn")) {
					imgContent.setImageResource(R.drawable.img_burn_defult);
				} else {
					// getBitmap decodes the full image on the calling thread. Read errors are only
					// logged, which leaves image_default in place.
					Uri uri = Uri.parse(message.getContent());
					try {
						Bitmap bmp = MediaStore.Images.Media.getBitmap(
								ctx.getContentResolver(), uri);
						bmp = imagePresenter.blur(ctx, bmp, 2);
						imgContent.setImageBitmap(bmp);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Tapping a burn image marks it read and stores the message and the current uid in the app
		// controller's temp data under imgburn_msg and imgburn_msg_uid before openBurnImg is
		// called. Any other image opens full size from its content.
		imgContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (message.getContent_type().equals("image_burn")) {
					message.setMsg_read(true);
					chatPresenter.getAppController().setTempData(
							"imgburn_msg", message);
					chatPresenter.getAppController().setTempData(
							"imgburn_msg_uid", chatPresenter.getCurrentMsgUid());
					chatPresenter.openBurnImg();
				} else {
					chatPresenter.openBigimg(message.getContent());
				}
			}
		});
		// Long press offers the same delete-or-cancel choice as the text rows.
		imgContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				AlertDialog dialog = new AlertDialog.Builder(ctx).setItems(
						new String[] { "删除", "取消" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 删除消息
									chatPresenter.deleteMessage(message
											.getChat_id());
									break;
								case 1:

									break;
								default:
									break;
								}
							}
						}).create();
				dialog.show();
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Sound rows use the chat-id view cache in the same way as the text and gift rows, caching a
	 * new view only when the chat id is non-empty.
	 */
	private View getMessageSoundView(final MessageItemB message,
			View convertView, ViewGroup parent) {
		final SoundViewHolder holder;
		if (hashMap.get(message.getChat_id()) == null) {
			holder = new SoundViewHolder();
			if (message.is_self()) {
				convertView = inflater.inflate(
						R.layout.messages_user_item_right_sound, parent, false);
			} else {
				convertView = inflater.inflate(
						R.layout.messages_user_item_left_sound, parent, false);

			}

			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_message_chat_time);
			holder.txtDuration = (TextView) convertView
					.findViewById(R.id.tv_sound_duration);
			holder.txtContent = (ImageView) convertView
					.findViewById(R.id.txt_message_chat_content);
			holder.imgAvatar = (CircleImageView) convertView
					.findViewById(R.id.img_message_chat_avatar);
			holder.imgAvatar.setRound(5, 5);
			holder.layout_chat = (LinearLayout) convertView
					.findViewById(R.id.layut_chat_item_sound);
			holder.txt_burn = (TextView) convertView
					.findViewById(R.id.txt_burn);

			convertView.setTag(holder);
			if (!TextUtils.isEmpty(message.getChat_id()))
				hashMap.put(message.getChat_id(), convertView);
		} else {
			convertView = hashMap.get(message.getChat_id());
			holder = (SoundViewHolder) convertView.getTag();
		}

		holder.txtTime.setText(message.strFormatedTime);
		holder.imgAvatar.setImageResource(R.drawable.avatar_default);
		if (message.is_self()) {
			imagePresenter.displayImageWithCacheable(chatPresenter.getMyAvatar(),
					holder.imgAvatar);
		} else {
			if (chatPresenter.getCurrentMessageUser() != null
					&& !TextUtils.isEmpty(chatPresenter.getCurrentMessageUser()
							.getAvatar())) {
				imagePresenter.displayImageWithCacheable(chatPresenter
						.getCurrentMessageUser().getAvatar(),
						holder.imgAvatar);
				holder.imgAvatar.setOnClickListener(this);
				TouchAnimation.addTouchDrak(holder.imgAvatar);
			}
		}
		// For sound_burn clips, the marker's icon shows whether the message has been read; for
		// every other content type, the marker is hidden.
		if (message.getContent_type().equals("sound_burn")) {
			holder.txt_burn.setVisibility(View.VISIBLE);
			if (message.isMsg_read()) {
				holder.txt_burn
						.setBackgroundResource(R.drawable.message_sound_icon_readed);
			} else {
				holder.txt_burn
						.setBackgroundResource(R.drawable.message_sound_icon_unread);
			}
		} else {
			holder.txt_burn.setVisibility(View.GONE);
		}

		// The duration is shown with a trailing double quote, so 8 shows as 8". The bubble width
		// is dip2px of duration * 2 + 100: a duration of 10 gives 120 dp and 60 gives 220 dp. Own
		// messages get a 12 dp left margin, received ones a 12 dp right margin, and both get a 12
		// dp top margin.
		holder.txtDuration.setText(String.valueOf(message.getDuration()) + "\"");
		int length = (int) Util.dip2px(ctx, message.getDuration() * 2 + 100);
		LayoutParams params = new FrameLayout.LayoutParams(length,
				LayoutParams.WRAP_CONTENT);
		if (message.is_self()) {
			params.leftMargin = (int) Util.dip2px(ctx, 12f);
		} else {
			params.rightMargin = (int) (Util.dip2px(ctx, 12f));
		}
		params.topMargin = (int) Util.dip2px(ctx, 12f);
		holder.layout_chat.setLayoutParams(params);

		// A tap switches a burn clip's marker to read, passes the clip and the animation in the
		// content image's background to play, and marks the message read. Each tap replaces the
		// completion listener on the shared player, so the listener serves the most recently
		// tapped clip. When that clip ends, the listener stops and rewinds its animation; for a
		// sound_burn clip with a chat id, it also deletes the message and removes the matching
		// MediaBean entries.
		holder.layout_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (message.getContent_type().equals("sound_burn")) {
					holder.txt_burn
							.setBackgroundResource(R.drawable.message_sound_icon_readed);
				}

				final AnimationDrawable sound_anim = (AnimationDrawable) holder.txtContent
						.getBackground();
				play(message, sound_anim);
				message.setMsg_read(true);
				mediaPlayer
						.setOnCompletionListener(new OnCompletionListener() {
							public void onCompletion(MediaPlayer arg0) {
								sound_anim.stop();
								sound_anim.selectDrawable(0);
								if (!TextUtils.isEmpty(message.getChat_id())
										&& message.getContent_type().equals(
												"sound_burn")) {
									chatPresenter.deleteMessage(message
											.getChat_id());
									for (int i = 0; i < mediaBeans.size(); i++) {
										if (mediaBeans.get(i).getItemB() != null
												&& message.getChat_id() != null
												&& mediaBeans.get(i)
														.getItemB().getChat_id()
														.equals(message
																.getChat_id())) {
											mediaBeans.remove(i);
										}
									}

								}
							}
						});

			}
		});

		// Long press offers the same delete-or-cancel choice as the other rows.
		holder.layout_chat.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				AlertDialog dialog = new AlertDialog.Builder(ctx).setItems(
						new String[] { "删除", "取消" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 删除消息
									chatPresenter.deleteMessage(message
											.getChat_id());
									break;
								case 1:

									break;
								default:
									break;
								}
							}
						}).create();
				dialog.show();
				return true;
			}
		});

		return convertView;
	}

	/**
	 * The guide button is wired to this adapter's onClick, which sends it to toFeeGuide.
	 */
	private View getGuideView(MessageItemB message, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.messages_user_item_guide,
					parent, false);
		}

		Button btnGuide = ViewHolder.get(convertView,
				R.id.btn_message_chat_guide);
		btnGuide.setOnClickListener(this);
		return convertView;
	}

	/**
	 * The tip text is always the fixed string resource, and the close image's taps go to this
	 * adapter's onClick.
	 */
	private View getTipView(MessageItemB message, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.messages_user_item_tip,
					parent, false);
		}

		ImageView imgClose = ViewHolder.get(convertView,
				R.id.img_message_chat_tip_close);
		imgClose.setOnClickListener(this);

		TextView txtContent = ViewHolder.get(convertView,
				R.id.txt_message_chat_tip);
		txtContent.setText(R.string.widget_message_chat_tip);

		return convertView;
	}

	/**
	 * Used on text that Html.fromHtml produced. The method copies the text, clears every span from
	 * the copy, then adds back one URLClickable per URLSpan, with the same URL and range. Start
	 * and end are read from the original text, because the copy no longer has spans. Only the link
	 * spans survive in the result, and text that is not Spannable is left unchanged.
	 */
	private void formatHtml(TextView txtView) {
		CharSequence text = txtView.getText();
		if (text instanceof Spannable) {
			Spannable sp = (Spannable) text;
			URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (int i = 0; i < urls.length; i++) {
				URLSpan us = (URLSpan) urls[i];
				URLClickable urlspan = new URLClickable(us.getURL());
				style.setSpan(urlspan, sp.getSpanStart(us), sp.getSpanEnd(us),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			}
			txtView.setText(style);
		}
	}

	protected void firstPageData() {
		chatPresenter.getFirstPage();
	}

	protected void nextPageData() {
		chatPresenter.getNextPage();
	}

	/**
	 * Passes the presenter's list and its per-page size to the base adapter; an empty list leaves
	 * the adapter unchanged.
	 */
	public void dataChange() {
		if (chatPresenter.getMessages().getList().size() > 0)
			notifyDataSetChanged(chatPresenter.getMessages().getList(),
					chatPresenter.getMessages().getPer_page(), 0);
	}

	/**
	 * Shared listener for guide buttons and other-party avatars, told apart by view id.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btn_message_chat_guide) {
			chatPresenter.toFeeGuide();
		} else if (v.getId() == R.id.img_message_chat_avatar) {
			chatPresenter.visite();
		}
	}

	/**
	 * Like imgGetter, except that it starts from avatar_default and returns it when the URL cannot
	 * be parsed or opened.
	 */
	private ImageGetter instanceImgGetter() {
		ImageGetter imageGetter = new ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable;
				drawable = ctx.getResources().getDrawable(
						R.drawable.avatar_default);
				try {
					URL url = new URL(source);
					drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
				} catch (Exception e) {
					e.printStackTrace();

					return drawable;
				}
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}

		};
		return imageGetter;
	}

	/**
	 * When the content is empty, setText is skipped, so the view keeps whatever text it already
	 * holds.
	 */
	private View getYf_WaitView(MessageItemB message, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.messages_user_item_yf_wait,
					parent, false);
		}

		TextView txt_time = ViewHolder.get(convertView,
				R.id.txt_message_chat_time);
		TextView txt_content = ViewHolder.get(convertView, R.id.txt_yf_content);
		txt_time.setText(message.strFormatedTime);
		if (!TextUtils.isEmpty(message.getContent())) {
			txt_content.setText(message.getContent());
		}
		return convertView;
	}

	/**
	 * The hint line is shown only when the hint is non-empty. A tap anywhere on the row acts only
	 * when the action equals show_match_score, which must therefore be non-null: it asks the
	 * presenter to show the score for the question id and reports an analytics event through
	 * MobclickAgent.
	 */
	private View getYf_nomalView(final MessageItemB message, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.messages_user_item_yf_nomal, parent, false);
		}

		TextView txt_time = ViewHolder.get(convertView,
				R.id.txt_message_chat_time);
		TextView txt_hint = ViewHolder.get(convertView, R.id.txt_yf_hint);
		TextView txt_content = ViewHolder.get(convertView, R.id.txt_yf_content);
		txt_time.setText(message.strFormatedTime);
		if (!TextUtils.isEmpty(message.getHint())) {
			txt_hint.setText(message.getHint());
			txt_hint.setVisibility(View.VISIBLE);
		} else {
			txt_hint.setVisibility(View.GONE);
		}
		txt_content.setText(message.getContent());
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (message.getAction().equals("show_match_score")) {
					chatPresenter.showYfScore(message.getQid());
					MobclickAgent.onEvent(ctx, "10002");

				}

			}
		});
		return convertView;
	}

	private View getYf_AnswerView(final MessageItemB message, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.messages_user_item_yf_nomal_answer, parent, false);
		}

		TextView txt_time = ViewHolder.get(convertView,
				R.id.txt_message_chat_time);
		TextView txt_hint = ViewHolder.get(convertView, R.id.txt_yf_hint);
		TextView txt_content = ViewHolder.get(convertView, R.id.txt_yf_content);
		txt_time.setText(message.strFormatedTime);
		if (!TextUtils.isEmpty(message.getHint())) {
			txt_hint.setText(message.getHint());
			txt_hint.setVisibility(View.VISIBLE);
		} else {
			txt_hint.setVisibility(View.GONE);
		}

		// The range from the first "[" through the first "]" is painted red, brackets included.
		// For "Q [yes] ok", start is 2 and end is 6, so the span covers indices 2 to 6. When
		// either bracket is missing, the plain content is set only if it is non-empty; getContent
		// must not be null.
		int start = message.getContent().indexOf("[");
		int end = message.getContent().indexOf("]");
		SpannableStringBuilder builder = new SpannableStringBuilder(
				message.getContent());
		if (start > -1 && end > -1) {
			builder.setSpan(new ForegroundColorSpan(Color.RED), start, end + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			txt_content.setText(builder);
		} else if (!TextUtils.isEmpty(message.getContent())) {

			txt_content.setText(message.getContent());
		}

		// A tap anywhere on the row asks the presenter to answer the question by its qid and
		// reports an analytics event.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chatPresenter.answerYfQuesiton(message.getQid());
				MobclickAgent.onEvent(ctx, "10001");

			}
		});
		return convertView;
	}

	private View getYf_ButtonView(MessageItemB message, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.messages_user_item_yf_buttton, parent, false);
		}

		TextView view = ViewHolder.get(convertView, R.id.txt_yf_hint);
		Button btn_content = ViewHolder.get(convertView, R.id.btn_yf_contnt);
		// The local user's sex picks the button wording: 0 selects the 他 text, and any other value
		// the 她 text.
		if (ControllerFactory.getUserController().getCurrentLocalUser()
				.getSex() == 0) {
			btn_content.setText("邀请他回答我关心的问题");
		} else {
			btn_content.setText("邀请她回答我关心的问题");
		}

		btn_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				chatPresenter.sendYfQuesiton();
				MobclickAgent.onEvent(ctx, "10000");

			}
		});
		return convertView;
	}

	/**
	 * 播放语音
	 */
	public void play(final MessageItemB item, final AnimationDrawable drawable) {
		// Nothing happens while MessageChatWidget.isRecordding is set, so a clip is not started
		// during recording.
		if (!MessageChatWidget.isRecordding) {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}

			// If another clip is playing, every tracked animation is stopped. Burn clips are
			// deleted through the presenter and removed from mediaBeans; the others are rewound to
			// their first frame.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {//正在播放其他录音
				for (int i = 0; i < mediaBeans.size(); i++) {
					mediaBeans.get(i).getDrawable().stop();
					if (mediaBeans.get(i).getItemB().getContent_type()
							.equals("sound_burn")) {
						chatPresenter.deleteMessage(mediaBeans.get(i)
								.getItemB().getChat_id());
						mediaBeans.remove(i);//移除阅后即焚录音
					} else {
						mediaBeans.get(i).getDrawable().selectDrawable(0);
						mediaBeans.get(i).getDrawable().stop();

					}
				}// 停止所有语音播放动画

				mediaPlayer.stop();
			}

			// reset returns the player to its idle state, where setDataSource is allowed, whether
			// or not anything was playing.
			mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(item.getContent());
				// Preparation is asynchronous. Only when it finishes do playback and the animation
				// start and the pair get recorded in mediaBeans. Errors from setDataSource or
				// prepareAsync are only logged.
				mediaPlayer.prepareAsync();
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer arg0) {
								mediaPlayer.start();
								drawable.start();
								MediaBean mediaBean = new MediaBean(item,
										drawable);
								mediaBeans.add(mediaBean);
								lst_draw_anim.add(drawable);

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
	 * Stops and releases the shared player and clears the field; a later play builds a new player.
	 */
	public void destory() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Wraps the resource id as the src of a single img tag, and the getter parses it back with
	 * Integer.parseInt. For example, id 42 becomes <img src='42'/> and resolves to that drawable
	 * at its intrinsic size.
	 */
	public CharSequence getFromHtml(int id) {
		String html = "<img src='" + id + "'/>";
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = ctx.getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;

			}
		};

		CharSequence charSequence = Html.fromHtml(html, imgGetter, null);
		return charSequence;
	}

	/**
	 * A BitmapDrawable returns its own bitmap. A nine-patch is drawn at its intrinsic size onto a
	 * new bitmap: RGB_565 when the drawable reports itself opaque, ARGB_8888 otherwise. Any other
	 * drawable yields null.
	 */
	Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
					: Config.RGB_565;
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), config);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	/**
	 * Child views of a sound row, stored as the row's tag; txtContent is the image whose
	 * background holds the playback animation.
	 */
	class SoundViewHolder {
		TextView txtTime;
		CircleImageView imgAvatar;
		TextView txtDuration;
		TextView txt_burn;
		ImageView txtContent;
		LinearLayout layout_chat;
	}
}
