package com.bravinix.library.basicsdk.uil.core.display;

/** The shape BitmapDisplayerImpl gives an image. */
public enum DisplayShape {
    DEFAULT, CIRCLE, ROUND, TOP_ROUND
}
