/*
 * Callback contract for one image load's lifecycle: it is told when the load starts, and then when
 * it completes with the bitmap, fails with a FailReason, or is cancelled, each time with the image
 * URI and the target view.
 */
package com.bravinix.library.basicsdk.uil.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.bravinix.library.basicsdk.uil.core.assist.FailReason;

public abstract interface ImageLoadingListener
{
  
  public abstract void onLoadingCancelled(String imageUri, View view);
  
  public abstract void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
  
  public abstract void onLoadingFailed(String imageUri, View view, FailReason failReason);
  
  public abstract void onLoadingStarted(String imageUri, View view);
}
