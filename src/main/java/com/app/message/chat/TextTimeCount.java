package com.app.message.chat;

import android.os.CountDownTimer;
import android.view.View;

import com.example.messagewidget.R;

/**
 * 阅读阅后即焚消息的倒计时类
 */
public class TextTimeCount extends CountDownTimer {
	
	private View view;
	/**
	 * Null when built with the three-argument constructor; onFinish checks for it.
	 */
	public TxtTimeListener listener;
	
	private int[] bg;

	public TextTimeCount(long millisInFuture, long countDownInterval,View view,TxtTimeListener listener) {
		super(millisInFuture, countDownInterval);
		this.view = view;
		this.listener = listener;
		initbg();
	}
	
	public TextTimeCount(long millisInFuture, long countDownInterval,View view) {
		super(millisInFuture, countDownInterval);
		this.view = view;
		initbg();
	}
	
	private void initbg(){
		bg = new int[] {
				R.drawable.txt_burn_countime_1,
				R.drawable.txt_burn_countime_2,
				R.drawable.txt_burn_countime_3,
				R.drawable.txt_burn_countime_4,
				R.drawable.txt_burn_countime_5,
				R.drawable.txt_burn_countime_6,
				R.drawable.txt_burn_countime_7,
				R.drawable.txt_burn_countime_8,
				R.drawable.txt_burn_countime_9,
				R.drawable.txt_burn_countime_10
			};
	}

	@Override
	public void onFinish() {
		// Hides the view when time runs out, then tells the listener.
		view .setVisibility(View.GONE);
		if (listener != null) {
			listener.timerStop();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		System.out.println(millisUntilFinished);
		// Picks the image by whole seconds left: 9500 ms gives index 8; the index is kept
		// within the images, so under 1 s shows the first and over 10 s shows the last.
		int index = (int) (millisUntilFinished / 1000) - 1;
		view.setBackgroundResource(bg[Math.max(0, Math.min(bg.length - 1, index))]);
	}

}
