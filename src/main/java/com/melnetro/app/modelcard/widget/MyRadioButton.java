/*
 * A RadioButton that draws a red circular badge with a white count over its normal drawing
 * whenever the stored number is positive. setNumber and addNumber change the count and call
 * invalidate, so onDraw repaints the badge. A count of zero or below draws no badge.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * @Description 带红色数字提示的RadioButton
 */
public class MyRadioButton extends RadioButton {
	private int number;

	public MyRadioButton(Context context) {
		super(context);

	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Sizes are in dp times density. At density 3.0 the circle radius is 9 × 3 = 27 px.
		if (number > 0) {
			int width = this.getWidth();
			int height = this.getHeight();
			float density = getResources().getDisplayMetrics().density;

			Paint pnt = new Paint();
			pnt.setColor(Color.RED);
			pnt.setAntiAlias(true);
			pnt.setDither(true);// 防抖动
			pnt.setStyle(Paint.Style.FILL_AND_STROKE);// 填充并描边

			Paint textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			
			// A single digit uses 14 dp text starting at 0.65 of the width. Two or more digits
			// shrink to 10 dp and start further left and higher, at 0.62 and 0.35, to fit the same
			// 9 dp circle.
			if (number<10) {
				textPaint.setTextSize(14 * density);
				canvas.drawCircle(width * 0.7f, height * 0.28f, 9 * density, pnt);
				canvas.drawText(""+number, width * 0.65f, height * 0.42f, textPaint);
			} else if(number>=10){
				textPaint.setTextSize(10 * density);
				canvas.drawCircle(width * 0.7f, height * 0.28f, 9 * density, pnt);
				canvas.drawText(""+number, width * 0.62f, height * 0.35f, textPaint);
			}
			
			
		}
	}

	public void setNumber(int number) {
		this.number = number;
		invalidate();
	}
	
	/**
	 * The value may be negative. Nothing clamps the result, and any total of zero or less stops
	 * the badge from drawing.
	 */
	public void addNumber(int value) {
		number=number+value;
		invalidate();
	}
	
	public int getNumber() {
		return number;
	}
}
