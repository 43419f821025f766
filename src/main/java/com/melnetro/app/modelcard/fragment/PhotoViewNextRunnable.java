/*
 * Runnable that, when run, calls showBottomBar on the PhotoViewFragment$9 instance it holds.
 */
package com.melnetro.app.modelcard.fragment;

final class PhotoViewNextRunnable implements Runnable {
    private final PhotoViewFragment$9 owner;

    private PhotoViewNextRunnable(PhotoViewFragment$9 owner) {
        this.owner = owner;
    }

    /**
     * New instance per call, so each posted runnable keeps its own owner reference.
     */
    public static Runnable create(PhotoViewFragment$9 owner) {
        return new PhotoViewNextRunnable(owner);
    }

    @Override
    public void run() {
        owner.showBottomBar();
    }
}
