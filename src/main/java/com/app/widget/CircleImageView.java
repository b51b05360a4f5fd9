package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: draws its image center-cropped into a circle, or into a rounded square once
 * setRound has been called, with an optional border around it.
 */
public class CircleImageView extends ImageView {

    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Rect oldBounds = new Rect();

    /** Offscreen copy of the drawable at view size; redrawn every frame, reused while the size holds. */
    private Bitmap buffer = null;
    private Canvas bufferCanvas = null;
    private BitmapShader shader = null;

    /** Corner radii in pixels; negative means a full circle. */
    private float roundX = -1;
    private float roundY = -1;
    private float borderWidth = 0;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Rounded-square shape with corner radii in dp, e.g. setRound(5, 5); radii of half the size or
     * more give a circle again.
     */
    public void setRound(int rx, int ry) {
        float density = getResources().getDisplayMetrics().density;
        roundX = rx * density;
        roundY = ry * density;
        invalidate();
    }

    /**
     * Border of the given colour and width in dp, drawn inside the view's bounds; width 0 removes it.
     */
    public void setBorder(int color, int width) {
        borderPaint.setColor(color);
        borderWidth = width * getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing happens inside the padding. A view with no room left draws nothing.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        Drawable drawable = getDrawable();
        if (drawable != null) {
            renderDrawable(drawable, w, h);
            imagePaint.setShader(shader);
            // The image is inset by the full border width, so the ring drawn next covers no image
            // pixels. For example, a 100px area with a 4px border leaves the image 4 to 96.
            rect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
            drawShape(canvas, rect, imagePaint, borderWidth);
        }
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            // A stroke is centred on its path, so the path sits half the width inside. For
            // example, a 4px border runs along 2 to 98, which keeps the whole stroke within the
            // view.
            rect.set(half, half, w - half, h - half);
            drawShape(canvas, rect, borderPaint, half);
        }
        canvas.restore();
    }

    /**
     * Draws a circle in the middle of r, or a rounded rectangle filling r; inset is how far r
     * already lies inside the view, so the corners follow the outer radius.
     */
    private void drawShape(Canvas canvas, RectF r, Paint paint, float inset) {
        if (roundX < 0 || roundY < 0) {
            // The diameter is the shorter side, so a non-square view gets empty space at the
            // sides.
            float radius = Math.min(r.width(), r.height()) / 2f;
            canvas.drawCircle(r.centerX(), r.centerY(), radius, paint);
        } else {
            // Shrinking the radius by the inset keeps the inner and outer corners concentric. For
            // example, a 10px radius with a 4px inset gives 6px.
            float rx = Math.max(0, roundX - inset);
            float ry = Math.max(0, roundY - inset);
            canvas.drawRoundRect(r, rx, ry, paint);
        }
    }

    /**
     * Paints the drawable center-cropped into the offscreen buffer. Doing it every frame keeps
     * animated, state and colour-filtered drawables (such as the pressed darkening) up to date.
     */
    private void renderDrawable(Drawable drawable, int w, int h) {
        // The buffer is reallocated only when the padded size changes. The shader is rebuilt along
        // with it, because it is bound to that one bitmap.
        if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
            if (buffer != null) {
                buffer.recycle();
            }
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            shader = new BitmapShader(buffer, TileMode.CLAMP, TileMode.CLAMP);
        }
        // The buffer is cleared every frame, so transparent parts of the drawable do not keep the
        // previous frame.
        buffer.eraseColor(Color.TRANSPARENT);
        // The drawable's bounds are saved and restored, because ImageView positions the same
        // drawable with them.
        drawable.copyBounds(oldBounds);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            // A drawable with no intrinsic size, such as a colour, is stretched over the whole
            // area.
            drawable.setBounds(0, 0, w, h);
        } else {
            // Center-crop takes the larger ratio, so the drawable covers both sides. For example,
            // a 200x100 drawable in a 100x100 area stays 200x100 with left at -50.
            float scale = Math.max(w / (float) dw, h / (float) dh);
            int sw = Math.round(dw * scale);
            int sh = Math.round(dh * scale);
            int left = (w - sw) / 2;
            int top = (h - sh) / 2;
            drawable.setBounds(left, top, left + sw, top + sh);
        }
        drawable.draw(bufferCanvas);
        drawable.setBounds(oldBounds);
    }

    @Override
    protected void onDetachedFromWindow() {
        // If the view is drawn again after this, renderDrawable makes a new buffer.
        super.onDetachedFromWindow();
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
            bufferCanvas = null;
            shader = null;
        }
    }
}
