/*
 * Carries a photo's view and position into a dialog callback, so that when the dialog's action
 * fires the photo adapter removes that photo through removePhoto.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class CameraSetPublicActionCallback implements MokaDialogBuilder.DialogCallback {
   private final CameraSetPublicFragment.PhotoAdapter adapter;
   private final View view;
   /**
    * Captured when the callback is created, not looked up again when the action fires.
    */
   private final int position;

   private CameraSetPublicActionCallback(CameraSetPublicFragment.PhotoAdapter adapter, View view, int position) {
      this.adapter = adapter;
      this.view = view;
      this.position = position;
   }

   public static MokaDialogBuilder.DialogCallback create(CameraSetPublicFragment.PhotoAdapter adapter, View view, int position) {
      return new CameraSetPublicActionCallback(adapter, view, position);
   }

   @Override
   public void onAction() {
      this.adapter.removePhoto(this.view, this.position);
   }
}
