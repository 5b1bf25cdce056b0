/*
 * Ends a skippable video early: adds the close button and shows the banner, marks the ad completed
 * with savedPosition 0 so a later focus gain doesn't reload the video, then releases the player
 * and drops its progress, volume and skip controls.
 */
package ir.talriza.video;

import android.content.Context;
import android.view.View;

/**
 * A View.OnClickListener which is used in skip button.
 *
 */
final class SkipClickListener implements View.OnClickListener {

    final VideoAdView player;
    final Context context;

    SkipClickListener(final VideoAdView player, final Context context) {
        this.player = player;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        player.addCloseButton(context);
        player.showBanner();
        VideoAdView.savedPosition = 0;
        player.completed = true;
        player.disableVolume();
        player.releasePlayer();
        player.removeVolumeButton();
        player.resetProgress();
        player.removeSkipButton();
    }
}
