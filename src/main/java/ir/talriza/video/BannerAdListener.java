/*
 * Relays the player's banner callbacks to the player's event reporter, each tagged with the ad's
 * message id, and decides whether the player's activity finishes or playback resumes. It reads the
 * player's package-private fields directly, so adInfo and eventReporter must already be set, which
 * happens when the player view is attached.
 */
package ir.talriza.video;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdadAdListener;
import ir.talriza.core.AdadException;
import ir.talriza.core.Constant;

/**
 * Listener of the banner shown by the video player. Closing the banner
 * resumes a closable video that hasn't completed yet and finishes the
 * player otherwise.
 *
 */
final class BannerAdListener implements AdadAdListener {

    final VideoAdView player;

    BannerAdListener(final VideoAdView player) {
        this.player = player;
    }

    /**
     * Posts BannerLoadedRunnable to the view's message queue and then reports the load at once, so
     * the load event can go out before that runnable has run.
     */
    @Override
    public final void onLoaded() {
        //This should be called on main thread
        player.post(new BannerLoadedRunnable(this));
        AnLogger.debug(Constant.ADAD_LOG_TAG, "VIDEO_PLAYER - video loaded");
        player.eventReporter.sendLoadEvent(player.adInfo.getMessageId());
    }

    @Override
    public final void onShowed() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "VIDEO_PLAYER - video showed");
        player.eventReporter.sendShowEvent(player.adInfo.getMessageId());
    }

    @Override
    public final void onActionOccurred(final int actionType) {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "VIDEO_PLAYER - video action occurred with code: " + actionType);
        player.eventReporter.sendActionEvent(actionType, player.adInfo.getMessageId());
        // Any banner action finishes the player activity, after the action event has been sent.
        player.getActivity().finish();
    }

    @Override
    public final void onError(final int errorCode, final String errorMessage) {
        // Null becomes an empty string only for the log text; the reporter still receives the
        // original null.
        final String errorMessageToPrint = errorMessage != null ? errorMessage : "";
        AnLogger.debug(Constant.ADAD_LOG_TAG, "VIDEO_PLAYER - error occurred with code: " + errorCode + " and message: " + errorMessageToPrint);
        player.eventReporter.sendErrorEvent(errorCode,
                errorMessage, player.adInfo.getMessageId());
    }

    @Override
    public final void onClosed() {
        // Branch order matters: a closable ad takes the first branch even if it is also skippable
        // or rewarded, and an ad of none of these types throws before the close event is sent.
        if (player.adInfo.isClosable()) {
            if (!player.completed) {
                // Resuming is posted to the banner's queue rather than run inline, so the media
                // player restarts in a later step on that queue.
                player.bannerAd.post(new ResumeRunnable(this));
            } else {
                player.getActivity().finish();
            }
        } else if (player.adInfo.isSkippable() || player.adInfo.isRewarded()) {
            player.getActivity().finish();
        } else {
            throw new AdadException("Wrong video type, can't handle banner onClose in video player");
        }
        AnLogger.debug(Constant.ADAD_LOG_TAG, "VIDEO_PLAYER - Closed");
        player.eventReporter.sendCloseEvent(player.adInfo.getMessageId());
    }
}
