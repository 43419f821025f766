/*
 * Empty callbacks for each loading stage, so a subclass overrides only the ones it needs;
 * onLoadingFailed takes this package's FailReason wrapper rather than the library's.
 */
package com.bravinix.library.basicsdk.uil.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.bravinix.library.basicsdk.uil.core.assist.FailReason;

/** An ImageLoadingListener that does nothing; override what is needed. */
public class SimpleImageLoadingListener implements ImageLoadingListener {

    @Override public void onLoadingStarted(String imageUri, View view) {
    }

    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override public void onLoadingCancelled(String imageUri, View view) {
    }
}
