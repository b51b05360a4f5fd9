/*
 * Auto-advancing ad carousel built on a ViewPager: a Handler posts a runnable that moves to the
 * next page and reschedules itself, and each wait is taken from the current ad's display time. The
 * counter num picks the page and is never reset, so it keeps counting across list changes.
 * Dragging stops the timer and an idle pager restarts it.
 */
package com.app.adwidget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.adapter.HotPosterViewPagerAdapter;
import com.app.model.protocol.bean.ADB;
import com.example.adwidget.R;

import java.util.List;

public class HotPosterView_line extends RelativeLayout implements
		ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private HotPosterViewPagerAdapter mPageAdapter;

	int num = 0;
	private List<ADB> list;

	public HotPosterView_line(Context context) {
		super(context);
		initView(context);
	}

	public HotPosterView_line(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HotPosterView_line(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Only the first adapter is installed; later calls just notify the existing adapter and ignore
	 * the argument.
	 */
	public void setAdapter(HotPosterViewPagerAdapter pAdaptor) {
		if (mPageAdapter != null) {
			mPageAdapter.notifyDataSetChanged();
		} else {
			mPageAdapter = pAdaptor;
			mViewPager.setAdapter(mPageAdapter);
		}

	}

	private void initView(Context pContext) {
		LayoutInflater.from(getContext()).inflate(R.layout.hot_carousel_line,
				this);
		mViewPager = (ViewPager) findViewById(R.id.hot_carousel_pager);
	}

	// 停止半径--这个是用来停止滚动的接口啊
	public void onPause() {
		removeRunnable();
	}

	public void onResume() {
		addRunnable();
	}

	private Handler mHandler = new Handler();

	@Override
	public void onPageScrollStateChanged(int state) {
		// 重新开始半径
		if (state == 0) {
			addRunnable();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (positionOffset > 0) {
			removeRunnable();
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	private void autoPlay() {
		if (list != null) {
			// Example: with 3 ads and num at 7, page 1 is shown and num becomes 8.
			mViewPager.setCurrentItem(num % list.size());
			num++;
		}
	}

	private void removeRunnable() {
		mHandler.removeCallbacks(mAutoPlay);
	}

	public void addRunnable(List<ADB> list) {
		removeRunnable();
		this.list = list;
		mViewPager.setCurrentItem(0);
		addRunnable();
	}

	public void addRunnable() {
		if (list != null && list.size() > 0) {
			// The display time is multiplied by 1000 for postDelayed's milliseconds, so a value of
			// 5 waits 5000 ms.
			mHandler.postDelayed(
					mAutoPlay,
					list.get(num % list.size())
							.getBig_image_show_time() * 1000);
		}

	}

	/**
	 * AutoPlay the HotPostView switch a Photo
	 */
	private Runnable mAutoPlay = new Runnable() {
		@Override
		public void run() {
			autoPlay();
			addRunnable();
		}
	};

}
