/*
 * Progress bar that, in every constructor, sets load_anim as its indeterminate drawable and then
 * turns indeterminate mode off.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lanbetia.base.R;

public class MyProgressBar extends ProgressBar{
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initProgress();
	}
	
	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initProgress();
	}

	public MyProgressBar(Context context) {
		super(context);
		
		initProgress();
	}

	/**
	 * This replaces any indeterminate drawable that a style or XML supplied, since it runs after
	 * the superclass constructor.
	 */
	public void initProgress() {
		setIndeterminateDrawable(getResources().getDrawable(R.drawable.load_anim));
		setIndeterminate(false);
	}
}
