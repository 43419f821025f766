package com.melnetro.app.modelcard.util.liverewardutils;

import android.content.Context;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melnetro.app.modelcard.model.entity.LiveMessage;

/**
 * The live room's list of reward rows. Its LiveRewardController queues the rewards and shows
 * them one after another in this layout; it starts once the reward sounds are loaded.
 */
public class GiftLayout extends LinearLayout {

    private final LiveRewardController controller;
    private boolean started;

    public GiftLayout(Context context) {
        this(context, null);
    }

    public GiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        controller = new LiveRewardController(context, this);
    }

    /**
     * Starts showing the queued rewards; later calls (one per loaded sample) change nothing, so
     * a single poll loop runs.
     */
    public void setSoundPool(SoundPool soundPool, boolean showRewardExtra) {
        if (!started) {
            started = true;
            controller.start(soundPool, showRewardExtra);
        }
    }

    public void showGift(LiveMessage message) {
        controller.enqueue(message);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.stop();
    }
}
