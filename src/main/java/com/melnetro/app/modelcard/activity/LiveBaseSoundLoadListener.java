/*
 * SoundPool load listener that forwards the pool, the sample id and the load status, unchanged, to
 * LiveBaseActivity.onSoundLoaded. SoundPool reports status 0 when a load succeeds.
 */
package com.melnetro.app.modelcard.activity;

import android.media.SoundPool;

final class LiveBaseSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    private final LiveBaseActivity activity;

    private LiveBaseSoundLoadListener(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public static SoundPool.OnLoadCompleteListener create(LiveBaseActivity activity) {
        return new LiveBaseSoundLoadListener(activity);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        activity.onSoundLoaded(soundPool, sampleId, status);
    }
}
