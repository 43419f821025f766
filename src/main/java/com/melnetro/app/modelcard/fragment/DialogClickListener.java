/*
 * Turns a dialog button click into a call to the fragment's openUserCenter, passing the dialog and
 * the clicked button index unchanged; outside code gets instances only through the static create
 * factory.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    private final AbsMokaListFragment fragment;

    public static DialogInterface.OnClickListener create(final AbsMokaListFragment absMokaListFragment) {
        return new DialogClickListener(absMokaListFragment);
    }

    private DialogClickListener(final AbsMokaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.openUserCenter(dialog, which);
    }
}
