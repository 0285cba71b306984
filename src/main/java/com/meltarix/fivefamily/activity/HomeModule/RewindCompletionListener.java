/*
 * Media completion handler that seeks a finished player back to its start, so the same player can
 * play its sound again.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.media.MediaPlayer;

class RewindCompletionListener implements MediaPlayer.OnCompletionListener {

    final ScanActivity activity;

    RewindCompletionListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // rewind so the sound can be played again
        player.seekTo(0);
    }
}
