/*
 * Draws a two-state switch by hand, as init removes CompoundButton's own button drawable.
 * onMeasure asks for a default size plus padding, onDraw lays the track and knob out inside the
 * padding, and setChecked invalidates so the drawing follows the state. One Paint and one RectF
 * are reused by every draw.
 */
package com.app.widget.expansion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮: a two-state switch drawn as a rounded track with a round knob, knob on the right and
 * track coloured when checked. A tap toggles it; isChecked, setChecked, toggle and
 * setOnCheckedChangeListener come from CompoundButton.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFDDDDDD;
    private static final int COLOR_KNOB = 0xFFFFFFFF;
    private static final int COLOR_KNOB_EDGE = 0x33000000;
    /** Default size in dp when the layout says wrap_content. */
    private static final int DEFAULT_WIDTH_DP = 52;
    private static final int DEFAULT_HEIGHT_DP = 30;

    /**
     * onDraw sets the style and colour before each shape, so the stroke left by the knob outline
     * does not leak into the next track fill.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Clickable so a tap reaches CompoundButton.performClick, which toggles the checked state.
        setClickable(true);
        setFocusable(true);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses this default under AT_MOST when it fits and the given size under
        // EXACTLY; density 2 gives 104 by 60 before padding.
        int w = (int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // A disabled switch draws both track and knob at half opacity.
        int alpha = isEnabled() ? 255 : 128;
        float radius = h / 2f;

        // Track
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        paint.setAlpha(alpha);
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Knob
        float inset = Math.max(1f, h / 15f);
        float knobRadius = radius - inset;
        // The knob centre is one radius from the chosen end, and inset (h/15, at least 1px) leaves
        // a rim of track around it: h 60 gives radius 30, inset 4, knob radius 26.
        float cx = isChecked() ? left + w - radius : left + radius;
        float cy = top + radius;
        paint.setColor(COLOR_KNOB);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(COLOR_KNOB_EDGE);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }
}
