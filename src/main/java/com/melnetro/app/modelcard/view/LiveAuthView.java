/*
 * View contract that receives either a LiveAuthResultEntity result or an error message string,
 * plus the loading calls.
 */
package com.melnetro.app.modelcard.view;

import com.melnetro.app.modelcard.model.entity.LiveAuthResultEntity;

public interface LiveAuthView extends BaseView {
    void showAuthResult(LiveAuthResultEntity entity);

    void showAuthError(String msg);
}
