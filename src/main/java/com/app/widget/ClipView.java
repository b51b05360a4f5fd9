/*
 * Draws a crop overlay: a frame with white borders, inset BORDERDISTANCE pixels from the left and
 * right edges and centered vertically, whose height is five quarters of its width. The four
 * regions outside the frame are shaded translucent black.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框
 */
public class ClipView extends View {
    /**
     * 裁剪框水平边框与View竖直边框间的距离
     */
    public static final int BORDERDISTANCE = 50;

    private Paint mPaint = new Paint();

    public ClipView(Context context) {
        this(context,null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取View的宽和高
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int borderlength = viewWidth - 2 * BORDERDISTANCE;//暂定裁剪框的宽度=View的宽度-2*BORDERDISTANCE

        // 画出裁剪框外的阴影部分，一共四个区域，颜色为半透明的黑色
        mPaint.setColor(Color.parseColor("#aa000000"));
        // The frame is 5/4 as tall as it is wide, so a 600-pixel-wide view gives a frame 500 wide
        // and 625 tall.
        float clipheight = 5f * borderlength / 4f;

        // The four shade rectangles cover the areas above, below, left of and right of the frame.
        // For a 600x1000 view the frame spans y 187.5 to 812.5 and x 50 to 550.
        canvas.drawRect(0, 0, viewWidth, (viewHeight - clipheight) / 2, mPaint);
        canvas.drawRect(0, (viewHeight + clipheight) / 2, viewWidth, viewHeight, mPaint);
        canvas.drawRect(0, (viewHeight - clipheight) / 2, BORDERDISTANCE, (viewHeight + clipheight) / 2, mPaint);
        canvas.drawRect(borderlength + BORDERDISTANCE, (viewHeight - clipheight) / 2, viewWidth,
                (viewHeight + clipheight) / 2, mPaint);

        // 画出边框
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        // The border lines use the same edges as the shading, so the outline sits exactly on the
        // boundary of the unshaded area.
        canvas.drawLine(BORDERDISTANCE, (viewHeight - clipheight) / 2, viewWidth - BORDERDISTANCE, (viewHeight - clipheight) / 2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (viewHeight + clipheight) / 2, viewWidth - BORDERDISTANCE, (viewHeight + clipheight) / 2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (viewHeight - clipheight) / 2, BORDERDISTANCE, (viewHeight + clipheight) / 2, mPaint);
        canvas.drawLine(viewWidth - BORDERDISTANCE, (viewHeight - clipheight) / 2, viewWidth - BORDERDISTANCE, (viewHeight + clipheight) / 2, mPaint);

    }

}
