package com.bravinix.library.uicomp.widget.iconview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bravinix.library.uicomp.R;

/**
 * This view is a special button view with a upper drawable and below text.
 * <br>
 * Notice: these is some special attribute, please ref the <declare-stylable> with the label -> 'IconMenuWidget'
 *
 * @attr R.styleable#IconMenuWidget_drawable
 * @attr R.styleable#IconMenuWidget_drawableRelativeTopPosition
 * @attr R.styleable#IconMenuWidget_drawableRelativeCenterPosition
 * @attr R.styleable#IconMenuWidget_textRelativePosition
 * @attr R.styleable#IconMenuWidget_isSquare
 */
public class IconMenuButton extends TextView {

	/**
	 * All three values are fractions of the view height.
	 */
	private float drawableTopPosition;
	private float drawableCenterPosition;
	private float textPosition;
	private boolean square;
	private Drawable drawable;
	private Rect drawableBounds;

	public IconMenuButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconMenuWidget, defStyleAttr, 0);
		Drawable drawable = a.getDrawable(R.styleable.IconMenuWidget_drawable);
		float drawableTopPosition = a.getFloat(R.styleable.IconMenuWidget_drawableRelativeTopPosition, 0);
		float drawableCenterPosition = a.getFloat(R.styleable.IconMenuWidget_drawableRelativeCenterPosition, 0);
		float textPosition = a.getFloat(R.styleable.IconMenuWidget_textRelativePosition, 0);
		boolean isSquare = a.getBoolean(R.styleable.IconMenuWidget_isSquare, false);
		// A null drawable zeroes the positions, and setDrawablePosition then sets them back to the
		// attribute values.
		setCompoundDrawable(drawable);
		setDrawablePosition(drawableTopPosition, drawableCenterPosition);
		setTextPosition(textPosition);
		setIsSquare(isSquare);
		setGravity(Gravity.CENTER);
		drawableBounds = new Rect();
		a.recycle();
	}

	public IconMenuButton(Context context) {
		this(context, null);
	}

	/**
	 * set the drawable whilch displaying at the upper position
	 *
	 * @param drawable
	 * 		the drawable
	 */
	public void setCompoundDrawable(Drawable drawable) {
		// Clearing the drawable resets all three fractions to 0.
		if(drawable == null) {
			this.drawable = null;
			drawableTopPosition = 0;
			drawableCenterPosition = 0f;
			textPosition = 0;
		} else {
			this.drawable = drawable;
		}
		if(this.drawable != null) {
			if(this.drawable != null) {
				this.drawable.setCallback(null);
				unscheduleDrawable(this.drawable);
			}
			this.drawable.setCallback(this);
			this.drawable.setState(getDrawableState());
			this.drawable.setVisible(getVisibility() == VISIBLE, false);
			this.drawable.setState(null);
			// Keeps the view at least as tall as the intrinsic height of the drawable.
			setMinHeight(this.drawable.getIntrinsicHeight());
		}
		refreshDrawableState();
	}

	/**
	 * set the drawable's display position, this kind of position value just work like android:gravity
	 * please select the value on [{@code 0,0}]~[{@code 1,1}]
	 * the {@param topPosition} means the drawable's top bounds' position,
	 * {@param centerPosition} means the drawable's center position
	 *
	 * @param topPosition
	 * 		the drawable's top bounds' position
	 * @param centerPosition
	 * 		the drawable's center position
	 */
	public void setDrawablePosition(float topPosition, float centerPosition) {
		this.drawableTopPosition = topPosition;
		this.drawableCenterPosition = centerPosition;
		invalidate();
	}

	/**
	 * set the text's relative position.
	 *
	 * @param position
	 * 		the text's relative position
	 */
	public void setTextPosition(float position) {
		this.textPosition = position;
	}

	/**
	 * set the view's ratio
	 *
	 * @param isSquare
	 * 		if the value is set {@code true} then the view will be draw in a square whose height equals its width
	 * 		else the ratio depends on the layout.
	 */
	public void setIsSquare(boolean isSquare) {
		this.square = isSquare;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(drawable != null) {
			// With height 100, top 0.1 and centre 0.4, the top is 10 and the size 60. The square
			// spans 10..70 and is centred horizontally. The centre must lie below the top for a
			// positive size.
			drawableBounds.top = (int) (getHeight() * drawableTopPosition);
			int drawableSize = (int) (getHeight() * (drawableCenterPosition - drawableTopPosition) * 2f);
			drawableBounds.left = (getMeasuredWidth() - drawableSize) / 2;
			drawableBounds.bottom = drawableBounds.top + drawableSize;
			drawableBounds.right = drawableBounds.left + drawableSize;
			drawable.setBounds(drawableBounds);
			drawable.draw(canvas);
			// Moves the text by height * (textPosition - 0.5). At 0.8 and height 100 that is 30
			// down. The default 0 moves the text up by half the height. This applies only when a
			// drawable is set.
			canvas.translate(0, getMeasuredHeight() * (textPosition - 0.5f));
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Applied after the super measure, so the height equals the width whatever the height spec
		// was.
		if(square)
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if(drawable != null) {
			int[] state = getDrawableState();
			drawable.setState(state);
			invalidate();
		}
	}
}
