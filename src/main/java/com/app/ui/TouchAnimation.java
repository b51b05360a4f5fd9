package com.app.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 触摸效果: darkens a view while a finger is down on it.
 */
public class TouchAnimation {

    /** Multiplied into the image or background while pressed. */
    private static final int DARK_COLOR = Color.rgb(160, 160, 160);
    /** Alpha used for views that have neither an image nor a background. */
    private static final float DARK_ALPHA = 0.6f;

    /**
     * Replaces the view's touch listener with one that darkens it from finger down until up,
     * cancel, or the finger leaving the view. Touches are not consumed, so clicks still work.
     * Views that are not clickable are left alone, since they would never see the finger lift.
     */
    public static void addTouchDrak(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (v.isClickable() || v.isLongClickable()) {
                        setDark(v, true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    float y = event.getY();
                    // Coordinates are relative to the view, so leaving it on any side lightens it;
                    // coming back in does not darken it again.
                    if (x < 0 || y < 0 || x > v.getWidth() || y > v.getHeight()) {
                        setDark(v, false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setDark(v, false);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    private static void setDark(View v, boolean dark) {
        // An ImageView without a drawable falls through to its background.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            ImageView img = (ImageView) v;
            if (dark) {
                // MULTIPLY by 160 grey scales each channel to 160/255, about 63%, so white becomes
                // (160, 160, 160).
                img.setColorFilter(DARK_COLOR, PorterDuff.Mode.MULTIPLY);
            } else {
                img.clearColorFilter();
            }
            return;
        }
        Drawable bg = v.getBackground();
        if (bg != null) {
            // mutate() so other views sharing the drawable are not darkened too.
            bg = bg.mutate();
            if (dark) {
                bg.setColorFilter(DARK_COLOR, PorterDuff.Mode.MULTIPLY);
            } else {
                bg.clearColorFilter();
            }
            v.invalidate();
        } else {
            // Views with neither an image nor a background fade instead; release sets alpha to 1,
            // overwriting any alpha set before.
            v.setAlpha(dark ? DARK_ALPHA : 1f);
        }
    }
}
