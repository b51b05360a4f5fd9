/*
 * Runs a hold-to-record greeting voice screen. A long press on the message image starts the MP3
 * recorder and a chronometer, and releasing the press stops it after a short delay. Recordings of
 * three seconds or less are dropped; longer ones go to the presenter for upload, and a recording
 * that reaches one minute is stopped and sent automatically. Once the presenter reports a stored
 * message, pressing the same image plays it with MediaPlayer while a countdown shows the seconds
 * left, and the re-record button returns the screen to recording mode. Request progress and
 * navigation calls are passed on to the outer IHelloVoiceWidgetView set through setWidgetView.
 */
package com.app.hellovoice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.buihha.audiorecorder.Mp3Recorder;

import java.io.IOException;

public class HelloVoiceWidget extends BaseWidget implements IHelloVoiceView {

	private ImageView message_sound;
	private HelloVoicePresenter presenter;
	private Button btn_recoder;
	private Chronometer time;
	private LinearLayout view_sound_anim_layout;	//动画
	private ImageView view_sound_anim_left;
	private ImageView view_sound_anim_right;
	private AnimationDrawable animationDrawable_left;
	private AnimationDrawable animationDrawable_right;
	private GestureDetectorCompat gd;
	/**
	 * Static, so every instance shares it; it is set when a recording actually starts and cleared
	 * on every release.
	 */
	public static boolean isRecordding;
	/**
	 * Chooses what the message image does: true means a press plays the stored message, false
	 * means a long press records.
	 */
	private boolean hasVoice;
	private MediaPlayer mediaPlayer;
	private Mp3Recorder recorder;
	private TextView txtView_title_message;
	/**
	 * Length of the stored message in seconds, taken from has_ring_message; it sets the playback
	 * countdown length and the text restored afterwards.
	 */
	private long soundDuration;
	private MyCount myCount;
	private IHelloVoiceWidgetView iview;

	public HelloVoiceWidget(Context context) {
		super(context);
	}

	public HelloVoiceWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HelloVoiceWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.hello_voice_widget);
		message_sound = (ImageView) findViewById(R.id.message_sound);
		btn_recoder = (Button) findViewById(R.id.btn_recoder);
		time = (Chronometer) findViewById(R.id.chronometer1);
		view_sound_anim_layout = (LinearLayout) findViewById(R.id.layout_action_sound_anim);
		view_sound_anim_left = (ImageView) findViewById(R.id.iv_action_sound_anim_left);
		view_sound_anim_right = (ImageView) findViewById(R.id.iv_action_sound_anim_right);
		// The animation backgrounds must be set before initsoundAnim, which casts these
		// backgrounds to AnimationDrawable.
		view_sound_anim_left.setBackgroundResource(R.anim.record_sound_anim_left);
		view_sound_anim_right.setBackgroundResource(R.anim.record_sound_anim_right);
		this.recorder = new Mp3Recorder();
		mediaPlayer = new MediaPlayer();
		txtView_title_message = (TextView) findViewById(R.id.txtView_title_message);
		initsoundAnim();
	}

	@Override
	public void setWidgetView(IView view) {
		this.iview = (IHelloVoiceWidgetView)view;
	}

	@Override
	protected void onAfterCreate() {
			presenter.getRing();
	}

	@Override
	protected void addViewAction() {
		// Re-record: resets to the microphone state and clears the timer text, and if playback is
		// running, stops it together with its countdown.
		btn_recoder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				do_not_have_ring_message();
				time.setText("00:00");
				view_sound_anim_layout.setVisibility(View.INVISIBLE);
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
					if(myCount!=null){
						myCount.cancel();
					}
				}

			}
		});
		time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// The chronometer shows mm:ss text. The one-minute stop runs once, guarded by
				// isRecoderStop, and always sends 60 seconds. The flag also makes the later
				// release only reset the UI.
				String s = chronometer.getText().toString();
				// recording stops automatically after one minute
				if (s.equals("01:00")) {
					if (!isRecoderStop) {
						try {
							isRecoderStop = true;
							recorder.stopRecording();
							view_sound_anim_layout.setVisibility(View.INVISIBLE);
							presenter.sendRing(recorder.getFilePath(), 60);
							time.stop();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
		});
		gd = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// Recording begins on a long press rather than on touch down, so a quick tap never
				// starts the recorder.
				if (!hasVoice) {
					recordStart();
				}
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		message_sound.setLongClickable(true);
		message_sound.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release always calls recorderStop while no message exists, and a touch down
				// plays the stored message when one exists. Every event is then passed to the
				// gesture detector so that it can detect the long press.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!hasVoice) {
						recorderStop();
					}

				}else if (event.getAction() == MotionEvent.ACTION_DOWN && hasVoice){
					String content = presenter.getOnlineRingMessage().getContent();
					play(content);
				};
				return gd.onTouchEvent(event);
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily and bound to this widget as its view; presenter calls such as getRing in
		// onAfterCreate rely on it already existing.
		if (presenter == null) {
			presenter = new HelloVoicePresenter(this);
		}
		return presenter;
	}

	/**
	 * These request and network callbacks from the presenter are passed straight to the outer view
	 * set in setWidgetView.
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
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	/**
	 * 播放声音
	 *
	 * @param url
	 */
	public void play(final String url) {
		// Playback is ignored while the player is already playing. Preparation is asynchronous,
		// and the countdown and animations start only once the player is prepared.
		if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
			if (url != null) {
				try {
					mediaPlayer.setDataSource(url);
					mediaPlayer.prepareAsync();
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							mediaPlayer.start();
							// The countdown runs for the stored duration, for example 15 s gives
							// 15000 ms, and ticks every 990 ms, just under one second.
							myCount = new MyCount(soundDuration * 1000, 990);
							myCount.start();
							txtView_title_message.setText("播放中");
							view_sound_anim_layout.setVisibility(View.VISIBLE);
							if (animationDrawable_left != null) {
								animationDrawable_left.start();
							}
							if (animationDrawable_right != null) {
								animationDrawable_right.start();
							}

						}
					});
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							txtView_title_message.setText("点击播放");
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
	}

	/**
	 * startTime and endTime are wall-clock milliseconds for the current hold, and upTime is the
	 * time of the last release, used to reject presses that come too fast.
	 */
	long startTime = 0;
	long endTime = 0;
	long frontClickTime = 0, nextClickTime = 0;
	private boolean isRecoderStop;
	private long current_clickTime = 0,upTime = 0;

	public void recordStart() {
		time.setBase(SystemClock.elapsedRealtime());
		time.start();
		isRecoderStop = false;
		current_clickTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		// A long press within 500 ms of the last release is rejected. For example, upTime 10000
		// and a press at 10300 give 300 < 500, so a prompt is shown and nothing is recorded.
		if (current_clickTime - upTime < 500) {
			endTime = 0;
			requestDataFail("请勿点击过快");
		} else {
			isRecordding = true;
			if (presenter.canUseMedia()) {
				try {
					recorder.startRecording();
					view_sound_anim_layout.setVisibility(View.VISIBLE);

					if (animationDrawable_left != null) {
						animationDrawable_left.start();
					}
					if (animationDrawable_right != null) {
						animationDrawable_right.start();
					}

				} catch (Exception e) {
					// If the recorder fails to start, the recording is marked stopped so that the
					// release only resets the UI and sends nothing.
					e.printStackTrace();
					isRecoderStop = true;
					time.stop();
				}
			}
		}
	}

	/**
	 * Caches the animation drawables from the view backgrounds set in onCreateContent; later start
	 * and stop calls check these for null.
	 */
	public void initsoundAnim() {
		if (animationDrawable_left == null) {
			animationDrawable_left = (AnimationDrawable) view_sound_anim_left.getBackground();
		}
		if (animationDrawable_right == null) {
			animationDrawable_right = (AnimationDrawable) view_sound_anim_right.getBackground();
		}
	}

	public void recorderStop() {
		endTime = System.currentTimeMillis();
		upTime = System.currentTimeMillis();
		isRecordding = false;
		// When the recording is already stopped (the one-minute limit or a failed start), the
		// release only resets the timer and animations.
		if(isRecoderStop){
			time.setBase(SystemClock.elapsedRealtime());
			view_sound_anim_layout.setVisibility(View.INVISIBLE);
			if (animationDrawable_left != null) {
				animationDrawable_left.stop();
			}
			if (animationDrawable_right != null) {
				animationDrawable_right.stop();
			}
		}else{
		try {
			if (presenter.canUseMedia()) {
				Handler delay = new Handler();
				// The recorder is stopped 200 ms after release. The duration check uses the hold
				// time: start 1000 and end 4500 give 3500 > 3000, which is sent as (int)3500/1000
				// = 3 seconds, while exactly 3000 is dropped.
				delay.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// recordings of three seconds or less are discarded
							if (endTime - startTime <= 3000 || endTime <= 0 || startTime <= 0) {
								recorder.stopRecording();
								requestDataFail("录制声音过短");
								startTime = 0;
								endTime = 0;
							} else {
								recorder.stopRecording();
								presenter.sendRing(recorder.getFilePath(), (int) (endTime - startTime) / 1000);
								startTime = 0;
								endTime = 0;
							}
							isRecoderStop = true;

						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}, 200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs right away, before the delayed stop, so the chronometer and animations reset
			// the moment the finger lifts.
			time.stop();
			time.setBase(SystemClock.elapsedRealtime());
			view_sound_anim_layout.setVisibility(View.INVISIBLE);
			if (animationDrawable_left != null) {
				animationDrawable_left.stop();
			}
			if (animationDrawable_right != null) {
				animationDrawable_right.stop();
			}
		}}

	}

	@Override
	public void has_ring_message(int duration) {
		btn_recoder.setVisibility(View.VISIBLE);
		message_sound.setImageResource(R.drawable.play);
		// Shows the duration as whole seconds and turns the message image into a play button with
		// the re-record option visible.
		time.setText(new StringBuilder(duration+"").append("秒").toString());
		soundDuration = duration;		//保存录音时间
		hasVoice = true;
		txtView_title_message.setText("点击播放");
	}

	@Override
	public void do_not_have_ring_message() {
		// Hides the re-record button and shows the microphone prompt, so the next long press
		// records.
		btn_recoder.setVisibility(View.GONE);
		message_sound.setImageResource(R.drawable.mic);
		hasVoice = false;
		txtView_title_message.setText("按住开始录音，至少3秒以上哦");
	}

	/**
	 * Playback countdown: each tick shows the seconds remaining, and at the end it restores the
	 * full duration and stops the animations.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			time.setText(new StringBuilder(soundDuration+"").append("秒").toString());
			view_sound_anim_layout.setVisibility(View.INVISIBLE);

			if (animationDrawable_left != null) {
				animationDrawable_left.stop();
			}
			if (animationDrawable_right != null) {
				animationDrawable_right.stop();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 14990 ms left shows as 14.
			time.setText(new StringBuilder(millisUntilFinished / 1000+"").append("秒").toString());
		}
	}

	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void skip() {
		presenter.skip();
	}

	@Override
	public void onPause() {
		// Pausing or stopping the screen halts playback and the chronometer; an active recording
		// is left running until release or onDestroy.
		super.onPause();
		mediaPlayer.stop();
		time.stop();
	}
	@Override
	public void onStop() {
		super.onStop();
		mediaPlayer.stop();
		time.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A recording still held when the screen goes away is stopped, not sent, so the
		// microphone is released.
		if (isRecordding && !isRecoderStop) {
			try {
				isRecoderStop = true;
				recorder.stopRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void jump(){
		// The next-step action is decided by the presenter from the user's new or returning
		// status.
		presenter.jump();
	}

	@Override
	public void changeRightText(String string) {
		iview.changeRightText(string);
	}
}
