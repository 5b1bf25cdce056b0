/*
 * Restarts a paused video after its banner closes: it hides the banner, starts the media player
 * and shows the pause icon again. mediaPlayer and pauseButton must be non-null when it runs.
 */
package ir.talriza.video;

import android.view.View;

final class ResumeRunnable implements Runnable {

    final BannerAdListener listener;

    ResumeRunnable(final BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.player.bannerAd.setVisibility(View.GONE);
        listener.player.mediaPlayer.start();
        listener.player.paused = false;
        listener.player.pauseButton.setImageResource(
                R.drawable.ic_adad_pause_24px);
    }
}
