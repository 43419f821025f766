/*
 * Forwards a dialog button click to the album cards fragment's openUserCenter, passing the dialog
 * and the clicked button index through unchanged, so the fragment decides what each button does.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.DialogInterface;

final class AlbumCardsDialogClickListener implements DialogInterface.OnClickListener {
   private final AlbumCardsFragment fragment;

   private AlbumCardsDialogClickListener(AlbumCardsFragment fragment) {
      this.fragment = fragment;
   }

   public static DialogInterface.OnClickListener create(AlbumCardsFragment fragment) {
      return new AlbumCardsDialogClickListener(fragment);
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.fragment.openUserCenter(dialog, which);
   }
}
