/*
 * Finish callback for the HTTP client that passes each BasicResponse to LivePlaySource's private
 * onTipResponse through the static bridge callOnTipResponse, so sendReward can react to the reply.
 */
package com.melnetro.app.modelcard.presenter;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class TipResponseAdapter implements BasicResponse.APIFinishCallback {
  private final LivePlaySource presenter;

  private TipResponseAdapter(LivePlaySource presenter) {
    this.presenter = presenter;
  }

  public static BasicResponse.APIFinishCallback create(LivePlaySource presenter) {
    return new TipResponseAdapter(presenter);
  }

  @Override
  public void OnRemoteApiFinish(BasicResponse basicResponse) {
    LivePlaySource.callOnTipResponse(presenter, basicResponse);
  }
}
