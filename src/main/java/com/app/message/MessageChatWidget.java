/*
 * Runs a one-to-one chat screen. It has a pull-to-refresh message list backed by ChatAdapter and
 * ChatPresenter, a text and emoji input, and action buttons for album, camera, voice, question
 * sending, gifts and a burn mode. The presenter is created lazily by getPresenter and drives the
 * widget through IChatView callbacks, and most of these are forwarded to the host IChatWidgetView
 * given to setWidgetView. A long press on the record view starts a voice clip, which ends on
 * finger-up or when the chronometer reaches one minute; these paths share isRecoderStop, startTime
 * and endTime. The refresh flag decides whether onResume reloads the list, and a local
 * CHAT_REFRESH broadcast reloads it at any time.
 */
package com.app.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.faceemoji.EmojiWidget;
import com.app.message.chat.ChatAdapter;
import com.app.message.chat.ChatPresenter;
import com.app.message.chat.IChatView;
import com.app.message.chat.IChatWidgetView;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.bean.SendMessageB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.GiftNormalP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MessageItemB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.buihha.audiorecorder.Mp3Recorder;
import com.example.messagewidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class MessageChatWidget extends BaseWidget implements IChatView {
	
	
	/**
	 * Pull-to-refresh list that shows the conversation; it is set to Mode.BOTH, so both pull
	 * directions reach the listener installed in addViewAction.
	 */
	private PullToRefreshListView prlList = null;
	private ProgressBar pbgWait = null;
	private ChatAdapter chatAdapter = null;
	private ChatPresenter chatPresenter = null;
	private IChatWidgetView iview = null;
	private View viewMsgInput = null;
	private EditText edtTxtMessage = null;
	private Button btnSend = null;
	private TextView txtWarning = null;
	private ImageView imgCloseWarning = null;
	private View viewWarning = null;
	private View viewInputLayout = null;
	private MediaPlayer mediaPlayer;
	private EmojiWidget widget;
	private ScaleAnimation sAnimation;  //放大动画
	
	
	private TextView view_action_album;			//相册
	private TextView view_action_yf;
	private TextView view_action_camare;		//照相
	private TextView view_action_gift;	    //礼物
	
	private  Mp3Recorder recorder;			//录音
	/**
	 * True while no clip is being recorded. recordStart sets it false, and either the one-minute
	 * chronometer tick or the delayed stop runnable in recorderStop sets it back to true.
	 */
	private boolean isRecoderStop = true;
	private View view_record_sound;			//按下录音视图
	private TextView tv_record_tip;			//提示文字
	private LinearLayout view_sound_anim_layout;	//声音动画
	private ImageView view_sound_anim_left;				//左侧声音动画
	private ImageView view_sound_anim_right;				//右侧声音动画
	private AnimationDrawable animationDrawable_left; //左侧动画集合
	private AnimationDrawable animationDrawable_right; //右侧动画集合
	private Chronometer time;				//计时器
	
	/**
	 * Wall-clock milliseconds of the press that started recording and of the finger release; their
	 * difference divided by 1000 becomes the clip length in seconds.
	 */
	long startTime = 0 ;
	long endTime  = 0 ;
	long frontClickTime = 0;
	long nextClickTime = 0 ;
	private int count = 0 ;
	long frontUpTime = 0;
	long nextUpTime = 0;
	/**
	 * When true, onResume clears and reloads the list. Media pickers clear it so that coming back
	 * from them keeps the list, and toFeeGuide and sendFileSuccess set it again.
	 */
	private  boolean refresh = true;
	/**
	 * current_clickTime and upTime feed the 500 ms guard in recordStart that refuses a new
	 * recording too soon after the last release.
	 */
	private long current_clickTime = 0;
	private long upTime =0 ;
	/**
	 * Burn mode flag, passed with every text, image and sound message sent from this widget and
	 * toggled by btn_burn.
	 */
	private boolean isBurn = false;
	
	private Dialog dialoggift;	//礼物弹窗
	private TextView txt_gift_name;
	private TextView txt_gift_shop;
	private TextView txt_gift_num;
	private TextView  txt_nomal_amount,txt_vip_amount;
	private Button btn_gift_add;
	private Button btn_gift_reduce;
	private Button btn_gift_cancle;
	private Button btn_gift_send;
	private ImageView iv_gift_img;
	/**
	 * Gift dialog state: the current quantity (at least 1 once shown) and the per-unit normal and
	 * VIP prices used to recompute the totals shown.
	 */
	private int gift_num = 0;
	private int normal_amount = 0 ;
	private int vip_amount= 0 ;
	private int gift_id = 0 ;
	/**
	 * Static, so its value is shared by every instance of this widget. It is true from an accepted
	 * long press until recorderStop.
	 */
	public static boolean isRecordding = false ;
	/**
	 * Single gift message reused across dialog openings; showGiftDialog overwrites its fields each
	 * time, and giftNumChanged keeps its quantity in step with the counter.
	 */
	private SendMessageB sendGiftB = new SendMessageB();
	private ImagePresenter imgpresenter;
	private Button btn_action_menu;
	private View btn_burn;
	private GestureDetectorCompat detectorCompat;
	private PayReceiver receiver;
/**
	 * @see com.app.ui.BaseWidget#BaseWidget(android.content.Context)
	 */
	public MessageChatWidget(Context context) {
		super(context);
		// Each constructor builds the image presenter used to draw the gift picture in the gift
		// dialog, handing it the normal gift icon resource.
		imgpresenter =new  ImagePresenter(R.drawable.gift_nomal_icon);
	}

	/**
	 * @see com.app.ui.BaseWidget#BaseWidget(android.content.Context,
	 *      android.util.AttributeSet)
	 */
	public MessageChatWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		imgpresenter =new  ImagePresenter(R.drawable.gift_nomal_icon);
	}

	/**
	 * @see com.app.ui.BaseWidget#BaseWidget(android.content.Context,
	 *      android.util.AttributeSet, int)
	 */
	public MessageChatWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imgpresenter =new  ImagePresenter(R.drawable.gift_nomal_icon);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The presenter resumes first, then the list is cleared and reloaded only if refresh is
		// still true.
		chatPresenter.onResume();
		if(refresh){
			refresh();		
		
		}
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent reuses this widget, so only the chat partner's info is fetched again.
		chatPresenter.getChatUserInfo();
	}
/*
 * @see com.app.ui.BaseWidget#onDestroy()
 */
	@Override
	public void onDestroy() {
		// Sends a read-message broadcast with argument 0. Playback is stopped before the player is
		// released, and the receiver registered in onCreateContent is unregistered before the base
		// teardown.
		chatPresenter.getAppController().sendReadMessageBroadcast(0);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		mediaPlayer = null;
		chatAdapter.destory();
		if(receiver != null){
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
		}
		super.onDestroy();
					
	}
	@Override
	protected void onCreateContent() {
		MLog.e("ChatWidget", "onCreate");
		loadLayout(R.layout.message_chat_widget);
		prlList = (PullToRefreshListView) findViewById(R.id.prl_message_chat);
		// The adapter receives whatever chatPresenter holds now, so getPresenter must already have
		// run for it to get a non-null presenter.
		chatAdapter = new ChatAdapter(prlList.getListView(), chatPresenter);
		chatAdapter.setPageDirection(1);
		prlList.setAdapter(chatAdapter);
		prlList.setMode(Mode.BOTH);
		prlList.setShowIndicator(false);
		pbgWait = (ProgressBar) findViewById(R.id.pgb_message_chat_wait);
		viewMsgInput = findViewById(R.id.layout_chat_input);
		viewInputLayout = findViewById(R.id.layout_face_moji_input);
		widget = (EmojiWidget) findViewById(R.id.layout_face_moji);
		btnSend = (Button) findViewById(R.id.btn_face_moji_send);
		edtTxtMessage = (EditText) findViewById(R.id.edtTxt_face_moji_content);
		// Focus is requested so the text field is the active input when the screen opens.
		edtTxtMessage.setFocusable(true);
		edtTxtMessage.requestFocus();
		txtWarning = (TextView) findViewById(R.id.txt_warning);
		imgCloseWarning = (ImageView) findViewById(R.id.img_chat_warning_close);
		viewWarning = findViewById(R.id.layout_chat_warning);
		//--录音
		view_record_sound  =findViewById(R.id.iv_action_sound);
		tv_record_tip = (TextView) findViewById(R.id.tv_action_sound_hint);
		view_sound_anim_layout = (LinearLayout) findViewById(R.id.layout_action_sound_anim);
		view_sound_anim_left = (ImageView) findViewById(R.id.iv_action_sound_anim_left);
		view_sound_anim_right = (ImageView) findViewById(R.id.iv_action_sound_anim_right);
		time = (Chronometer) findViewById(R.id.chronometer1);
		// The animation resources are set as backgrounds before initsoundAnim, which reads those
		// backgrounds back and casts them to AnimationDrawable.
		view_sound_anim_left.setBackgroundResource(R.anim.record_sound_anim_left);
		view_sound_anim_right.setBackgroundResource(R.anim.record_sound_anim_right);
		initsoundAnim();
		btn_action_menu =  (Button) findViewById(R.id.btn_fase_moji_more_action);
		view_action_album = (TextView) findViewById(R.id.iv_action_album);
		view_action_camare = (TextView) findViewById(R.id.iv_action_photo);
		view_action_yf = (TextView) findViewById(R.id.iv_action_yf);
		view_action_gift = (TextView) findViewById(R.id.iv_action_gift);
		// 0 is View.VISIBLE; the burn toggle later passes 4, which is View.INVISIBLE.
		setGiftVisiable(0);
		btn_burn =   findViewById(R.id.btn_fase_moji_burn);
		
	
		// One recorder and one player are created here and reused by every recording and every
		// play call; play resets the player before each new source.
		recorder=new Mp3Recorder();
		mediaPlayer = new MediaPlayer();
		// The receiver is created only once, then registered with the local broadcast manager for
		// CHAT_REFRESH; onDestroy unregisters it.
		if(receiver == null){
			receiver = new PayReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("CHAT_REFRESH");
		LocalBroadcastManager lmManager = LocalBroadcastManager.getInstance(getContext());
		lmManager.registerReceiver(receiver, filter);
		sAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale);
	
	}

	/**
	 * Empties the adapter and redraws it before asking for new data, so the reloaded first page
	 * does not pile onto old rows.
	 */
	public  void refresh() {
		chatAdapter.clearData();
		chatAdapter.notifyDataSetChanged();
		// Puts the list into its pull-from-end refreshing state; onPullUpToRefresh below maps that
		// end to getFirstPage.
		prlList.setRefreshing(Mode.PULL_FROM_END);
	}

	@Override
	public void setWidgetView(IView view) {
		this.iview = (IChatWidgetView) view;
	}

	@Override
	protected void onAfterCreate() {
		// The first page loads in onResume (refresh starts true); loading here as well showed the
		// history twice.
	}

	@Override
	protected void addViewAction() {
		prlList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// An empty list, for example right after refresh() cleared it, loads the first
				// page; otherwise a pull-down pages onward with getNextPage.
				if(chatAdapter.getCount() == 0){
					chatAdapter.getFirstPage();	
				} else {
					chatAdapter.getNextPage();
				}
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling up always reloads the first page.
				chatAdapter.getFirstPage();
			}
		});
		btnSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = edtTxtMessage.getText().toString();
				// With empty text the user either sees an empty-message error, if messaging is
				// allowed, or is sent to the fee guide. Non-empty text is sent with the current
				// burn flag and the field is cleared.
				if (TextUtils.isEmpty(str)) {
					if (chatPresenter.canMessage()) {
						iview.sendMsgFail(getContext().getString(
								R.string.widget_message_empty));
					} else {
						toFeeGuide();
					}
				} else {
					chatPresenter.sendMessage(str,isBurn);
					edtTxtMessage.setText("");
				}
				
			
			}
		});
		imgCloseWarning.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hiddenWarning();
			}
		});
		
		// Only onLongPress acts, by starting a recording; every other callback returns false and
		// does nothing.
		detectorCompat =  new GestureDetectorCompat(getContext(),new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
					return false;
				}
			
			@Override
			public void onShowPress(MotionEvent e) {

				}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {
				recordStart();
				
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				return false;
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		view_record_sound.setLongClickable(true);
		view_record_sound.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Finger-up is handled before the detector sees the event, so releasing always
				// reaches recorderStop even when no long press fired. In that case isRecoderStop
				// is true and only the UI is reset.
				if(event.getAction() == MotionEvent.ACTION_UP){
					recorderStop();
				}
				return detectorCompat.onTouchEvent(event);
			}
		});
		
		view_action_album.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(), "10009");
				// Clearing refresh keeps onResume from wiping the list when the picker returns;
				// sendFileSuccess sets it back once the image is sent.
				refresh = false;
				if(chatPresenter.canUseMedia()){
					iview.toAlbum(new RequestDataCallback<String>() {
						
						@Override
						public void dataCallback(String obj) {
							// A null path, meaning nothing was picked, sends nothing; the camera
							// path below also skips an empty string.
							if(obj != null){
								chatPresenter.sendMessageWithFile(obj, "image" ,0,isBurn);
							}
							
							
						}
					});
				}else{
					showShoppingDialog("使用此服务需开通包月写信或购买红豆");
				}
				
			}

		
		});
		
		view_action_camare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(), "10008");
				refresh = false;
				if(chatPresenter.canUseMedia()){
					iview.toTakePhoto(new RequestDataCallback<String>() {

						@Override
						public void dataCallback(String obj) {
							if(!TextUtils.isEmpty(obj)){
								chatPresenter.sendMessageWithFile(obj, "image" ,0,isBurn);
							}
							
						}
					});
				}else{
					showShoppingDialog("使用此服务需开通包月写信或购买红豆");
				}
				
			}
		});
		
		view_action_yf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				chatPresenter.sendYfQuesiton();
				MobclickAgent.onEvent(getContext(), "10000");
				
			}
		});
		
		time.setOnChronometerTickListener(new OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Caps a clip at one minute. When the chronometer text reads 01:00 and recording
				// is still running, the clip is stopped and sent with a fixed length of 60.
				// isRecoderStop is set first, so the later finger-up takes the reset-only branch
				// of recorderStop.
				if (chronometer.getText().toString().equals("01:00")) {
						if(!isRecoderStop){
							try{
								isRecoderStop = true;
								recorder.stopRecording();
								chatPresenter.sendMessageWithFile(recorder.getFilePath(), "sound",60,isBurn);
								time.stop();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					
				}
			}
		});
		
		
		btn_burn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Until the tip dialog's OK has stored burn_dialog_show, a tap only shows the tip
				// dialog, which turns burn mode on itself. After that, each tap toggles the mode.
				if(!SPManager.getInstance().getBoolean("burn_dialog_show")){
					initBurnTipDialog();
				}else{
					// Leaving burn mode restores the question button, the gift entry and the
					// normal background; entering it hides both buttons and tints the emoji area.
					if(isBurn){
						view_action_yf.setVisibility(View.VISIBLE);
						setGiftVisiable(0);
						widget.setBackgroundResource(R.drawable.emoji_bg_normal);
						isBurn = false;
						btn_burn.setBackgroundResource(R.drawable.message_icon_burn);
					}else{
						view_action_yf.setVisibility(View.INVISIBLE);
						setGiftVisiable(4);
						widget.setBackgroundColor(getContext().getResources().getColor(R.color.burn_color));
						btn_burn.setBackgroundResource(R.drawable.burn_icon_span_dark);
						isBurn = true;
					}
					changeViewTxtColor();
		
				}
				
			}
		});
		view_action_gift.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				visitGiftShop(chatPresenter.getCurrentMsgUid());
				MobclickAgent.onEvent(getContext(), "10020");
			}
		});
	}
	/**
	 * 设置礼物入口的可见性，不支持礼物时始终隐藏
	 * @param visiableInt
	 */
	private void setGiftVisiable(int visiableInt){
		// The app config's isSupportGift wins over the requested visibility; without gift support
		// the entry stays GONE whatever value is passed.
		if(RuntimeData.getInstance().getAppConfig().isSupportGift){
			view_action_gift.setVisibility(visiableInt);
		}else{
			view_action_gift.setVisibility(View.GONE);
		}
	
	}
	@Override
	public Presenter getPresenter() {
		// The presenter is created lazily on first request and then reused, so every caller shares
		// one instance bound to this view.
		if (chatPresenter == null) {
			chatPresenter = new ChatPresenter(this);
		}
		return chatPresenter;
	}

	@Override
	public void alreadyLast() {
		requestDataFinish();
		iview.alreadyLast();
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
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		prlList.onRefreshComplete();
		hiddenProgress();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}

	@Override
	public void hiddenProgress() {
		pbgWait.setVisibility(View.GONE);
	}

	@Override
	public void dataChange() {
		// When the adapter and the server total are both zero, a no-messages notice is shown
		// through sendMsgFail. The adapter is refreshed only if the latest result holds at least
		// one item.
		if(chatAdapter.getCount() == 0 && chatPresenter.getMessages().getTotal_entries()== 0 ){
			iview.sendMsgFail(getContext().getString(R.string.widget_message_chat_no_message));
				
		} 
		if (chatPresenter.getMessages().getList() != null
				&& chatPresenter.getMessages().getList().size() > 0) {
			chatAdapter.dataChange();
		}
	}

	@Override
	public UIDForm getParamForm() {
		return iview.getParamForm();
	}

	@Override
	public void nickName(String nickName) {
		iview.nickName(nickName);
	}

	@Override
	public void showMsgInput() {
		viewMsgInput.setVisibility(View.VISIBLE);
	}

	@Override
	public void hiddenMsgInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		   if(imm.isActive()){
		       // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the keyboard is hidden before the
		       // input area disappears.
		       imm.hideSoftInputFromWindow( edtTxtMessage.getWindowToken() , 2); //隐藏软键盘
		   }
		viewMsgInput.setVisibility(View.GONE);
	}

	@Override
	public void sendMsgSuccess(String msg) {
		iview.sendMsgSuccess(msg);
	}

	@Override
	public void sendMsgFail(String msg) {
		iview.sendMsgFail(msg);
	}

	@Override
	public void sendMessage(MessageItemB message) {
		// Appends the message at the end and scrolls to the last row, count - 1.
		chatAdapter.addDataToEnd(message);
		chatAdapter.notifyDataSetChanged();
		prlList.setSelection(chatAdapter.getCount() - 1);
	}

	@Override
	public void visite(UIDForm form) {
		chatPresenter.getAppController().getFunctionRouter().userDetails(form);
	}

	@Override
	public void toFeeGuide() {
		chatPresenter.getAppController().getFunctionRouter().activityPage();
		// Setting refresh makes onResume reload the list when the user returns from the fee page.
		refresh = true ;

	}

	@Override
	public void hiddenFeeGuide() {
		// Drops the last adapter row and redraws the list.
		chatAdapter.remove(chatAdapter.getCount() -1);
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	public void showWarning(String msg) {
		viewWarning.setVisibility(View.VISIBLE);
		txtWarning.setText(msg);
	}

	@Override
	public void hiddenWarning() {
		viewWarning.setVisibility(View.GONE);
	}

	@Override
	public StartProcess getMaleGuideProcess() {
		return iview.getMaleGuideProcess();
	}

	@Override
	public void finish() {
		iview.finish();
	}

	public void back() {
		chatPresenter.back();
	}

	@Override
	public void play(String url) {
		// Any current playback is stopped and the player reset, so a new URL can be set in any
		// prior state. A null URL leaves the player reset and silent.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.reset();
		if(url != null){
			try {
				mediaPlayer.setDataSource(url);
				// Preparation is asynchronous; playback begins in onPrepared rather than right
				// after this call.
				mediaPlayer.prepareAsync();

				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer arg0) {
						mediaPlayer.start();
					}
				});
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {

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

	@Override
	public void toAlbum(RequestDataCallback<String> callBack) {
		iview.toAlbum(callBack);
	}

	@Override
	public void toTakePhoto(RequestDataCallback<String> callBack) {
		iview.toTakePhoto(callBack);
	}

	@Override
	public void toLookAvatar(UserDetailP usDetailP) {
		iview.toLookAvatar(usDetailP);
	}


	@Override
	public void answerYfQuestion() {
		iview.answerYfQuestion();
	}

	@Override
	public void showYfScore() {
		iview.showYfScore();
		
	}

	@Override
	public void setYfQuestion() {
		iview.setYfQuestion();
		
	}

	@Override
	public void chatRefresh() {
		chatAdapter.getFirstPage();
		
	}

	@Override
	public void showShoppingDialog(String message) {
		// A new dialog is built on every call. Its OK opens the fee guide and closes it, and its
		// cancel just closes it.
		final Dialog dialog = new Dialog(getContext(), R.style.dialog);
		View contentView = View.inflate(getContext(),
				R.layout.purchase_vip_dialog_tip, null);
		dialog.setContentView(contentView);
		TextView title = (TextView) contentView
				.findViewById(R.id.txt_yfzs_send_dialog_title);
		title.setText("温馨提示");
		TextView messageTxt = (TextView) contentView
				.findViewById(R.id.txt_vipserver_power);
		messageTxt.setText("\t\t" + message+ "\t\t");
		TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
		ok.setText("开通");
		TextView cancle = (TextView) contentView
				.findViewById(R.id.btn_pay_cancel);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toFeeGuide();
				dialog.cancel();

			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
		
	}

	@Override
	public void showYFView(boolean flag) {
	}

	@Override
	public void canUseMediaFuction(boolean canUse) {
		// Unlocked icons are loaded first and replaced by locked ones when canUse is false; the
		// record view's background is switched the same way.
		Drawable drawable_album,drawable_camera,drawable_yf;
		 drawable_album =  getResources().getDrawable(R.drawable.message_icon_action_album);
		 drawable_camera = getResources().getDrawable(R.drawable.message_icon_action_photo);
		 drawable_yf = getResources().getDrawable(R.drawable.message_icon_action_yf);
		 view_record_sound.setBackgroundResource(R.drawable.chatting_action_voice_selector);
		 if(!canUse){
			 drawable_album =  getResources().getDrawable(R.drawable.message_icon_action_album_locked);
			 drawable_camera = getResources().getDrawable(R.drawable.message_icon_action_photo_locked);
			 view_record_sound.setBackgroundResource(R.drawable.message_icon_action_sound_locked);
		 }
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
		 drawable_album.setBounds(0, 0, drawable_album.getIntrinsicWidth(), drawable_album.getIntrinsicHeight());
		 drawable_camera.setBounds(0, 0, drawable_camera.getIntrinsicWidth(), drawable_camera.getIntrinsicHeight());
		 drawable_yf.setBounds(0, 0, drawable_yf.getIntrinsicWidth(), drawable_yf.getIntrinsicHeight());
		view_action_album.setCompoundDrawables(null, drawable_album, null, null); 
		view_action_camare.setCompoundDrawables(null, drawable_camera, null, null); 
	}

	/*
	 * 初始化录音动画
	 */
	public void initsoundAnim(){
		// Each animation is fetched only once and cached, so its start and stop calls later act on
		// the same drawable the view shows.
		if (animationDrawable_left == null) {
		animationDrawable_left =  (AnimationDrawable) view_sound_anim_left.getBackground();
		}
		if (animationDrawable_right == null) {
			animationDrawable_right =  (AnimationDrawable) view_sound_anim_right.getBackground();		
		}
	}
	@Override
	public void deleteMessage(String chat_id) {
		// Removes the adapter rows whose chat_id equals the given id; null or empty ids are
		// ignored, and rows with a null chat_id never match.
		if(!TextUtils.isEmpty(chat_id)){
			for(int i = 0 ; i< chatAdapter.getCount(); i++){
				if(chatAdapter.get(i).getChat_id()!= null &&	chatAdapter.get(i).getChat_id().equals(chat_id)){
					chatAdapter.remove(i);
					chatAdapter.notifyDataSetChanged();
				}
			}
		} 
		
	}
	
	public void recordStart() {
		
		// The chronometer restarts from zero at each long press, and its one-minute tick drives
		// the automatic stop.
		time.setBase(SystemClock.elapsedRealtime());
		time.start();
		tv_record_tip.setText("按下录音");
		isRecoderStop = false;
		current_clickTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		// Rejects a press that comes less than 500 ms after the last release. For example, a
		// release at 10000 ms and a press at 10300 ms gives 300 < 500, so a failure message is
		// shown and the recorder is not started.
		if ((current_clickTime - upTime) < 500) {
			endTime = 0;
			requestDataFail("请勿点击过快");
		} else {
			isRecordding= true;
			// Without media rights the shopping dialog is shown instead of recording.
			if(chatPresenter.canUseMedia()){
				try {

					recorder.startRecording();
					view_sound_anim_layout.setVisibility(LinearLayout.VISIBLE);
					if (animationDrawable_left != null) {
						animationDrawable_left.start();
					}
					if (animationDrawable_right != null) {
						animationDrawable_right.start();
					}
					tv_record_tip.setText("抬起发送");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				showShoppingDialog("使用此服务需开通包月写信或购买红豆");
			}
			

		}
	}

	public void recorderStop() {
		// endTime and upTime are taken first; upTime feeds the 500 ms guard of the next
		// recordStart.
		endTime = System.currentTimeMillis();
		upTime = System.currentTimeMillis();
		isRecordding= false;
		// Nothing is recording, either because no clip started or because the one-minute tick
		// already sent it, so only the chronometer, animations and hint are reset.
		if (isRecoderStop) {
			
			time.setBase(SystemClock.elapsedRealtime());
			view_sound_anim_layout.setVisibility(LinearLayout.GONE);
			if (animationDrawable_left != null) {
				animationDrawable_left.stop();
			}
			if (animationDrawable_right != null) {
				animationDrawable_right.stop();
			}
			tv_record_tip.setText("按下录音");
		} else {
			try {
				// Returning here still runs the finally block below, which stops the chronometer
				// and the animations.
				if(!chatPresenter.canUseMedia()){
					return;
				}
					
				// The recorder is stopped 200 ms after release, then the clip is sent or
				// discarded.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							// Clips must last more than 1000 ms. For example, start 1000 and end
							// 3700 gives 2700, sent as (int)2700/1000 = 2 seconds. End 1800 gives
							// 800, so the clip is discarded with a too-short message, and exactly
							// 1000 is also too short.
							if ((endTime - startTime) > 1000) {
								recorder.stopRecording();
								chatPresenter
										.sendMessageWithFile(
												recorder.getFilePath(), "sound",(int)(endTime - startTime) / 1000,isBurn);

								count = 0;
								startTime = 0;
								endTime = 0;

							} else {
								recorder.stopRecording();
								requestDataFail("录制声音过短");
								startTime = 0;
								endTime = 0;

							}
							// Marks recording finished on both outcomes so the next finger-up
							// takes the reset-only branch.
							isRecoderStop = true;
						
								} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}, 200);
				tv_record_tip.setText("按下录音");

			} catch (Exception e) {
				 e.printStackTrace();
			} finally{
				time.stop();
				view_sound_anim_layout.setVisibility(LinearLayout.GONE);
				if (animationDrawable_left != null) {
					animationDrawable_left.stop();
				}
				if (animationDrawable_right != null) {
					animationDrawable_right.stop();
				}
				
			}
		}
	}

	@Override
	public void sendFileSuccess(MessageItemB message) {
		// Replaces the last list row with the given message, which is appended and scrolled to,
		// then re-enables reload on resume.
		chatAdapter.remove(chatAdapter.getCount() -1);
		sendMessage(message);
		refresh = true;
		
	}

	@Override
	public void openBigimg(String url) {
		iview.openBigimg(url);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The adapter is torn down on every pause, and again in onDestroy.
		if (chatAdapter != null) {
			chatAdapter.destory();
		}
		
	}

	@Override
	public void toMediaChatGuid() {
		View view = View.inflate(getContext(), R.layout.message_chat_guid,
				null);

		view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// A full-screen guide popup anchored at the bottom of the list; tapping anywhere on it
		// dismisses it.
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(prlList, Gravity.BOTTOM, 0, 0);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		
	}
	
	public void initBurnTipDialog(){
		String message = "1、聊天内容阅读十秒后自动销毁\n2、图片长按查看，松手即销毁";
		final Dialog dialog = new Dialog(getContext(), R.style.dialog);
		View contentView = View.inflate(getContext(),
				R.layout.purchase_vip_dialog_tip, null);
		dialog.setContentView(contentView);
		TextView title = (TextView) contentView
				.findViewById(R.id.txt_yfzs_send_dialog_title);
		// The text starts with the four characters fire, which the image span covers with the burn
		// icon. The next six characters, indexes 4 to 10, are colored orange.
		SpannableStringBuilder builder = new SpannableStringBuilder("fire阅后即焚模式");
		Drawable drawable1 = getResources().getDrawable(R.drawable.burn_icon_span);
    	drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
    	ImageSpan imageSpan = new ImageSpan(drawable1);
        builder.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff9900);
        builder.setSpan(colorSpan, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.setText(builder);
		TextView messageTxt = (TextView) contentView
				.findViewById(R.id.txt_vipserver_power);
		messageTxt.setText("" + message);
		TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
		ok.setText("确定");
		ok.setTextColor(0xffff9900);
		TextView cancle = (TextView) contentView
				.findViewById(R.id.btn_pay_cancel);
		cancle.setTextColor(0xff767676);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// OK turns burn mode on with the same view changes as the toggle.
				isBurn = true ;
				widget.setBackgroundColor(getContext().getResources().getColor(R.color.burn_color));
				btn_burn.setBackgroundResource(R.drawable.burn_icon_span_dark);
				view_action_yf.setVisibility(View.INVISIBLE);
				setGiftVisiable(View.INVISIBLE);
				changeViewTxtColor();
				// Storing the flag makes later taps on btn_burn toggle burn mode directly instead
				// of showing this dialog.
				SPManager.getInstance().putBoolean("burn_dialog_show", true);
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
		
	}
	public void initBurnGuid(){
		View view = View.inflate(getContext(), R.layout.pop_burn_guid, null);
		TextView tip = (TextView) view.findViewById(R.id.tv_burn_tip);
		Button btn = (Button) view.findViewById(R.id.btn_pop_burn_ok);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup close it; the OK button closes it too.
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		String txt = "新增图片“阅后即焚”聊天模式";
	    SpannableStringBuilder builder = new SpannableStringBuilder(txt);  
	    Drawable drawable1 = getResources().getDrawable(R.drawable.burn_icon_span);
	    // The icon is drawn at half its natural size and covers characters 2 to 3 of the tip text.
	    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth()/2, drawable1.getIntrinsicHeight()/2);
	    ImageSpan imageSpan = new ImageSpan(drawable1);
	    builder.setSpan(imageSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tip.setText(builder);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
		int[] location = new int[2];
		btn_burn.getLocationOnScreen(location);
		// Shown at the bottom of the input area, offset by 20 and 60 passed through Util.dip2px.
		popupWindow.showAtLocation(viewMsgInput, Gravity.BOTTOM, (int)Util.dip2px(getContext(), 20), (int)Util.dip2px(getContext(), 60));
		
	}
	
	public void initBurnPhotoGuid(){
		View view = View.inflate(getContext(), R.layout.pop_burn_photo_guid, null);
		TextView tip = (TextView) view.findViewById(R.id.tv_burn_tip);
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		String txt = "点击图片发送一张\n“阅后即焚”图片给TA吧";
		SpannableStringBuilder builder = new SpannableStringBuilder(txt);  
		Drawable drawable1 = getResources().getDrawable(R.drawable.more_icon_span);
	    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth()/2, drawable1.getIntrinsicHeight()/2);
		ImageSpan imageSpan = new ImageSpan(drawable1);
	    builder.setSpan(imageSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tip.setText(builder);
		int[] location = new int[2];
		btn_action_menu.getLocationOnScreen(location);
		// The vertical offset is the input area's current height, so the popup sits just above
		// that area.
		popupWindow.showAtLocation(viewMsgInput, Gravity.BOTTOM, (int)Util.dip2px(getContext(), 80), viewMsgInput.getHeight());
		
	}

	@Override 
	public void openBurnImg() {
		iview.openBurnImg();
		
	}
	
	public void changeViewTxtColor(){
		// White text suits the burn background and black suits the normal one; the toggle and the
		// tip dialog call this after changing isBurn.
		if(isBurn){
			view_action_album.setTextColor(Color.WHITE);
			view_action_camare.setTextColor(Color.WHITE);
			tv_record_tip.setTextColor(Color.WHITE);
			view_action_gift.setTextColor(Color.WHITE);
			
		}else{
			view_action_gift.setTextColor(Color.BLACK);
			view_action_album.setTextColor(Color.BLACK);
			view_action_camare.setTextColor(Color.BLACK);
			tv_record_tip.setTextColor(Color.BLACK);
		}
	}
	@Override
	public void visitGiftShop(String uid) {
		iview.visitGiftShop(uid);
		
	}
	@Override
	public void showGiftDialog(GiftNormalP itemB) {
		// Fills the reusable gift message from the chosen gift. Its quantity ends at 1, matching
		// gift_num, which is reset below.
		sendGiftB.setContent(itemB.getImage_url());
		sendGiftB.setContent_type("gift");
		sendGiftB.setQuantity(gift_num);
		sendGiftB.setGift_id(itemB.getId());
		sendGiftB.setUid(chatPresenter.getCurrentMsgUid());
		sendGiftB.setQuantity(1);
		// The dialog must exist before its text views are filled.
		initGiftDialog();
		txt_gift_name.setText(itemB.getName());
		gift_num = 1;
		txt_gift_num.setText(""+gift_num);
		gift_id = itemB.getId();
		normal_amount = itemB.getAmount();
		vip_amount = itemB.getVip_amount();
		imgpresenter.displayImageWithCacheable(itemB.getBig_image_url(), iv_gift_img);
		// A zero price shows the free label instead of a number; when both prices are zero the VIP
		// line is hidden.
		txt_nomal_amount.setText(itemB.getAmount() ==0?"免费":"原价" + itemB.getAmount() +"颗/");
		txt_vip_amount.setText(itemB.getVip_amount() ==0 ? "免费" : ""+itemB.getVip_amount()+"颗");
		if(itemB.getAmount() == 0 && itemB.getVip_amount() ==0){
			txt_vip_amount.setVisibility(View.GONE);
		}else{
			txt_vip_amount.setVisibility(View.VISIBLE);
		}
		dialoggift.show();
	}
	/**
	 * The count never drops below 1 and has no upper bound. For example, with prices 5 and 3,
	 * going from 2 to 3 shows 15 and 9. The gift message's quantity is updated to match.
	 */
	private void  giftNumChanged(boolean add){
		if(add){
			gift_num +=1;
		}else{
			if(gift_num == 1){
				return;
			}else{
				gift_num -= 1;
			}
		}
		txt_gift_num.setText(""+gift_num);
		txt_nomal_amount.setText(normal_amount == 0?"免费":"原价" + gift_num*normal_amount+"颗/");
		txt_vip_amount.setText(""+gift_num*vip_amount+"颗");
		sendGiftB.setQuantity(gift_num);
	}
	
	public void initGiftDialog(){
		// Built only once. Later calls reuse the same views and listeners, which read the current
		// gift fields when clicked.
		if(dialoggift == null){
			dialoggift = new Dialog(getContext(), R.style.dialog);
			View view = View.inflate(getContext(), R.layout.gift_dialog, null);
			dialoggift.setContentView(view);
			
			txt_gift_name = (TextView) view.findViewById(R.id.txt_gift_name);
			txt_gift_shop = (TextView) view.findViewById(R.id.txt_gift_rimg);
			txt_gift_num =(TextView) view.findViewById(R.id.txt_dialog_num);
			txt_nomal_amount= (TextView) view.findViewById(R.id.txt_dialog_hdnum);
			txt_vip_amount= (TextView) view.findViewById(R.id.txt_dialog_vipnum);
			btn_gift_add = (Button) view.findViewById(R.id.btn_jia);
			btn_gift_reduce = (Button) view.findViewById(R.id.btn_jian);
			btn_gift_cancle =  (Button) view.findViewById(R.id.dialog_btn_cancle);
			btn_gift_send = (Button) view.findViewById(R.id.dialog_btn_send);
			btn_gift_send.setText(getResources().getString(R.string.txt_gift_resend));
			iv_gift_img = (ImageView)  view.findViewById(R.id.img_gift_pic);
			txt_gift_shop.setVisibility(View.VISIBLE);
		
			btn_gift_add.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					giftNumChanged(true);
				}
			});
			btn_gift_reduce.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					giftNumChanged(false);
					
				}
			});
			btn_gift_cancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialoggift.cancel();
				}
			});
			btn_gift_send.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The dialog closes, then sendGiftB is sent with the quantity kept in step by
					// giftNumChanged.
					dialoggift.cancel();
					chatPresenter.sendGift(sendGiftB);
					
				}
			});
			txt_gift_shop.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Opens the gift shop for the current chat partner and closes the dialog.
					visitGiftShop(chatPresenter.getCurrentMsgUid());
					dialoggift.cancel();
					
				}
			});

		}		

		
	}
	
	/**
	 * Reloads the list when a local CHAT_REFRESH broadcast arrives. It is registered in
	 * onCreateContent and unregistered in onDestroy.
	 */
	class PayReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(arg1.getAction().equals("CHAT_REFRESH")){
				refresh();
			}
			
		}
		
	}

}
