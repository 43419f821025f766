/*
 * Receives VideoCoverExtractor's completion with a path and a cover string, and passes both in
 * that order to onVideo on the bound CameraSetPublicActivity.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.util.videoutils.VideoCoverExtractor;

final class CameraSetPublicVideoCallback implements VideoCoverExtractor.VideoCoverListener {
    private final CameraSetPublicActivity activity;

    private CameraSetPublicVideoCallback(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    public static VideoCoverExtractor.VideoCoverListener create(CameraSetPublicActivity activity) {
        return new CameraSetPublicVideoCallback(activity);
    }

    /**
     * Both strings pass through unchecked, so a null from the extractor reaches onVideo unchanged.
     */
    @Override
    public void onComplete(String path, String cover) {
        activity.onVideo(path, cover);
    }
}
