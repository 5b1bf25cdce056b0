/*
 * Each run pushes the VideoView's position into the progress bar and reposts itself, so the loop
 * lasts from startRepeating until stop removes the pending post. lastPositionMs keeps the previous
 * sample, so a crossing is caught between two samples rather than read from one.
 */
package ir.talriza.core.utils;

import android.os.Handler;
import android.widget.VideoView;

/**
 * Moves the progress bar to the video's position every {@link #INTERVAL_MS} and tells the
 * listener once when playback crosses the bar's view position. A position already past it when
 * tracking starts (a resumed video) does not count, so the listener hears it once per video.
 */
public class VideoViewProgressRunnable implements Runnable {

    private static final long INTERVAL_MS = 50;

    private final Handler handler;
    private final VideoProgressBarWidget progressBar;
    private final VideoView videoView;
    private VideoViewProgressViewPositionListener viewPositionListener;
    /**
     * -1 means no sample yet; the first run only records a position, so it can never fire the
     * listener.
     */
    private int lastPositionMs = -1;

    public VideoViewProgressRunnable(Handler handler, VideoProgressBarWidget progressBar, VideoView videoView,
                                     VideoViewProgressViewPositionListener viewPositionListener) {
        this.handler = handler;
        this.progressBar = progressBar;
        this.videoView = videoView;
        this.viewPositionListener = viewPositionListener;
    }

    public void setViewPositionListener(VideoViewProgressViewPositionListener viewPositionListener) {
        this.viewPositionListener = viewPositionListener;
    }

    /**
     * @param delayMs delay before the first update; later updates follow every {@link #INTERVAL_MS}
     */
    public void startRepeating(long delayMs) {
        // Removing first leaves at most one pending post, so a second start never runs two loops
        // side by side.
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMs);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        final int positionMs = videoView.getCurrentPosition();
        final int viewPositionMs = progressBar.viewPositionMs;
        progressBar.updateProgress(positionMs);
        // Example: view position 5000 ms, previous sample 4980 and current 5030 fire; the next run
        // has 5030 as previous, not below 5000, so it stays quiet. A view position of 0 never
        // fires.
        if (viewPositionMs > 0 && lastPositionMs >= 0 && lastPositionMs < viewPositionMs
                && positionMs >= viewPositionMs && viewPositionListener != null) {
            viewPositionListener.onViewPositionReached();
        }
        lastPositionMs = positionMs;
        handler.postDelayed(this, INTERVAL_MS);
    }
}
