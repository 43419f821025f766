/*
 * Measures the image as ImageView normally would, then copies one measured side onto the other,
 * with the side chosen once at construction from a styled attribute.
 */
package com.bravinix.library.uicomp.widget.squareimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravinix.library.uicomp.R;

/** An ImageView kept square: its height follows its width, or with fixedAlong="height" the reverse. */
public class SquareImage extends ImageView {

    private final boolean alongHeight;

    public SquareImage(Context context) {
        this(context, null);
    }

    public SquareImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareImage);
        // A value of 1 selects the height; any other value, including the default 0 when
        // fixedAlong is unset, keeps the width.
        alongHeight = a.getInt(R.styleable.SquareImage_fixedAlong, 0) == 1;
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured 200 wide by 150 high gives 200x200, or 150x150 when following the
        // height.
        int size = alongHeight ? getMeasuredHeight() : getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
