// Stand-in for the ViewBadger library's BadgeView (com.readystatesoftware.viewbadger), written from the app's
// calls: a small round TextView laid over a corner of a target view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A count badge. Built for a target, it puts the target into a FrameLayout (taking the target's
 * place and layout params in its parent) and lies over one corner of it. Hidden until show().
 * Badge positions: 1 top left, 2 top right (default), 3 bottom left, 4 bottom right, 5 centre.
 */
public class BadgeView extends TextView {

    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private final int margin;

    public BadgeView(Context context) {
        super(context);
        margin = dip(4);
        init(null);
    }

    public BadgeView(Context context, View target) {
        super(context);
        margin = dip(4);
        init(target);
    }

    /**
     * Badge on the tab at index of a TabWidget.
     */
    public BadgeView(Context context, TabWidget target, int index) {
        super(context);
        margin = dip(4);
        init(target.getChildTabViewAt(index));
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init(View target) {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine(true);
        int padH = dip(5);
        int padV = dip(1);
        setPadding(padH, padV, padH, padV);
        setMinWidth(dip(18));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#CCFF0000"));
        shape.setCornerRadius(dip(9));
        setBackground(shape);
        setVisibility(View.GONE);
        if (target != null) {
            attachTo(target);
        }
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        group.removeView(target);

        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    private void applyPosition() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        lp.setMargins(margin, margin, margin, margin);
        setLayoutParams(lp);
    }

    /**
     * Corner of the target the badge sits on (see the class comment for the numbers).
     */
    public void setBadgePosition(int layoutPosition) {
        // This takes effect at once here; the library applies it on the next show().
        this.badgePosition = layoutPosition;
        applyPosition();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Adds offset to the number shown (text that is not a number counts as 0) and returns it.
     */
    public int increment(int offset) {
        int value;
        try {
            value = Integer.parseInt(getText().toString().trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        value += offset;
        setText(Integer.toString(value));
        return value;
    }

    public int decrement(int offset) {
        return increment(-offset);
    }
}
