/*
 * Handles a tap on one photo row by asking the adapter to show its delete confirmation for the
 * stored position and the tapped view.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class CameraSetPublicClickListener implements View.OnClickListener {
   private final CameraSetPublicFragment.PhotoAdapter adapter;
   private final int position;

   private CameraSetPublicClickListener(CameraSetPublicFragment.PhotoAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public static View.OnClickListener create(CameraSetPublicFragment.PhotoAdapter adapter, int position) {
      return new CameraSetPublicClickListener(adapter, position);
   }

   @Override
   public void onClick(View view) {
      // Argument order here is position then view, the reverse of the removePhoto(view, position)
      // call made after confirmation.
      this.adapter.showDeleteConfirm(this.position, view);
   }
}
