/*
 * Runs 200 ms after each seek completes: it creates a new progress bar, which must exist before
 * startProgressTracking calibrates it, starts tracking and repeating updates, and starts the media
 * player only if the banner is hidden and playback isn't paused. Muting is reapplied after each
 * restart.
 */
package ir.talriza.video;

import android.media.MediaPlayer;
import android.view.View;

final class StartPlaybackRunnable implements Runnable {

    final VideoAdView playerView;
    final MediaPlayer mediaPlayer;

    StartPlaybackRunnable(
            final VideoAdView playerView, final MediaPlayer mediaPlayer) {
        this.playerView = playerView;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void run() {
        playerView.addProgressBar(playerView.getActivity());
        playerView.startProgressTracking();
        // Playback starts only while the banner is hidden and the video isn't paused.
        if (playerView.bannerAd.getVisibility() == View.GONE
                && !playerView.paused) {
            mediaPlayer.start();
        }

        playerView.startProgressUpdates();
        if (playerView.muted) {
            mediaPlayer.setVolume(0, 0);
        }
    }
}
