/*
 * Defers accepting a covenant until a dialog action fires, then calls the covenant detail
 * fragment's acceptCovenantByView with the view captured at creation.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class CovenantDetailActionCallback implements MokaDialogBuilder.DialogCallback {
   private final CovenantDetailFragment fragment;
   /**
    * Stored when the dialog is built and passed back unchanged when the action fires.
    */
   private final View view;

   private CovenantDetailActionCallback(CovenantDetailFragment fragment, View view) {
      this.fragment = fragment;
      this.view = view;
   }

   public static MokaDialogBuilder.DialogCallback create(CovenantDetailFragment fragment, View view) {
      return new CovenantDetailActionCallback(fragment, view);
   }

   @Override
   public void onAction() {
      this.fragment.acceptCovenantByView(this.view);
   }
}
