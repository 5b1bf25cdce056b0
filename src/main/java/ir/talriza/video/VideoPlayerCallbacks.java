package ir.talriza.video;

/**
 * The video player, as the host of its {@link AdEventReporter}.
 */
public interface VideoPlayerCallbacks {
}
