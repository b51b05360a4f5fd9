/*
 * Counts down on the button that requests a verification code. The button is locked and greyed
 * while the timer runs and restored with a retry label when time is up. Both callbacks use the
 * context and button from the four-argument constructor.
 */
package com.app.moblieregist;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.app.mobileregist.R;
import com.app.util.Util;

/**
 * 自定义验证码获取倒计时类
 * 
 */
public class TimeCount extends CountDownTimer {
	private Context ctx;
	private Button btn;

	/**
	 * @param millisInFuture
	 *            总时长，毫秒为单位
	 * @param countDownInterval
	 *            时间间隔
	 */
	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public TimeCount(long millisInFuture, long countDownInterval, Context ctx,
			Button btn) {
		super(millisInFuture, countDownInterval);
		this.ctx = ctx;
		this.btn = btn;
	}

	/**
	 * 计时完毕
	 */
	@Override
	public void onFinish() {
		btn.setClickable(true);
		btn.setEnabled(true);
		btn.setTextColor(ctx.getResources().getColor(R.color.mainColor));
		btn.setBackgroundResource(R.drawable.btn_mobile_custom_line_default);
		// Padding is set again after the background, because a new background drawable can replace
		// the view's padding. It is 5 dp top and bottom and 10 dp left and right.
		int dipT=(int) Util.dip2px(ctx, 5);
		int dipL=(int) Util.dip2px(ctx, 10);
		btn.setPadding(dipL, dipT, dipL, dipT);
		btn.setText(ctx.getResources().getString(R.string.txt_timecount_retry));
	}

	/**
	 * 计时过程
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		// 防止计时过程中重复点击
		btn.setClickable(false);
		btn.setEnabled(false);
		btn.setTextColor(Color.BLACK);
		btn.setBackgroundResource(R.drawable.btn_gray_shape);
		int dipT=(int) Util.dip2px(ctx, 5);
		int dipL=(int) Util.dip2px(ctx, 10);
		btn.setPadding(dipL, dipT, dipL, dipT);
		String txt_tip=ctx.getResources().getString(R.string.txt_timecount_limittime);
		// Integer division drops the remainder, so 119999 ms left shows 119 followed by the suffix
		// string.
		btn.setText(millisUntilFinished / 1000 +txt_tip);
	}

}
