package ir.talriza.ad;

/**
 * An interface that must be implemented and provided to an {@link Ad} instance
 * to receive ad event callbacks.
 */
public interface AdadAdListener {

    /**
     * Sent when an Ad {@link Ad#load()} is loaded successfully.
     */
    void onLoaded();

    /**
     * Sent when an ad has been displayed on the screen.
     */
    void onShowed();

    /**
     * Sent in the event of a click action inside an ad.
     *
     * @param clickType the type of the click
     */
    void onActionOccurred(int clickType);

    /**
     * Sent when an ad request has failed.
     *
     * @param errorCode the error code explaining why the request failed
     * @param errorMessage the error message
     */
    void onError(final int errorCode, final String errorMessage);

    /**
     * Sent when an Ad is closed.
     */
    void onClosed();
}
