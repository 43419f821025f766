/*
 * LinearLayout subclass whose one protected constructor passes a null context.
 */
package com.melnetro.app.modelcard.widget;

import android.widget.LinearLayout;

public class FloatView extends LinearLayout {

	protected FloatView() {
		super(null);
	}

}
