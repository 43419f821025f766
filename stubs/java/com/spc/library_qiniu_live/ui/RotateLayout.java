// Stand-in for the Qiniu live demo library's RotateLayout: the frame of the focus indicator.
package com.spc.library_qiniu_live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RotateLayout extends FrameLayout {
    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
