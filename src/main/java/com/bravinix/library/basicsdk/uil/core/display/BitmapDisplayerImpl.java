/*
 * Universal Image Loader calls display with each loaded bitmap. The shape chosen at construction
 * decides whether the call goes to a library displayer made for that one call, or the bitmap is
 * set directly. The corner radius is read at that moment, so setRoundPixels also affects later
 * displays.
 */
package com.bravinix.library.basicsdk.uil.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded image as it is, as a circle, with rounded corners or with rounded top corners
 * (radius setRoundPixels), handing on to Universal Image Loader's displayers where it has one.
 */
public class BitmapDisplayerImpl implements BitmapDisplayer {

    private final DisplayShape mShape;
    /**
     * Corner radius in pixels for ROUND and TOP_ROUND; it is 0 until setRoundPixels is called.
     */
    private int mRoundPixels;

    public BitmapDisplayerImpl(DisplayShape shape, DisplayAnim anim) {
        // NONE is the only animation: the image shows at once.
        mShape = shape;
    }

    public void setRoundPixels(int roundPixels) {
        mRoundPixels = roundPixels;
    }

    @Override public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        switch (mShape) {
            case CIRCLE:
                new CircleBitmapDisplayer().display(bitmap, imageAware, loadedFrom);
                break;
            case ROUND:
                new RoundedBitmapDisplayer(mRoundPixels).display(bitmap, imageAware, loadedFrom);
                break;
            case TOP_ROUND:
                imageAware.setImageBitmap(roundTop(bitmap, mRoundPixels));
                break;
            default:
                imageAware.setImageBitmap(bitmap);
        }
    }

    /**
     * Draws the bitmap through a clamped shader into a new ARGB_8888 bitmap of the same size,
     * inside a path whose radii array gives (x, y) pairs for top-left, top-right, bottom-right and
     * bottom-left. Only the top two corners round: e.g. 200x100 with r = 20 keeps square bottom
     * corners and leaves the cut-off top corners transparent.
     */
    private static Bitmap roundTop(Bitmap bitmap, float r) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new float[] {r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        return out;
    }
}
