package com.app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示框: one toast at a time for the whole app; showing a new one cancels the one on screen.
 */
public class CustomToast {

    /** Colour value that keeps the layout's own colour. */
    private static final int KEEP_COLOR = -1;
    /** Distance of top and bottom toasts from the screen edge, in dp. */
    private static final int EDGE_OFFSET_DP = 64;

    /**
     * One shared instance; Instance() is synchronized so two threads cannot each create one.
     */
    private static CustomToast instance = null;
    /**
     * The toast on screen, or null; kept so the next show or cancel() can hide it.
     */
    private Toast toast = null;

    private CustomToast() {
    }

    public static synchronized CustomToast Instance() {
        if (instance == null) {
            instance = new CustomToast();
        }
        return instance;
    }

    /**
     * Plain toast in the middle of the screen.
     */
    public void showToastCenter(Context ctx, String msg) {
        showToastText(ctx, msg, Gravity.CENTER);
    }

    public void showToastBottom(Context ctx, int msgId) {
        showToastBottom(ctx, ctx.getString(msgId));
    }

    /**
     * Plain toast near the bottom of the screen.
     */
    public void showToastBottom(Context ctx, String msg) {
        showToastText(ctx, msg, Gravity.BOTTOM);
    }

    /**
     * Toast built from a layout, shown in the middle with the layout's colours.
     */
    public void showToastCustom(Context ctx, String msg, int layoutId, int txtId) {
        showToastCustom(ctx, msg, layoutId, txtId, Gravity.CENTER, KEEP_COLOR, KEEP_COLOR);
    }

    /**
     * Toast built from a layout: the message goes into the TextView txtId. bgColor tints the
     * layout's background (or becomes it when there is none) and txtColor colours the text; -1
     * keeps the layout's colour. gravity is Gravity.CENTER, TOP or BOTTOM.
     */
    public void showToastCustom(Context ctx, String msg, int layoutId, int txtId, int gravity,
            int bgColor, int txtColor) {
        // A null context or an empty message shows nothing and leaves any current toast on screen.
        if (ctx == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(ctx).inflate(layoutId, null);
        // txtId must name a TextView inside layoutId.
        TextView txtMessage = (TextView) view.findViewById(txtId);
        txtMessage.setText(msg);
        if (txtColor != KEEP_COLOR) {
            txtMessage.setTextColor(txtColor);
        }
        if (bgColor != KEEP_COLOR) {
            Drawable bg = view.getBackground();
            if (bg != null) {
                // mutate() so other views using the same drawable keep their colour.
                bg.mutate().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            } else {
                view.setBackgroundColor(bgColor);
            }
        }
        toast = new Toast(ctx.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, getOffset(ctx, gravity));
        toast.show();
    }

    /**
     * Hides the toast on screen, if any.
     */
    public void cancel() {
        if (toast != null) {
            toast.cancel();
            // Cleared so a later cancel() does nothing.
            toast = null;
        }
    }

    private void showToastText(Context ctx, String msg, int gravity) {
        if (ctx == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        // Made on the application context, so this toast does not reference the caller's activity.
        toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, getOffset(ctx, gravity));
        toast.show();
    }

    /**
     * Top and bottom toasts sit 64 dp from the edge, which is 128 px at density 2.0 and 192 px at
     * 3.0.
     */
    private int getOffset(Context ctx, int gravity) {
        if (gravity == Gravity.CENTER) {
            return 0;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EDGE_OFFSET_DP,
                ctx.getResources().getDisplayMetrics());
    }
}
