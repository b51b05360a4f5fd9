package com.app.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描: rings around the centre of the view and a beam that turns round them while scanning
 * is on.
 */
public class RadarView extends View {

    /** Degrees the beam turns per frame. */
    private static final int STEP_DEGREES = 2;
    /** Milliseconds between two frames. */
    private static final long FRAME_DELAY = 20;
    /**
     * The rings split the shorter half-side evenly: a 400x300 view gives steps of 150 / 4 = 37.5
     * px.
     */
    private static final int RING_COUNT = 4;
    private static final int RING_COLOR = 0x66FFFFFF;
    private static final int BEAM_COLOR = 0xAA5BC8F5;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Rebuilt only when the centre moves; -1 forces a build on the first scanning frame.
     */
    private Shader beamShader = null;
    private int shaderCx = -1;
    private int shaderCy = -1;
    private int degrees = 0;
    private boolean scan = false;

    /**
     * Each run turns 2 degrees and reposts after 20 ms, so one full turn is 180 frames, about 3.6
     * s.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (scan) {
                degrees = (degrees + STEP_DEGREES) % 360;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(RING_COLOR);
        ringPaint.setStrokeWidth(2);
        beamPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts or stops the turning beam; the rings stay drawn either way.
     */
    public void setScan(boolean scan) {
        if (this.scan == scan) {
            return;
        }
        this.scan = scan;
        // Cleared first so only one loop is ever posted and the beam keeps its speed.
        removeCallbacks(turn);
        if (scan) {
            post(turn);
        }
        // Redrawn either way, so stopping removes the beam at once.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view detached while scanning picks the beam up again when it comes back.
        if (scan) {
            removeCallbacks(turn);
            post(turn);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        int cx = w / 2;
        int cy = h / 2;
        // The outer ring reaches the farther corner, so the sweep covers the whole view.
        float radius = (float) Math.sqrt(cx * cx + cy * cy);
        float step = Math.min(cx, cy) / (float) RING_COUNT;
        for (int i = 1; i <= RING_COUNT; i++) {
            canvas.drawCircle(cx, cy, step * i, ringPaint);
        }
        canvas.drawLine(cx - step * RING_COUNT, cy, cx + step * RING_COUNT, cy, ringPaint);
        canvas.drawLine(cx, cy - step * RING_COUNT, cx, cy + step * RING_COUNT, ringPaint);

        if (scan) {
            if (beamShader == null || shaderCx != cx || shaderCy != cy) {
                // Transparent for three quarters of the sweep, then fading in to BEAM_COLOR, which
                // gives a 90-degree wedge.
                beamShader = new SweepGradient(cx, cy, new int[] { Color.TRANSPARENT,
                        Color.TRANSPARENT, BEAM_COLOR }, new float[] { 0f, 0.75f, 1f });
                shaderCx = cx;
                shaderCy = cy;
            }
            // Turning the shader's matrix moves the beam without building a new gradient.
            matrix.setRotate(degrees, cx, cy);
            beamShader.setLocalMatrix(matrix);
            beamPaint.setShader(beamShader);
            canvas.drawCircle(cx, cy, radius, beamPaint);
        }
    }
}
