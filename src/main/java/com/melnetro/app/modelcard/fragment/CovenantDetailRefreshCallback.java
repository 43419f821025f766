/*
 * On the dialog's action, calls the covenant detail fragment's cancelCovenant; it carries no state
 * beyond the fragment.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class CovenantDetailRefreshCallback implements MokaDialogBuilder.DialogCallback {
   private final CovenantDetailFragment fragment;

   private CovenantDetailRefreshCallback(CovenantDetailFragment fragment) {
      this.fragment = fragment;
   }

   public static MokaDialogBuilder.DialogCallback create(CovenantDetailFragment fragment) {
      return new CovenantDetailRefreshCallback(fragment);
   }

   @Override
   public void onAction() {
      this.fragment.cancelCovenant();
   }
}
