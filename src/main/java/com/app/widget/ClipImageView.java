package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放裁剪的图片: an image that is dragged with one finger and zoomed with two, starting fitted
 * into the view. clip() cuts out the region under the crop frame that ClipView draws over it
 * (same geometry: BORDERDISTANCE from the left and right edges, 5:4 high, centred vertically).
 * Dragging stops where the image edge meets the frame.
 */
public class ClipImageView extends ImageView {

    /** Largest zoom, as a multiple of the fitted scale. */
    private static final float MAX_ZOOM = 4f;
    /** Step of scaleBig() and scaleSmall(). */
    private static final float ZOOM_STEP = 1.25f;
    /** Longest side of a clipped bitmap, in pixels. */
    private static final int MAX_CLIP_SIZE = 1280;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final RectF imageRect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    private int activePointerId = -1;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX makes setImageMatrix alone decide placement, which the fit, drag, zoom and clip
        // code all rely on.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A new image always starts fitted, which drops any earlier zoom and drag.
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the image and also drops any zoom and drag.
        fitImage();
    }

    /**
     * 放大 around the middle of the view.
     */
    public void scaleBig() {
        zoom(ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * 缩小 around the middle of the view, down to the fitted size.
     */
    public void scaleSmall() {
        zoom(1f / ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * 裁剪: the part of the image under the crop frame as a new bitmap, at about the image's own
     * resolution (longest side at most 1280). Parts of the frame the image does not cover are
     * black. Returns null when there is no image or the view has no size yet.
     */
    public Bitmap clip() {
        Drawable drawable = getDrawable();
        RectF frame = getClipFrame();
        if (drawable == null || frame == null) {
            return null;
        }
        // One output pixel per image pixel, unless that exceeds the size limit.
        float outScale = 1f / getScale();
        // For example, a 600x750 frame at scale 0.25 would need 2400x3000. That exceeds 1280, so
        // outScale drops to about 1.71 and the output becomes 1024x1280.
        float longest = Math.max(frame.width(), frame.height()) * outScale;
        if (longest > MAX_CLIP_SIZE) {
            outScale *= MAX_CLIP_SIZE / longest;
        }
        int outW = Math.max(1, Math.round(frame.width() * outScale));
        int outH = Math.max(1, Math.round(frame.height() * outScale));
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The canvas is filled black first, so frame areas the image does not cover come out
        // black.
        canvas.drawColor(Color.BLACK);
        // The order matters. Image points go through the view matrix, then move to frame-relative
        // coordinates, then scale to the output size.
        canvas.scale(outW / frame.width(), outH / frame.height());
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        drawable.draw(canvas);
        return out;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, including those the drag code ignores.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            activePointerId = event.getPointerId(0);
            lastX = event.getX();
            lastY = event.getY();
            // A zoomed image keeps the drag for itself, e.g. inside a ViewPager.
            disallowParentIntercept(getScale() > minScale * 1.01f);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // With a second finger down, the gesture is kept from a scrolling parent.
            disallowParentIntercept(true);
            break;
        case MotionEvent.ACTION_MOVE: {
            int index = event.findPointerIndex(activePointerId);
            // When the active pointer is lost, the drag restarts from the first pointer at its own
            // position, so the image does not jump.
            if (index < 0) {
                index = 0;
                activePointerId = event.getPointerId(0);
                lastX = event.getX(0);
                lastY = event.getY(0);
            }
            float x = event.getX(index);
            float y = event.getY(index);
            // There is no dragging during a pinch, but lastX and lastY keep following, so the drag
            // resumes without a jump.
            if (!scaleDetector.isInProgress()) {
                matrix.postTranslate(x - lastX, y - lastY);
                keepInBounds();
                setImageMatrix(matrix);
            }
            lastX = x;
            lastY = y;
            break;
        }
        case MotionEvent.ACTION_POINTER_UP: {
            int upIndex = event.getActionIndex();
            if (event.getPointerId(upIndex) == activePointerId) {
                // The drag passes to the remaining finger and takes its position, so the image
                // does not jump.
                int newIndex = upIndex == 0 ? 1 : 0;
                activePointerId = event.getPointerId(newIndex);
                lastX = event.getX(newIndex);
                lastY = event.getY(newIndex);
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            activePointerId = -1;
            disallowParentIntercept(false);
            break;
        default:
            break;
        }
        // Always consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * The crop frame in view coordinates, as ClipView draws it; null before layout.
     */
    private RectF getClipFrame() {
        int w = getWidth();
        int h = getHeight();
        // This must match ClipView's frame, so change both together.
        float frameWidth = w - 2 * ClipView.BORDERDISTANCE;
        if (frameWidth <= 0 || h <= 0) {
            return null;
        }
        // The frame is 5:4 high unless the view is shorter. For example, a 300px-wide frame in a
        // 320px-high view is capped from 375 to 320, with top 0.
        float frameHeight = Math.min(5f * frameWidth / 4f, h);
        float top = (h - frameHeight) / 2f;
        return new RectF(ClipView.BORDERDISTANCE, top, ClipView.BORDERDISTANCE + frameWidth,
                top + frameHeight);
    }

    /**
     * Scales the image to fit inside the view and centres it.
     */
    private void fitImage() {
        if (matrix == null) {
            // Called from the ImageView constructor, before the fields exist.
            return;
        }
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        matrix.reset();
        if (drawable != null && w > 0 && h > 0) {
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            if (dw > 0 && dh > 0) {
                // Fit inside takes the smaller ratio. For example, a 1000x500 image in a 500x500
                // view gets 0.5 and shows at 500x250, 125 from the top.
                minScale = Math.min(w / (float) dw, h / (float) dh);
                matrix.postScale(minScale, minScale);
                matrix.postTranslate((w - dw * minScale) / 2f, (h - dh * minScale) / 2f);
            }
        }
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = getScale();
        // The scale stays between minScale and four times it; with minScale 0.5 that is 0.5 to
        // 2.0. The applied factor is whatever brings the scale into that range.
        float target = Math.max(minScale, Math.min(scale * factor, minScale * MAX_ZOOM));
        float applied = target / scale;
        // Scaling around the focus keeps the point under the fingers in place.
        matrix.postScale(applied, applied, focusX, focusY);
        keepInBounds();
        setImageMatrix(matrix);
    }

    /**
     * Centres the image along an axis where it is no bigger than the crop frame; otherwise keeps
     * the frame covered, so the image edge can come up to the frame but not inside it.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = getClipFrame();
        if (bounds == null) {
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        // The size is compared with the frame but centred in the whole view. This agrees because
        // the frame itself is centred both ways.
        if (imageRect.width() <= bounds.width()) {
            dx = (getWidth() - imageRect.width()) / 2f - imageRect.left;
        } else if (imageRect.left > bounds.left) {
            dx = bounds.left - imageRect.left;
        } else if (imageRect.right < bounds.right) {
            dx = bounds.right - imageRect.right;
        }
        if (imageRect.height() <= bounds.height()) {
            dy = (getHeight() - imageRect.height()) / 2f - imageRect.top;
        } else if (imageRect.top > bounds.top) {
            dy = bounds.top - imageRect.top;
        } else if (imageRect.bottom < bounds.bottom) {
            dy = bounds.bottom - imageRect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    private float getScale() {
        matrix.getValues(values);
        // MSCALE_X equals the scale because this matrix only ever gets scales and translations.
        return values[Matrix.MSCALE_X];
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
