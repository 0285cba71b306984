package com.meltarix.fivefamily.activity.HomeModule;

import android.media.MediaPlayer;

class LoopCompletionListener implements MediaPlayer.OnCompletionListener {

    final ScanActivity activity;

    LoopCompletionListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // rewind so the sound can be played again
        player.seekTo(0);
    }
}
