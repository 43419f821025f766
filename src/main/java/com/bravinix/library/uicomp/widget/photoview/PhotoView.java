package com.bravinix.library.uicomp.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

/** An ImageView that zooms and pans with the fingers: the served PhotoView under this name. */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
