/*
 * Image view that draws its bitmap through a shader into a rounded rectangle filling the view. It
 * then draws the lower half of the bitmap, cropped to the view size, over the bottom half of the
 * view with square corners. Corner radii come from XML attributes and default to 10.
 */
package com.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanbetia.widget.R;

/**
 * 半圆形图片
 */
public class HalfCircleImageView extends ImageView {

	private Paint mPaint;

	private int widthRound;

	private int heightRound;

	public HalfCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getXMLData(context, attrs);
	}

	public HalfCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getXMLData(context, attrs);
	}

	public HalfCircleImageView(Context context) {
		super(context);
	}

	/**
	 * Reads indices 0 and 1 of the HalfCircleImageView styleable as the x and y corner radii, each
	 * defaulting to 10. The single-argument constructor skips this step, leaving both radii at 0.
	 */
	private void getXMLData(Context context, AttributeSet attrs) {
		TypedArray myTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.HalfCircleImageView);
		widthRound = myTypedArray.getInteger(0, 10);
		heightRound = myTypedArray
				.getInteger(1, 10);
		myTypedArray.recycle();
	}

	/**
	 * CLAMP repeats the bitmap's edge pixels wherever the drawn area extends past it. The shader
	 * maps the bitmap unscaled from the canvas origin.
	 */
	private void initPaint(Bitmap bit) {
		BitmapShader bitmapShader = new BitmapShader(bit, TileMode.CLAMP,
				TileMode.CLAMP);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setShader(bitmapShader);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// A drawable that is not a BitmapDrawable, or one with no bitmap, falls back to normal
		// ImageView drawing.
		if (!(drawable instanceof BitmapDrawable)
				|| ((BitmapDrawable) drawable).getBitmap() == null) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bit = ((BitmapDrawable) drawable).getBitmap();
		initPaint(bit);

		int w = getWidth();
		int h = getHeight();
		
		// The source size is clamped to the view. For a 200x200 view and a 300x400 bitmap, bw and
		// bh are both 200, so the crop takes rows 100 to 199 of the bitmap.
		int bw = Math.min(w, bit.getWidth());
		int bh = Math.min(h, bit.getHeight());
		Bitmap mBottomBitmap = Bitmap.createBitmap(bit, 0, bh / 2, bw,
				bh / 2);
		
		RectF rectF = new RectF(0, 0, w, h);
		// 先画一个圆角矩形
		canvas.drawRoundRect(rectF, widthRound, heightRound, mPaint);
		// 再画底下的图
		canvas.drawBitmap(mBottomBitmap, 0, h/2, mPaint);
	}

}
