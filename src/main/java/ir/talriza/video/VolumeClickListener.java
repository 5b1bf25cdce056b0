package ir.talriza.video;

import android.view.View;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.Constant;

/**
 * A View.OnClickListener which is used in volume button.
 *
 */
final class VolumeClickListener implements View.OnClickListener {

    final VideoAdView player;

    VolumeClickListener(final VideoAdView player) {
        this.player = player;
    }

    /**
     * mediaPlayer is set in onPrepared and is null before that and after releasePlayer; a tap then
     * sets only the icon and muted, which StartPlaybackRunnable applies after each restart.
     */
    @Override
    public void onClick(final View v) {
        if (!player.muted) {
            player.volumeButton.setImageResource(R.drawable.ic_adad_volume_off_24px);
            if (player.mediaPlayer != null) player.mediaPlayer.setVolume(0, 0);
            player.muted = true;
            AnLogger.debug(Constant.ADAD_LOG_TAG, "Video muted");
        } else {
            player.volumeButton.setImageResource(R.drawable.ic_adad_volume_up_24px);
            if (player.mediaPlayer != null) player.mediaPlayer.setVolume(1, 1);
            player.muted = false;
            AnLogger.debug(Constant.ADAD_LOG_TAG, "Video unmuted");
        }
    }
}
