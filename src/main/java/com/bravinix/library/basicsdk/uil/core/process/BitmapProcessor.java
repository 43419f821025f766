/*
 * Single-method hook that takes a bitmap and returns a processed bitmap.
 */
package com.bravinix.library.basicsdk.uil.core.process;

import android.graphics.Bitmap;

public abstract interface BitmapProcessor
{
  public abstract Bitmap process(Bitmap bitmap);
}
