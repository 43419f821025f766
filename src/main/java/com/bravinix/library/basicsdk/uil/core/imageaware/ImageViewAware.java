/*
 * Wraps an ImageView so Universal Image Loader can set a loaded image on it, under this package's
 * type name.
 */
package com.bravinix.library.basicsdk.uil.core.imageaware;

import android.widget.ImageView;

/** Universal Image Loader's ImageViewAware. */
public class ImageViewAware extends com.nostra13.universalimageloader.core.imageaware.ImageViewAware {

    public ImageViewAware(ImageView imageView) {
        super(imageView);
    }
}
