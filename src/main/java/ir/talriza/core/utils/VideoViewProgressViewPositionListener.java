/*
 * Callback run on the progress runnable's Handler thread at the crossing.
 */
package ir.talriza.core.utils;

/**
 * Told by {@link VideoViewProgressRunnable} when the video reaches the view position.
 */
public interface VideoViewProgressViewPositionListener {

    void onViewPositionReached();
}
