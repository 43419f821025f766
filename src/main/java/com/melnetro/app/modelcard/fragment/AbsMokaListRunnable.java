/*
 * Runnable that calls dismissProgress on the DownloadTask passed to create when it is run.
 */
package com.melnetro.app.modelcard.fragment;

final class AbsMokaListRunnable implements Runnable {
    private final AbsMokaListFragment.DownloadTask owner;

    private AbsMokaListRunnable(AbsMokaListFragment.DownloadTask owner) {
        this.owner = owner;
    }

    /**
     * Returns a fresh Runnable on each call; the task is held by reference, so a later run acts on
     * that same task.
     */
    public static Runnable create(AbsMokaListFragment.DownloadTask owner) {
        return new AbsMokaListRunnable(owner);
    }

    @Override
    public void run() {
        owner.dismissProgress();
    }
}
