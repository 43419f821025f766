/*
 * Custom View that keeps stickers in insertion order and lets the user move, scale, rotate and
 * delete them by touch. addSticker gives each new Sticker the next id, starting at 1, and onDraw
 * paints stickers in map order, so later ones sit on top. ACTION_DOWN picks a mode from which part
 * of a sticker was hit, ACTION_MOVE applies the drag to the selected sticker, and ACTION_UP or
 * ACTION_CANCEL returns to idle.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

public class StickersPanel extends View {

    private static int MODE_IDLE = 0;
    private static int MODE_MOVE = 1;
    private static int MODE_DELETE = 2;
    private static int MODE_SCALE = 3;
    /**
     * Last id handed out; ids start at 1, so a removeId of -1 means no delete icon was hit.
     */
    private int nextId;
    private Context context;
    private int mode;

    private Paint paint = new Paint();

    private LinkedHashMap<Integer, Sticker> stickers = new LinkedHashMap<Integer, Sticker>();
    /**
     * Sticker that receives move and scale drags; null when none is selected.
     */
    private Sticker selected;

    public StickersPanel(Context context) {
        super(context);
        init(context);
    }

    public StickersPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickersPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mode = MODE_IDLE;


        paint.setColor(Color.RED);
        paint.setAlpha(100);
    }


    public void addSticker(Bitmap bitmap){
        Sticker s=new Sticker(getContext());
        // Sizing uses this panel's current width and height, so a sticker added before layout gets
        // zero size.
        s.attachBitmap(bitmap,this);
        //set others focus off
        if(selected != null){
            // The new sticker marks itself selected in attachBitmap, but this field does not point
            // to it until it is touched.
            selected.selected=false;
        }
        this.stickers.put(++nextId,s);
        invalidate();
    }
    private float lastX, lastY;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Integer id : stickers.keySet()) {
            Sticker sticker=stickers.get(id);
            sticker.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Starts from View's default result; the branches below override it.
        boolean handled = super.onTouchEvent(event);

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                int removeId = -1;
                // Every sticker is tested, including icons of unselected stickers, and later
                // matches overwrite earlier ones, so the last hit sticker in map order decides the
                // mode and selection.
                for (Integer id : stickers.keySet()) {
                    Sticker sticker=stickers.get(id);
                    if (sticker.deleteHitRect.contains(x, y)) {
                        removeId = id;
                        mode = MODE_DELETE;
                    } else if (sticker.rotateHitRect.contains(x, y)) {
                        if(selected!=null)
                            selected.selected=false;
                        selected = sticker;
                        selected.selected = true;
                        mode = MODE_SCALE;
                        lastX = x;
                        lastY = y;
                        handled = true;
                    } else if (sticker.bounds.contains(x, y)) {
                        if(selected!=null)
                            selected.selected=false;
                        selected = sticker;
                        selected.selected = true;
                        mode = MODE_MOVE;
                        lastX = x;
                        lastY = y;
                        handled = true;
                    }
                }

                // Tapping empty space deselects; this relies on mode already being idle from the
                // previous ACTION_UP.
                if (!handled && selected != null && mode == MODE_IDLE) {
                    selected.selected = false;
                    selected = null;
                    invalidate();
                }

                // Deletes only if the final mode is still delete, i.e. no later sticker in the map
                // was also hit.
                if (removeId > 0 && mode == MODE_DELETE) {
                    stickers.remove(removeId);
                    mode = MODE_IDLE;
                    invalidate();
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mode == MODE_MOVE) {

                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (selected != null) {
                        selected.translate(dx, dy);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                    handled = true;
                } else if (mode == MODE_SCALE) {
                    float dx = x - lastX;
                    float dy = y - lastY;

                    if (selected != null) {
                        // Passes the pointer delta since the last event; scaleAndRotate adds it to
                        // the rotate handle's position.
                        selected.scaleAndRotate(lastX, lastY, dx, dy);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                    handled = true;
                } else {
                    handled = true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_IDLE;
                // The selected sticker stays selected after the finger lifts.
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Clears the flag on every sticker but leaves the selected reference in place.
     */
    public void clearSelection() {
        if(stickers!=null){
            for (Integer id : stickers.keySet()) {
                stickers.get(id).selected=false;
            }
            invalidate();
        }
    }

    /**
     * get bank sticker
     */
    public LinkedHashMap<Integer, Sticker> getBank() {
        // Returns the live map, so changes made by callers appear after the next invalidate.
        return stickers;
    }
}
