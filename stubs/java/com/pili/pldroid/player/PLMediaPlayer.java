// Stand-in for the Pili player's PLMediaPlayer: only its listener types are used.
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }
}
