package com.bravinix.library.basicsdk.uil.core.display;

/** The animation BitmapDisplayerImpl shows an image with. */
public enum DisplayAnim {
    NONE
}
