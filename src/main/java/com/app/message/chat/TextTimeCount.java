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
		// Picks the image by whole seconds left: 9500 ms gives index 8, so at most 10 s is
		// supported; under 1 s gives index -1 and throws.
		view.setBackgroundResource(bg[((int)millisUntilFinished)/1000-1]);
	}

}
