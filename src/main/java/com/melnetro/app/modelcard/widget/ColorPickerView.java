/*
 * Draws a hue ring and a centre disc at a fixed pixel size. A touch outside the disc turns its
 * angle from the centre into a fraction of a turn, colorAt blends the two nearest gradient stops,
 * and a new colour repaints the disc and goes to the listener.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel of the given size: a touch on the ring picks the hue under the finger, the
 * centre shows the picked colour and the listener hears each change.
 */
public class ColorPickerView extends View {

    /**
     * Seven stops with red at both ends, so the ring has no seam where the sweep wraps around.
     */
    private static final int[] COLORS = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
            Color.GREEN, Color.YELLOW, Color.RED};

    private final int width;
    private final int height;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener mListener;

    public ColorPickerView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        ringPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setColor(Color.BLACK);
    }

    public void setmListener(ColorChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size given to the constructor wins over whatever the parent offers.
        setMeasuredDimension(width, height);
    }

    private float radius() {
        return Math.min(width, height) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float ring = r / 3;
        ringPaint.setStrokeWidth(ring);
        ringPaint.setShader(new SweepGradient(0, 0, COLORS, null));
        canvas.translate(width / 2f, height / 2f);
        // A stroke centred at r minus half the ring fills from 2r/3 out to r: for 300 by 300, r is
        // 150, the 50-wide ring spans 100 to 150, and the centre disc has radius 50.
        canvas.drawCircle(0, 0, r - ring / 2, ringPaint);
        canvas.drawCircle(0, 0, r / 3, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - width / 2f;
        float y = event.getY() - height / 2f;
        // Touches on the centre disc are consumed but change nothing; touches beyond the outer
        // edge of the ring still pick a colour by angle.
        if (Math.hypot(x, y) < radius() / 3) {
            return true;
        }
        // With y pointing down, atan2 grows clockwise; negative angles are shifted into the 0..1
        // range below.
        float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
        if (unit < 0) {
            unit += 1;
        }
        int color = colorAt(unit);
        if (color != centerPaint.getColor()) {
            centerPaint.setColor(color);
            invalidate();
            if (mListener != null) {
                mListener.onColorChanged(color);
            }
        }
        return true;
    }

    /** The wheel's colour at a fraction 0..1 of the turn (clockwise from 3 o'clock). */
    static int colorAt(float unit) {
        // For unit 0.25, p is 1.5, so i is 1 and f is 0.5: halfway from magenta to blue gives
        // (128, 0, 255). Only a unit of 1 reaches the last stop directly.
        float p = unit * (COLORS.length - 1);
        int i = (int) p;
        if (i >= COLORS.length - 1) {
            return COLORS[COLORS.length - 1];
        }
        float f = p - i;
        int c0 = COLORS[i];
        int c1 = COLORS[i + 1];
        return Color.argb(255,
                Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * f),
                Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * f),
                Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * f));
    }

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }
}
