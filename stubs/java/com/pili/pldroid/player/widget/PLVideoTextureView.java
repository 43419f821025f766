// Stand-in for the Pili player's PLVideoTextureView. It decodes and shows nothing: it keeps the
// play/pause state for its media controller and never reports completion or an error.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private String path;
    private boolean playing;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The indicator is never shown or hidden here, while the real view shows it while the stream
     * buffers.
     */
    public void setBufferingIndicator(View indicator) {
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setMediaController(IMediaController controller) {
        controller.setMediaPlayer(this);
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    @Override
    public void start() {
        playing = path != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        playing = false;
        path = null;
    }
}
