/*
 * A RelativeLayout that reports each change of its size to a single registered listener, passing
 * both the new and the old width and height.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @Description 可以监听自身尺寸变化的相对布局
 */
public class ListenSizeChangeRelativel extends RelativeLayout {

	public ListenSizeChangeRelativel(Context context) {
		super(context);

	}

	public ListenSizeChangeRelativel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenSizeChangeRelativel(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass runs first, then the listener. On the first layout after the view is
		// attached, oldw and oldh are 0.
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.resizeListener != null) {
			this.resizeListener.onResized(w, h, oldw, oldh);
		}
	}

	private OnResizeListener resizeListener;

	/**
	 * Only one listener is kept: a new call replaces the previous one, and null stops the
	 * callbacks.
	 */
	public void setOnResizeListener(OnResizeListener l) {
		resizeListener = l;
	}

	public interface OnResizeListener {
		void onResized(int w, int h, int oldw, int oldh);
	}

}
