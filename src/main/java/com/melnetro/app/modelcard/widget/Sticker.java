/*
 * Holds one placed sticker bitmap with its geometry: a Matrix mapping the bitmap to the screen,
 * plus unrotated bounds, a padded border and corner icon rects kept in step with it. attachBitmap
 * must run first, since it creates the matrix and every rect; translate and scaleAndRotate then
 * update them together. draw paints the bitmap through the matrix and, when selected, draws the
 * border and icons rotated by the accumulated angle, while only the hit rects are rotated in place
 * so touch tests follow the turned icons.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.melnetro.app.modelcard.R;

public class Sticker {


    public Bitmap bitmap;
    public RectF bounds;
    public RectF rotateRect;
    public RectF deleteRect;
    public Matrix matrix;
    /**
     * Static, so they are decoded by the first Sticker constructed and then shared by every
     * instance.
     */
    private static Bitmap deleteIcon;
    private static Bitmap rotateIcon;
    private Rect iconSrcRect;
    public  Rect srcRect;
    RectF borderRect;
    private float rotation = 0;
    boolean selected = false;
    private Paint redPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint greenPaint = new Paint();
    private float initialWidth;


    /**
     * Copies of the icon rects used for touch tests; unlike deleteRect and rotateRect they are
     * rotated with the sticker.
     */
    public RectF rotateHitRect,deleteHitRect;//make icon easier to touch
    public Sticker(Context context){
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4f);
        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setAlpha(120);
        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setAlpha(120);
          if(deleteIcon==null)
              deleteIcon= BitmapFactory.decodeResource(context.getResources(),R.drawable.sticker_delete);
        if(rotateIcon==null)
            rotateIcon= BitmapFactory.decodeResource(context.getResources(),R.drawable.sticker_rotate);
    }


    public void attachBitmap(Bitmap bitmap, View targetView){
        this.bitmap=bitmap;
        this.srcRect=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
        // Width is capped at half the target view's width and height keeps the aspect ratio, e.g.
        // an 800x400 bitmap in a 1080-wide view becomes 540x270, centred in the view.
        final int W = Math.min(bitmap.getWidth(),targetView.getWidth()>>1) ;
        final int H = W * (bitmap.getHeight()) / bitmap.getWidth();

        final int left = (targetView.getWidth()>>1) - (W>>1);
        final int top = (targetView.getHeight()>>1) - (H>>1);
        bounds = new RectF(left, top, left+W, top+H);

        matrix = new Matrix();
        matrix.postTranslate(bounds.left, bounds.top);
        // Scaling about the translated top-left corner keeps that corner at bounds.left/top while
        // the image shrinks to W by H.
        matrix.postScale(W/(float)bitmap.getWidth(), H/(float)bitmap.getHeight(),
                bounds.left,bounds.top);
        // Reference width for the minimum-size check in scaleAndRotate.
        initialWidth=bounds.width();
        selected = true;
        borderRect = new RectF(bounds);
        expandBorder();
        //drawIcon
        iconSrcRect=new Rect(0,0,deleteIcon.getWidth(),deleteIcon.getHeight());
        //delete icon at left up
        deleteRect=new RectF(borderRect.left-25,borderRect.top-25,borderRect.left+25,borderRect.top+25);
        //rotate icon at right bottom
        rotateRect=new RectF(borderRect.right-25,borderRect.bottom-25,borderRect.right+25,borderRect.bottom+25);


        rotateHitRect = new RectF(rotateRect);
        deleteHitRect = new RectF(deleteRect);
    }
    private void expandBorder() {
        borderRect.left -= 25;
        borderRect.right += 25;
        borderRect.top -= 25;
        borderRect.bottom += 25;
    }


    public void translate(float dx, float dy) {
        matrix.postTranslate(dx,dy);
        bounds.offset(dx, dy);
        borderRect.offset(dx, dy);
        deleteRect.offset(dx,dy);
        rotateRect.offset(dx,dy);
        rotateHitRect.offset(dx,dy);
        deleteHitRect.offset(dx,dy);
    }
    public void scaleAndRotate(float lastX, float lastY, float newX, float newY) {

        // Length and angle are measured from the sticker centre to the rotate handle, before and
        // after the drag delta (newX, newY) is added; lastX and lastY are not read.
        float oldCX = bounds.centerX();
        float oldCY = bounds.centerY();

        float oldx = rotateHitRect.centerX();
        float oldy = rotateHitRect.centerY();

        float oldDx = oldx - oldCX;
        float oldDy = oldy - oldCY;
        float newDx = oldx + newX - oldCX;
        float newDy = oldy + newY - oldCY;

        float oldLength = (float) Math.sqrt((oldDx * oldDx) + (oldDy * oldDy));
        float newLength = (float) Math.sqrt((newDx * newDx) + (newDy * newDy));

        // E.g. a handle 100 px from the centre dragged to 110 px gives scale 1.1.
        float scale = newLength / oldLength;
        float newScaleWidth = (bounds.width()) * scale / initialWidth;
        // Skips the whole update, rotation included, once width would fall below 15% of the width
        // set by attachBitmap.
        if (newScaleWidth < 0.15f) {
            return;
        }

        matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());

        // bounds stays axis-aligned and unrotated; only the matrix and the hit rects carry
        // rotation.
        scaleRectAroundCenter(bounds, scale);

        borderRect.set(bounds);
        expandBorder();

        // Icon rects are 50 px squares centred on the border's corners, which sit 25 px outside
        // bounds.
        rotateRect.offsetTo(borderRect.right - 25, borderRect.bottom - 25);
        deleteRect.offsetTo(borderRect.left - 25, borderRect.top - 25);
        rotateHitRect.offsetTo(borderRect.right - 25, borderRect.bottom - 25);
        deleteHitRect.offsetTo(borderRect.left - 25, borderRect.top - 25);

        //compute the rotation

        double cosVal = ((oldDx * newDx) + (oldDy * newDy)) / (oldLength * newLength);

        // Rounding can push the cosine slightly out of [-1, 1].
        if (cosVal > 1.0 || cosVal < -1.0) {
            cosVal = Math.max(-1.0, Math.min(1.0, cosVal));
        }

        float degrees = (float) Math.toDegrees(Math.acos(cosVal));

        // The sign of the cross product gives the turn direction, because acos only returns 0 to
        // 180 degrees.
        int direction = (newDy * oldDx - newDx * oldDy > 0 ? 1 : -1);
        degrees = direction * degrees;
        rotation += degrees;
        matrix.postRotate(degrees, bounds.centerX(), bounds.centerY());
        // The hit rects were just reset to unrotated corners, so they are rotated by the total
        // angle, not by this step's change.
        rotateRectAround(rotateHitRect, bounds.centerX(), bounds.centerY(), rotation);
        rotateRectAround(deleteHitRect, bounds.centerX(), bounds.centerY(), rotation);

    }
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if(selected) {
            canvas.save();
            // Border and icons are drawn unrotated into a rotated canvas; save and restore keep
            // that rotation from reaching later drawing.
            canvas.rotate(rotation,borderRect.centerX(),borderRect.centerY());
            canvas.drawRoundRect(borderRect, 10f, 10f, this.borderPaint);
            canvas.drawBitmap(deleteIcon, iconSrcRect,deleteRect,null);
            canvas.drawBitmap(rotateIcon, iconSrcRect, rotateRect, null);
            canvas.restore();
        }
    }



    private static void scaleRectAroundCenter(RectF r, float scale) {
        float w = r.width();
        float h = r.height();
        // Each side moves out by half the size change, e.g. width 200 at scale 1.1 moves left and
        // right out by 10.
        float dx = (scale * w - w) / 2;
        float dy = (scale * h - h) / 2;
        r.left = r.left - dx;
        r.top = r.top - dy;
        r.right = r.right + dx;
        r.bottom = r.bottom + dy;
    }

    private static void rotateRectAround(RectF r, float px, float py, float angle) {
        float x = r.centerX();
        float y = r.centerY();
        float sinAngle = (float) Math.sin(Math.toRadians(angle));
        float cosAngle = (float) Math.cos(Math.toRadians(angle));
        // Rotates the rect's centre about (px, py); with y pointing down, positive angles turn
        // clockwise, and the rect keeps its size.
        float xNew = px + (x - px) * cosAngle - (y - py) * sinAngle;
        float yNew = py + (x - px) * sinAngle + (y - py) * cosAngle;
        r.offset(xNew - x, yNew - y);
    }
}
