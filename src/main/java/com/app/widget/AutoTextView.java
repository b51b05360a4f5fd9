package com.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 滚动文字: each new text rolls in from below while the old one rolls out at the top. Text size
 * and colour apply to both lines the switcher alternates between.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /** Milliseconds one roll takes. */
    private static final long ROLL_DURATION = 400;

    /**
     * In sp, the unit TextView.setTextSize uses by default. makeView reads this and textColor, so
     * lines made later get the current values.
     */
    private float textSize = 14;
    private int textColor = 0xFF333333;

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before the first setText, since it creates the two lines.
        setFactory(this);
        // Distances are relative to the line's own height. The new line rises from one height
        // below while fading in; the old one rises to one height above while fading out.
        setInAnimation(createRoll(1f, 0f, 0f, 1f));
        setOutAnimation(createRoll(0f, -1f, 1f, 0f));
    }

    private Animation createRoll(float fromY, float toY, float fromAlpha, float toAlpha) {
        // true makes both parts share one interpolator, so movement and fade keep pace.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(ROLL_DURATION);
        return set;
    }

    @Override
    public View makeView() {
        TextView text = new TextView(getContext());
        text.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(textSize);
        text.setTextColor(textColor);
        return text;
    }

    /**
     * Rolls to text; the same text as the one showing stays in place without rolling again.
     */
    @Override
    public void setText(CharSequence text) {
        // getCurrentView is null until the factory has made the lines. Texts are compared as
        // strings, so the same text with different spans counts as equal.
        TextView current = (TextView) getCurrentView();
        if (current != null && TextUtils.equals(String.valueOf(current.getText()),
                String.valueOf(text))) {
            return;
        }
        super.setText(text);
    }

    /**
     * Text size in sp, for the current line and the next one.
     */
    public void setTextSize(float size) {
        // Every child comes from makeView, so the cast holds. The stored size covers any line made
        // later.
        textSize = size;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(size);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }
}
