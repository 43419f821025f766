package com.melnetro.app.modelcard.util.videoutils;

import java.util.List;

/**
 * A source of the videos a user may pick.
 */
public interface VideoProvider {
    List<Video> getVideos();
}
