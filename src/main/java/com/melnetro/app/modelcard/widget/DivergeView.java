/*
 * Keeps a list of bubbles, each a bitmap with start, control and end points and a start time.
 * startDiverge adds one and invalidates, and each onDraw places every bubble on its quadratic
 * curve by elapsed time, drops finished ones and requests another frame while any remain.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Praise bubbles: each startDiverge(params) sends the provider's bitmap for params from the
 * bottom centre up a random curve to the end point, fading out on the way (3 s).
 */
public class DivergeView extends View {

    private static final long DURATION = 3000;

    private final List<Diverge> diverges = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Random random = new Random();
    private PointF endPoint;
    private DivergeProvider provider;

    public DivergeView(Context context) {
        super(context);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void setDivergeViewProvider(DivergeProvider provider) {
        this.provider = provider;
    }

    public void startDiverge(Object params) {
        if (provider == null) {
            return;
        }
        Bitmap bitmap = provider.getBitmap(params);
        if (bitmap == null) {
            return;
        }
        Diverge d = new Diverge();
        d.bitmap = bitmap;
        // Starts at the bottom centre with the bitmap's top edge one bitmap height above the
        // bottom, so the bubble begins fully visible.
        d.start = new PointF(getWidth() / 2f, getHeight() - bitmap.getHeight());
        PointF end = endPoint != null ? endPoint : new PointF(getWidth() / 2f, 0);
        // End x is jittered by up to a quarter of the width either way: for a 400 px view with no
        // end point, it lands between 100 and 300 at the top.
        d.end = new PointF(end.x + (random.nextFloat() - 0.5f) * getWidth() / 2f, end.y);
        // A random control point across the width at mid height bends each path differently.
        d.control = new PointF(random.nextFloat() * getWidth(), (d.start.y + d.end.y) / 2f);
        d.startTime = SystemClock.uptimeMillis();
        diverges.add(d);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        Iterator<Diverge> it = diverges.iterator();
        while (it.hasNext()) {
            Diverge d = it.next();
            // t runs from 0 to 1 over three seconds; once it reaches 1 the bubble is removed.
            float t = (now - d.startTime) / (float) DURATION;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float u = 1 - t;
            float x = u * u * d.start.x + 2 * u * t * d.control.x + t * t * d.end.x;
            float y = u * u * d.start.y + 2 * u * t * d.control.y + t * t * d.end.y;
            // Alpha falls as t grows: at 1.5 s, u is 0.5 and alpha is 127.
            paint.setAlpha((int) (255 * u));
            // y is the bitmap's top edge, while x is centred on the curve.
            canvas.drawBitmap(d.bitmap, x - d.bitmap.getWidth() / 2f, y, paint);
        }
        if (!diverges.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private static class Diverge {
        Bitmap bitmap;
        PointF start;
        PointF control;
        PointF end;
        long startTime;
    }

    /** Gives the bitmap for the params passed to startDiverge. */
    public interface DivergeProvider {
        Bitmap getBitmap(Object params);
    }
}
