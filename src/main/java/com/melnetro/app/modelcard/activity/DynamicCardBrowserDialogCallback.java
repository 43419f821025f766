/*
 * Confirm handler for a dialog. When the user confirms, it hands the CreateAlbumResponse captured
 * at construction to DynamicCardBrowserActivity.showCreatedDynamic.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.request.CreateAlbumRequest;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class DynamicCardBrowserDialogCallback implements MokaDialogBuilder.ConfirmCallback {
    private final DynamicCardBrowserActivity activity;
    /**
     * Bound when the dialog is built, so confirming always shows the data from that response, even
     * if later responses arrive before the click.
     */
    private final CreateAlbumRequest.CreateAlbumResponse cardData;

    private DynamicCardBrowserDialogCallback(DynamicCardBrowserActivity activity, CreateAlbumRequest.CreateAlbumResponse data) {
        this.activity = activity;
        cardData = data;
    }

    public static MokaDialogBuilder.ConfirmCallback create(DynamicCardBrowserActivity activity,
                                                             CreateAlbumRequest.CreateAlbumResponse data) {
        return new DynamicCardBrowserDialogCallback(activity, data);
    }

    @Override
    public void onConfirm() {
        activity.showCreatedDynamic(cardData);
    }
}
