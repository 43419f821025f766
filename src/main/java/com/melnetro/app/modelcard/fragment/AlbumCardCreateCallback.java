/*
 * Adapts a dialog action to the album card creation fragment: when the dialog invokes onAction,
 * the bound fragment closes its upload dialog.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class AlbumCardCreateCallback implements MokaDialogBuilder.DialogCallback {
   private final AlbumCardCreateFragment fragment;

   /**
    * Private, so instances come only through create; the fragment reference never changes.
    */
   private AlbumCardCreateCallback(AlbumCardCreateFragment fragment) {
      this.fragment = fragment;
   }

   public static MokaDialogBuilder.DialogCallback create(AlbumCardCreateFragment fragment) {
      return new AlbumCardCreateCallback(fragment);
   }

   @Override
   public void onAction() {
      this.fragment.dismissUploadDialog();
   }
}
