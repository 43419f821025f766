/*
 * Wraps a VideoSelectPreviewAcitivity.PreviewCallback in a Runnable, so the callback's onResult
 * can be scheduled and run later.
 */
package com.melnetro.app.modelcard.activity;

final class VideoSelectPreviewRunnable implements Runnable {

    private final VideoSelectPreviewAcitivity.PreviewCallback preview;

    private VideoSelectPreviewRunnable(VideoSelectPreviewAcitivity.PreviewCallback preview) {

        this.preview = preview;
    }

    public static Runnable create(VideoSelectPreviewAcitivity.PreviewCallback preview) {
        return new VideoSelectPreviewRunnable(preview);
    }

    /**
     * onResult takes no arguments, so any data it uses must come from the callback object itself.
     */
    @Override
    public void run() {

        preview.onResult();
    }
}
