package com.bravinix.library.uicomp.widget.iconview;

import android.annotation.SuppressLint;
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
 * A text view with a compound drawable on the layout.
 *
 * @attr R.styleable#IconCompoundWidget_drawableLeft
 * @attr R.styleable#IconCompoundWidget_drawableTop
 * @attr R.styleable#IconCompoundWidget_drawableRight
 * @attr R.styleable#IconCompoundWidget_drawableBottom
 * @attr R.styleable#IconCompoundWidget_drawablePadding
 */
@SuppressLint("NewApi")
public class IconTextView extends TextView {

	/**
	 * There is no auto sizing here. A nonzero explicit size replaces the intrinsic one.
	 */
	private int drawableWidth, drawableHeight;
	/**
	 * the drawable position, the position values can be as bellow.
	 * 1 -> LEFT
	 * 2 -> TOP
	 * 3 -> RIGHT
	 * 4 -> BOTTOM
	 */
	private int drawablePosition;
	/**
	 * the drawable move mode. "0" means the drawable's move is follow the text changed,
	 * "1" means the drawable's position is static
	 */
	private int drawableMode;
	private int drawablePadding;
	private float textWidth;
	/**
	 * Kept so mode 2 can set the shortened text again with the same buffer type.
	 */
	private BufferType bufferType;
	private CharSequence text;
	private Drawable drawable;
	private Rect drawableBounds;

	public IconTextView(Context context) {
		this(context, null);
	}

	public IconTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.IconCompoundWidget, defStyleAttr, 0);
		Drawable leftDrawable = a.getDrawable(R.styleable.IconCompoundWidget_drawableLeft);
		Drawable topDrawable = a.getDrawable(R.styleable.IconCompoundWidget_drawableTop);
		Drawable rightDrawable = a.getDrawable(R.styleable.IconCompoundWidget_drawableRight);
		Drawable bottomDrawable = a.getDrawable(R.styleable.IconCompoundWidget_drawableBottom);
		int drawablePadding = a.getDimensionPixelSize(R.styleable.IconCompoundWidget_drawablePadding, getResources().getDimensionPixelSize(R.dimen.iconcompoundText_widget_default_drawable_padding));
		int drawableMode = a.getInteger(R.styleable.IconCompoundWidget_drawableMode, 0);
		int drawableWidth = a.getDimensionPixelSize(R.styleable.IconCompoundWidget_drawableWidth, 0);
		int drawableHeight = a.getDimensionPixelSize(R.styleable.IconCompoundWidget_drawableHeight, 0);
		// Must run before setCompoundDrawablesSize, which would otherwise be overwritten by the
		// intrinsic size taken here.
		setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
		// Assigned directly, without the check in setDrawableMode.
		this.drawableMode = drawableMode;
		setCompoundDrawablePadding(drawablePadding);
		setCompoundDrawablesSize(drawableWidth, drawableHeight);
		setGravity(Gravity.CENTER);
		drawableBounds = new Rect();
		a.recycle();
	}

	/**
	 * Sets the text to display in the TextView (optionally using the provided
	 * BufferType). This may be {@link BufferType#SPANNABLE} or
	 * {@link BufferType#EDITABLE} if the desired truncate type is start mode.
	 * Note: Put the call of this method at the tail of the other methods if exist.
	 *
	 * @attr ref android.R.styleable#TextView_text
	 * @see #setText(CharSequence)
	 * @see #setText(int)
	 * @see #setText(CharSequence, BufferType)
	 * @see #setText(char[], int, int)
	 * @see #setText(int, BufferType)
	 * @see #append(CharSequence)
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Null is stored as "", so mode 2 can always call toString on the saved text.
		if(text == null)
			text = "";
		textWidth = getPaint().measureText(text.toString());
		this.bufferType = type;
		this.text = text;
	}

	@Override
	public void setCompoundDrawablePadding(int pad) {
		drawablePadding = pad;
		invalidate();
	}

	/**
	 * set the drawable draw mode.
	 * the mode can be as bellow.
	 * 0 -> FOLLOWTEXT
	 * 1 -> STATIC
	 * 2 -> TEXTIMMOVABLE
	 * @param mode the draw mode
	 */
	public void setDrawableMode(int mode) {
		// Only 0, 1 and 2 are accepted. Mode 2 positions the drawable only for right placement.
		if(mode != 0 && mode != 1 && mode != 2)
			throw new IllegalStateException("the mode " + mode + " is not supported");
		drawableMode = mode;
	}

	/**
	 * Sets the Drawables (if any) to appear to the left of, above, to the right
	 * of, and below the text. Use {@code null} if you do not want a Drawable
	 * there. The Drawables' bounds will be set to their intrinsic bounds.
	 * <p/>
	 * Calling this method will overwrite any Drawables previously set using
	 * {@link #setCompoundDrawablesWithIntrinsicBounds} or related methods.
	 * <br>
	 * <strong>note:</strong> only one compound drawable can effective at one time
	 */
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// If several are given, the last non-null one in left, top, right, bottom order wins.
		boolean setCompound = left != null || top != null || right != null || bottom != null;
		if(setCompound) {
			if(left != null) {
				drawable = left;
				drawablePosition = 1;
			}
			if(top != null) {
				drawable = top;
				drawablePosition = 2;
			}
			if(right != null) {
				drawable = right;
				drawablePosition = 3;
			}
			if(bottom != null) {
				drawable = bottom;
				drawablePosition = 4;
			}
			drawableWidth = drawable.getIntrinsicWidth();
			drawableHeight = drawable.getIntrinsicHeight();
		} else {
			drawable = null;
			drawablePosition = 0;
			drawableWidth = 0;
			drawableHeight = 0;
		}
		if(drawable != null) {
			if(drawable != null) {
				// Detaches the drawable and drops its pending frames before attaching it to this
				// view again.
				drawable.setCallback(null);
				unscheduleDrawable(drawable);
			}
			drawable.setCallback(this);
			drawable.setState(getDrawableState());
			drawable.setVisible(getVisibility() == VISIBLE, false);
			drawable.setState(null);
			setMinHeight(drawable.getIntrinsicHeight());
		}
		refreshDrawableState();
	}

	public void setCompoundDrawablesSize(int drawableWidth, int drawableHeight) {
		// A zero in either dimension keeps the current size.
		if(drawableWidth == 0 || drawableHeight == 0)
			return;
		this.drawableWidth = drawableWidth;
		this.drawableHeight = drawableHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(drawable != null) {
			float textSize = getTextSize();
			if(drawablePosition == 1) {
				drawableBounds.top = (getMeasuredHeight() - drawableHeight) / 2 + 1;
				drawableBounds.bottom = drawableBounds.top + drawableHeight;
				if(drawableMode == 0) {
					// With width 200, drawable 20, text 100 and padding 10, left = 35. The text
					// then shifts by (10+20)/2 = 15, using integer division.
					drawableBounds.left = (int) (getMeasuredWidth() - drawableWidth - textWidth
							- drawablePadding) / 2;
				} else if(drawableMode == 1) {
					drawableBounds.left = (int) ((getMeasuredWidth() - textWidth) / 2.0f - drawableWidth - drawablePadding);
				}
				drawableBounds.right = drawableBounds.left + drawableWidth;
				drawable.setBounds(drawableBounds);
				drawable.draw(canvas);
				if(drawableMode == 0)
					canvas.translate((drawablePadding + drawableWidth) / 2, 0);
			} else if(drawablePosition == 3) {
				drawableBounds.top = (getMeasuredHeight() - drawableHeight) / 2 + 1;
				drawableBounds.bottom = drawableBounds.top + drawableHeight;
				int offSet = (drawablePadding + drawableWidth) / 2;
				if(drawableMode == 0) {
					drawableBounds.left = (int) (((getMeasuredWidth() - textWidth - drawablePadding - drawableWidth) / 2.0f) + textWidth + drawablePadding);
				} else if(drawableMode == 1) {
					drawableBounds.left = (int) ((getMeasuredWidth() - textWidth) / 2.0f + textWidth + drawablePadding);
				} else if(drawableMode == 2) {
					// shorten the text until it fits the view, then end it with an ellipsis
					String str = text.toString();
					boolean resized = false;
					int viewWidth = getMeasuredWidth();
					// Drops the last character until the text measures at most the view width
					// minus the drawable width, the padding and 3. At width 100, with a drawable of
					// width 20 and padding 10, text of width 120 is cut to 67 or less.
					while(this.textWidth > (viewWidth - drawableWidth - drawablePadding - 3)) {
						resized = true;
						str = str.substring(0, str.length() - 1);
						this.textWidth = getPaint().measureText(str);
					}
					if(resized) {
						String ellipsis = "...";
						try {
							// Replaces the last four remaining characters with "...". Fewer than
							// four characters throws, which is reported as the RuntimeException.
							str = str.substring(0, str.length() - 1 - ellipsis.length()) + ellipsis;
						} catch (Exception e) {
							throw new RuntimeException("Please check whether the layout_width is match_parent or more big value");
						}
						// setText re-measures textWidth and stores the short text, so on the next
						// draw the loop does not run.
						this.setText(str, bufferType);
					}
					// Places the drawable right after the measured, possibly shortened, text.
					drawableBounds.left = (int) (this.textWidth + drawablePadding);
				}
				drawableBounds.right = drawableBounds.left + drawableWidth;
				drawable.setBounds(drawableBounds);
				drawable.draw(canvas);
				if(drawableMode == 0)
					canvas.translate(-offSet, 0);
			} else if(drawablePosition == 2) {
				drawableBounds.left = (getMeasuredWidth() - drawableWidth) / 2;
				drawableBounds.right = drawableBounds.left + drawableWidth;
				if(drawableMode == 0) {
					// With height 100, textSize 20, drawable 40 and padding 10, top = 15. The text
					// then moves down 25.
					drawableBounds.top = (int) ((getMeasuredHeight() - textSize - drawableHeight - drawablePadding) / 2.0f);
				} else if(drawableMode == 1) {
					drawableBounds.top = (int) ((getMeasuredHeight() - textSize) / 2.0f - drawableHeight - drawablePadding);
				}
				drawableBounds.bottom = drawableBounds.top + drawableHeight;
				drawable.setBounds(drawableBounds);
				drawable.draw(canvas);
				if(drawableMode == 0)
					canvas.translate(0, (drawableHeight + drawablePadding) / 2);
			} else if(drawablePosition == 4) {
				int offSet = (drawablePadding + drawableHeight) / 2;
				drawableBounds.left = (getMeasuredWidth() - drawableWidth) / 2;
				drawableBounds.right = drawableBounds.left + drawableWidth;
				if(drawableMode == 0) {
					drawableBounds.top = (int) (textSize + ((getMeasuredHeight() - textSize - drawableHeight - drawablePadding) / 2.0f) + drawablePadding);
				} else if(drawableMode == 1) {
					drawableBounds.top = (int) (textSize + ((getMeasuredHeight() - textSize) / 2.0f) + drawablePadding);
				}
				drawableBounds.bottom = drawableBounds.top + drawableHeight;
				drawable.setBounds(drawableBounds);
				drawable.draw(canvas);
				if(drawableMode == 0)
					canvas.translate(0, -offSet);
			}
		}
		super.onDraw(canvas);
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
