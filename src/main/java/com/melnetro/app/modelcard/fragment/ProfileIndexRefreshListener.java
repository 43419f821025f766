/*
 * MokaDialogBuilder button listener that calls requestPhoneCall on the ProfileIndexFragmentGroup$1
 * instance it was created with.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class ProfileIndexRefreshListener implements MokaDialogBuilder.ButtonClickListener {
    private final ProfileIndexFragmentGroup$1 owner;

    private ProfileIndexRefreshListener(ProfileIndexFragmentGroup$1 owner) {
        this.owner = owner;
    }

    /**
     * Private constructor behind this factory; a new listener per call, bound to that owner.
     */
    public static MokaDialogBuilder.ButtonClickListener create(ProfileIndexFragmentGroup$1 owner) {
        return new ProfileIndexRefreshListener(owner);
    }

    @Override
    public void onButtonClick() {
        // The click passes no arguments, so requestPhoneCall works only from the owner's own
        // state.
        owner.requestPhoneCall();
    }
}
