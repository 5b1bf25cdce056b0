/*
 * Toggles playback from the pause button: the paused flag picks the direction, and each direction
 * acts only when the media player exists and is in the matching playing state, so a tap before
 * onPrepared or after releasePlayer changes nothing.
 */
package ir.talriza.video;

import android.view.View;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.Constant;

final class PauseClickListener implements View.OnClickListener {

    final VideoAdView player;

    PauseClickListener(final VideoAdView player) {
        this.player = player;
    }

    @Override
    public void onClick(final View v) {
        // Pausing shows the banner over the video and stores the position in the static
        // savedPosition, which onPrepared seeks back to when the video is reloaded.
        if (!player.paused) {
            if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
                player.pauseButton.setImageResource(R.drawable.ic_adad_play_arrow_24px);
                player.mediaPlayer.pause();
                player.paused = true;
                AnLogger.debug(Constant.ADAD_LOG_TAG, "Video resumed");
                player.showBanner();
                VideoAdView.savedPosition = player.mediaPlayer.getCurrentPosition();
            }
        } else {
            if (player.mediaPlayer != null && !player.mediaPlayer.isPlaying()) {
                player.pauseButton.setImageResource(R.drawable.ic_adad_pause_24px);
                player.mediaPlayer.start();
                player.paused = false;
                AnLogger.debug(Constant.ADAD_LOG_TAG, "Video paused");
                // Resuming hides the banner again; StartPlaybackRunnable also starts playback only
                // while the banner is GONE.
                if (player.bannerAd != null) {
                    player.bannerAd.setVisibility(View.GONE);
                }
            }
        }
    }
}
