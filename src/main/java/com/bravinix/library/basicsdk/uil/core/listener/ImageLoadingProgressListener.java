/*
 * Callback that receives an image load's progress as current and total counts.
 */
package com.bravinix.library.basicsdk.uil.core.listener;

import android.view.View;

public abstract interface ImageLoadingProgressListener
{
  public abstract void onProgressUpdate(String imageUri, View view, int current, int total);
}
