/*
 * Keeps a count on a badge: increment and decrement adjust it and redraw the text, while setNumber
 * replaces it, showing the badge for positive values and hiding it otherwise.
 */
package com.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TabWidget;

import com.readystatesoftware.viewbadger.BadgeView;

/**
 * 圆形角标数字显示
 */
public class BadgeNumberView extends BadgeView {

	private int number=0;
	public BadgeNumberView(Context context) {
		super(context);
	}

	public BadgeNumberView(Context context, View view) {
		super(context, view);
	}

	public BadgeNumberView(Context context, TabWidget target, int index) {
		super(context, target, index);
	}

	@Override
	public int increment(int offset) {
		number = number + offset; 
		setText(Integer.toString(number));
		return number;
    }
	
	@Override
	public int decrement(int offset) {
		increment(-offset);
		// For example, 2 decremented by 3 gives -1, which is clamped to 0 and hides the badge.
		if(number<1){
			number = 0;
			hide();
		}
		return number;
    }
	
	public void setNumber(int number){
		if(number>0){
			this.number = number;
			setText(Integer.toString(number));
			show();
		}else{
			this.number = 0;
			hide();
		}
	}
}
