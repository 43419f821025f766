package com.melnetro.app.modelcard.fragment;

import com.melnetro.app.modelcard.util.AccountBindDialog;

/**
 * Holds no state, so one shared instance serves every caller. Bound-account messages go to a
 * static handler.
 */
final class CovenantDetailMessageSink implements AccountBindDialog.OnAccountBoundListener {
   private static final CovenantDetailMessageSink INSTANCE = new CovenantDetailMessageSink();


   private CovenantDetailMessageSink() {
   }

   public static AccountBindDialog.OnAccountBoundListener getInstance() {
      return INSTANCE;
   }

   @Override
   public void onAccountBound(String message) {
      // nothing to do once the mobile is bound (as in CameraSetActivity.onAccountBound)
   }
}
