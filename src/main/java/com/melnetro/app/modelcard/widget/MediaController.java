/*
 * A controller for the PLDroid player interface that draws no controls and only handles keys.
 * After the player registers itself through setMediaPlayer, the headset hook, play/pause and space
 * keys toggle between start and pause, and the stop key pauses. The show, hide and anchor methods
 * do nothing, and isShowing always returns false.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

/**
 * 自定义MediaController 不显示控制栏，只处理播放相关按键
 * 
 */
public class MediaController extends FrameLayout implements IMediaController {

    private MediaPlayerControl mPlayer;

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaController(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // The toggle fires only on ACTION_DOWN. The matching ACTION_UP, which also has repeat
        // count 0, is consumed so it is not passed on. Repeated events for these keys fail this
        // test and fall through to the default dispatch.
        if (event.getRepeatCount() == 0
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                togglePlayback();
            }
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);

    }

    /**
     * The choice depends only on isPlaying at the moment the key arrives.
     */
    private void togglePlayback() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        else {
            mPlayer.start();
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void show() {

    }

    @Override
    public void show(int i) {

    }

    @Override
    public boolean isShowing() {

        return false;
    }

    @Override
    public void hide() {

    }
}
