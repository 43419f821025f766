package com.melnetro.app.modelcard.util.liverewardutils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The gift count ("X5") of a reward row: bold text with a dark outline glow so it reads over
 * the video.
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
        setShadowLayer(3 * getResources().getDisplayMetrics().density, 0, 0, Color.DKGRAY);
    }
}
