/*
 * Runnable that, when run, calls hideTitleBar on the PhotoViewFragment$8 instance it holds.
 */
package com.melnetro.app.modelcard.fragment;

final class PhotoViewDelayedRunnable implements Runnable {
    private final PhotoViewFragment$8 owner;

    private PhotoViewDelayedRunnable(PhotoViewFragment$8 owner) {
        this.owner = owner;
    }

    /**
     * New instance per call, so each posted runnable keeps its own owner reference.
     */
    public static Runnable create(PhotoViewFragment$8 owner) {
        return new PhotoViewDelayedRunnable(owner);
    }

    @Override
    public void run() {
        owner.hideTitleBar();
    }
}
