package com.bravinix.library.basicsdk.uil.core.assist;

/**
 * How a loaded image is scaled down; each value stands for Universal Image Loader's of the same name.
 */
public enum ImageScaleType {
    EXACTLY;

    public com.nostra13.universalimageloader.core.assist.ImageScaleType toUil() {
        return com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(name());
    }
}
