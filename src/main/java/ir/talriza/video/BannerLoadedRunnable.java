/*
 * Reads the player's completed and paused flags when it runs, not when it is posted, and hides the
 * banner only while playback is still active.
 */
package ir.talriza.video;

import android.view.View;

/**
 * Posted when the player's banner has loaded and shown itself: hides it again so the video can
 * play, unless the video is paused or complete, when the banner stays in front.
 */
final class BannerLoadedRunnable implements Runnable {

	final BannerAdListener listener;

	BannerLoadedRunnable(final BannerAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (!listener.player.completed && !listener.player.paused) {
			listener.player.bannerAd.setVisibility(View.GONE);
		}
	}
}
