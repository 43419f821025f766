/*
 * Button that keeps its own checked state and draws one compound drawable itself beside its
 * centered text. The constructor reads styled attributes and hands them to setCompoundDrawables,
 * setCompoundDrawablePadding and setCompoundDrawablesSize; setText caches the text width. onDraw
 * turns those fields into drawable bounds, then shifts the canvas so the text drawn by
 * super.onDraw sits next to the drawable. Checked changes go from setChecked through
 * refreshDrawableState and onCreateDrawableState to drawableStateChanged, which pushes the new
 * state to the drawable, and SavedState carries the flag across instance-state saves.
 */
package com.bravinix.library.uicomp.widget.iconview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.bravinix.library.uicomp.R;

/**
 * A button with a compound drawable on the latest layout.
 *
 * @attr R.styleable#IconCompoundWidget_drawableLeft
 * @attr R.styleable#IconCompoundWidget_drawableTop
 * @attr R.styleable#IconCompoundWidget_drawableRight
 * @attr R.styleable#IconCompoundWidget_drawableBottom
 * @attr R.styleable#IconCompoundWidget_drawablePadding
 */
@SuppressLint("NewApi")
public class IconCompoundButton extends Button implements Checkable {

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
	private Drawable compoundDrawable;
	private Rect drawableBounds;
	private boolean checked;
	private boolean autoSize = true;
	private OnCheckedChangeListener checkedChangeListener;

	public IconCompoundButton(Context context) {
		this(context, null);
	}

	public IconCompoundButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.style.Widget_Button);
	}

	public IconCompoundButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconCompoundWidget, defStyle, 0);
		Drawable leftDrawable = a.getDrawable(R.styleable.IconCompoundWidget_drawableLeft);
		Drawable topDrawable = a.getDrawable(R.styleable.IconCompoundWidget_drawableTop);
		Drawable rightDrawable = a.getDrawable(R.styleable.IconCompoundWidget_drawableRight);
		Drawable bottomDrawable = a.getDrawable(R.styleable.IconCompoundWidget_drawableBottom);
		// When the attribute is absent, the padding falls back to a library dimension resource.
		int drawablePadding = a.getDimensionPixelSize(R.styleable.IconCompoundWidget_drawablePadding, getResources().getDimensionPixelSize(R.dimen.iconcompoundText_widget_default_drawable_padding));
		int drawableMode = a.getInteger(R.styleable.IconCompoundWidget_drawableMode, 0);
		// Width and height default to 0, which setCompoundDrawablesSize treats as no override, so
		// the intrinsic size stays.
		int drawableWidth = a.getDimensionPixelSize(R.styleable.IconCompoundWidget_drawableWidth, 0);
		int drawableHeight = a.getDimensionPixelSize(R.styleable.IconCompoundWidget_drawableHeight, 0);
		// This must run before setCompoundDrawablesSize, because it overwrites the size with the
		// intrinsic one. With no drawable attribute the clearing branch runs.
		setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
		// Assigned directly, so the 0-or-1 check in setDrawableMode does not apply to the value
		// read from XML.
		this.drawableMode = drawableMode;
		setCompoundDrawablePadding(drawablePadding);
		setCompoundDrawablesSize(drawableWidth, drawableHeight);
		setGravity(Gravity.CENTER);
		setClickable(true);
		// One Rect is shared by every onDraw call and overwritten each time.
		drawableBounds = new Rect();
		a.recycle();
	}

	@Override
	public void setCompoundDrawablePadding(int pad) {
		// super is not called; the value is kept only in this field and feeds the placement math
		// in onDraw.
		drawablePadding = pad;
		invalidate();
	}

	/**
	 * set the drawable draw mode.
	 * the mode can be as bellow.
	 * 0 -> FOLLOWTEXT
	 * 1 -> STATIC
	 * @param mode the draw mode
	 */
	public void setDrawableMode(int mode) {
		// Only 0 (follow text) and 1 (static) pass. No invalidate is issued, so the new mode shows
		// on the next redraw.
		if(mode != 0 && mode != 1)
			throw new IllegalStateException("the mode " + mode + " is not supported");
		drawableMode = mode;
	}

	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean performClick() {
		// Toggling first means the OnCheckedChangeListener runs, and isChecked already returns the
		// new value, before super.performClick notifies click listeners.
		toggle();
		return super.performClick();
	}

	@ViewDebug.ExportedProperty
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// Setting the current value again does nothing: no drawable-state refresh and no listener
		// call.
		if(this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			if(checkedChangeListener != null)
				checkedChangeListener.onCheckedChanged(this, this.checked);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// This cached width drives horizontal placement in onDraw and is updated only here. A null
		// text counts as empty, giving width 0.
		textWidth = getPaint().measureText(text == null ? "" : text.toString());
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
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		boolean setCompound = left != null || top != null || right != null || bottom != null;
		if(setCompound) {
			// Each later non-null argument overwrites the earlier one, so bottom beats right,
			// right beats top, top beats left. Given left and right, right is kept with position
			// 3.
			if(left != null) {
				compoundDrawable = left;
				drawablePosition = 1;
			}
			if(top != null) {
				compoundDrawable = top;
				drawablePosition = 2;
			}
			if(right != null) {
				compoundDrawable = right;
				drawablePosition = 3;
			}
			if(bottom != null) {
				compoundDrawable = bottom;
				drawablePosition = 4;
			}
			// Resets the size to the intrinsic one but leaves autoSize untouched, so a fixed size
			// set earlier keeps autoSize false with these new values.
			drawableWidth = compoundDrawable.getIntrinsicWidth();
			drawableHeight = compoundDrawable.getIntrinsicHeight();
		} else {
			compoundDrawable = null;
			drawablePosition = 0;
			drawableWidth = 0;
			drawableHeight = 0;
			autoSize = true;
		}
		if(compoundDrawable != null) {
			if(compoundDrawable != null) {
				// Clears the callback and any scheduled frames, then binds the drawable to this
				// view so its invalidations reach verifyDrawable.
				compoundDrawable.setCallback(null);
				unscheduleDrawable(compoundDrawable);
			}
			compoundDrawable.setCallback(this);
			compoundDrawable.setState(getDrawableState());
			compoundDrawable.setVisible(getVisibility() == VISIBLE, false);
			compoundDrawable.setState(null);
			// The view is kept at least as tall as the drawable's intrinsic height.
			setMinHeight(compoundDrawable.getIntrinsicHeight());
		}
		// This triggers drawableStateChanged, which gives the drawable the view's current state,
		// checked included.
		refreshDrawableState();
	}

	/**
	 * The size applies only when both values are non-zero; a single zero ignores the call. Setting
	 * it turns off text-size scaling for left and right drawables.
	 */
	public void setCompoundDrawablesSize(int drawableWidth, int drawableHeight) {
		if(drawableWidth == 0 || drawableHeight == 0)
			return;
		this.drawableWidth = drawableWidth;
		this.drawableHeight = drawableHeight;
		autoSize = false;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedChangeListener = listener;
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Reporting the CompoundButton class and the checked flag lets accessibility services
		// treat this as a checkable control.
		event.setClassName(CompoundButton.class.getName());
		event.setChecked(checked);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(CompoundButton.class.getName());
		info.setCheckable(true);
		info.setChecked(checked);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The drawable is drawn untranslated first; each branch in mode 0 then shifts the canvas
		// so the following super.onDraw moves the text away from the drawable.
		if(compoundDrawable != null) {
			float textSize = getTextSize();
			if(drawablePosition == 1) {
				float drawWidth, drawHeight;
				// Auto size matches the drawable height to the text size and keeps its aspect
				// ratio: intrinsic 48x24 with text size 30 gives ratio 2, so 60x30.
				if(autoSize) {
					float asRatio = (float) drawableWidth / drawableHeight;
					drawHeight = textSize;
					drawWidth = drawHeight * asRatio;
				} else {
					drawHeight = drawableHeight;
					drawWidth = drawableWidth;
				}
				// Centers vertically plus 1 px: measured height 100 and draw height 30 give top 36
				// and bottom 66.
				drawableBounds.top = (int) ((getMeasuredHeight() - drawHeight) / 2.0f + 1.0f);
				drawableBounds.bottom = (int) (drawHeight + drawableBounds.top);
				if(drawableMode == 0) {
					// Centers icon, padding and text as one group. Width 300, icon 60, text 100
					// and padding 10 give left 65. The cast applies before the division by 2, so
					// the halving is integer.
					drawableBounds.left = (int) (getMeasuredWidth() - drawWidth
							- textWidth - drawablePadding) / 2;
				} else if(drawableMode == 1) {
					// Assumes the text stays centered and places the icon left of it: (300 - 100)
					// / 2 - 60 - 10 = 30.
					drawableBounds.left = (int) ((getMeasuredWidth() - textWidth) / 2.0f - drawWidth - drawablePadding);
				}
				drawableBounds.right = (int) (drawableBounds.left + drawWidth);
				compoundDrawable.setBounds(drawableBounds);
				compoundDrawable.draw(canvas);
				// Moves the text right by half of icon plus padding: (60 + 10) / 2 = 35, so text
				// centered at 100 starts at 135, just after the icon (65 to 125) and padding.
				if(drawableMode == 0)
					canvas.translate( (drawWidth + drawablePadding)/2.0f, 0);
			} else if(drawablePosition == 3) {
				float drawWidth, drawHeight;
				if(autoSize) {
					float asRatio = (float) drawableWidth / drawableHeight;
					drawHeight = textSize;
					drawWidth = drawHeight * asRatio;
				} else {
					drawHeight = drawableHeight;
					drawWidth = drawableWidth;
				}
				drawableBounds.top = (int) ((getMeasuredHeight() - drawHeight) / 2.0f + 1.0f);
				drawableBounds.bottom = (int) (drawHeight + drawableBounds.top);
				int offSet = (int) ((drawablePadding + drawWidth) / 2.0f);
				if(drawableMode == 0) {
					// Mirror of the left case: with the same numbers, left is 65 + 100 + 10 = 175.
					// The -35 shift below starts the text at 65, ending it at 165, one padding
					// before the icon.
					drawableBounds.left = (int) (((getMeasuredWidth() - textWidth - drawablePadding - drawWidth) / 2.0f) + textWidth + drawablePadding);
				} else if(drawableMode == 1) {
					// Static mode puts the icon one padding after the end of the centered text:
					// 100 + 100 + 10 = 210.
					drawableBounds.left = (int) ((getMeasuredWidth() - textWidth) / 2.0f + textWidth + drawablePadding);
				}
				drawableBounds.right = (int) (drawWidth + drawableBounds.left);
				compoundDrawable.setBounds(drawableBounds);
				compoundDrawable.draw(canvas);
				if(drawableMode == 0)
					canvas.translate(-offSet, 0);
			} else if(drawablePosition == 2) {
				// The top and bottom cases use drawableWidth and drawableHeight as stored, without
				// autoSize scaling, centered horizontally plus 1 px.
				drawableBounds.left = (getMeasuredWidth() - drawableWidth) / 2 + 1;
				drawableBounds.right = drawableBounds.left + drawableWidth;
				if(drawableMode == 0) {
					// Centers drawable, padding and one text-size line as a column: height 200,
					// text 30, drawable 40 and padding 10 give top 60. The shift below moves the
					// text down by 25.
					drawableBounds.top = (int) ((getMeasuredHeight() - textSize - drawableHeight - drawablePadding) / 2.0f);
				} else if(drawableMode == 1) {
					drawableBounds.top = (int) ((getMeasuredHeight() - textSize) / 2.0f - drawableHeight - drawablePadding);
				}
				drawableBounds.bottom = drawableBounds.top + drawableHeight;
				compoundDrawable.setBounds(drawableBounds);
				compoundDrawable.draw(canvas);
				if(drawableMode == 0)
					canvas.translate(0, (drawableHeight + drawablePadding) / 2);
			} else if(drawablePosition == 4) {
				int offSet = (drawablePadding + drawableHeight) / 2;
				drawableBounds.left = (getMeasuredWidth() - drawableWidth) / 2 + 1;
				drawableBounds.right = drawableBounds.left + drawableWidth;
				if(drawableMode == 0) {
					// With the same numbers the drawable top is 30 + 60 + 10 = 100 and bottom 140;
					// the text then moves up by 25.
					drawableBounds.top = (int) (textSize + ((getMeasuredHeight() - textSize - drawableHeight - drawablePadding) / 2.0f) + drawablePadding);
				} else if(drawableMode == 1) {
					drawableBounds.top = (int) (textSize + ((getMeasuredHeight() - textSize) / 2.0f) + drawablePadding);
				}
				drawableBounds.bottom = drawableBounds.top + drawableHeight;
				compoundDrawable.setBounds(drawableBounds);
				compoundDrawable.draw(canvas);
				if(drawableMode == 0)
					canvas.translate(0, -offSet);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// The extra slot holds state_checked when it is merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if(isChecked())
			mergeDrawableStates(drawableState, new int[] { android.R.attr.state_checked });
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if(compoundDrawable != null) {
			int[] state = getDrawableState();
			compoundDrawable.setState(state);
			invalidate();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepting the own drawable lets its invalidate and schedule callbacks act on this view.
		return super.verifyDrawable(who) || who == compoundDrawable;
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if(compoundDrawable != null)
			compoundDrawable.jumpToCurrentState();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Force our ancestor class to save its state
		setFreezesText(true);
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.checked = isChecked();
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects state produced by onSaveInstanceState here; any other Parcelable throws
		// ClassCastException.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Goes through the equality guard, so the listener fires only if the restored value
		// differs from the current one.
		setChecked(ss.checked);
		requestLayout();
	}

	/**
	 * Interface definition for a callback to be invoked when the checked
	 * state changed.
	 */
	public interface OnCheckedChangeListener {
		/**
		 * Called only when the checked value actually changes, after the drawable state has been
		 * refreshed.
		 */
		void onCheckedChanged(IconCompoundButton buttonView, boolean isChecked);
	}

	static class SavedState extends BaseSavedState {
		boolean checked;

		/**
		 * Constructor called from {@link IconCompoundButton#onSaveInstanceState()}
		 */
		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Constructor called from {@link #CREATOR}
		 */
		private SavedState(Parcel in) {
			super(in);
			// Reads the boxed Boolean written by writeValue in writeToParcel; both must read and
			// write in the same order after the superclass data.
			checked = (Boolean) in.readValue(null);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeValue(checked);
		}

		@Override
		public String toString() {
			return "CompoundButton.SavedState{" +
					Integer.toHexString(System.identityHashCode(this)) +
					" checked=" + checked + "}";
		}

		/**
		 * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
