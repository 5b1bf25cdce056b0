package ir.talriza.ad;

import android.app.Activity;

/**
 * Interface definition of an Ad
 * It defines required methods for making an Ad work
 *
 * The lifecycle of an Ad
 *  1. An Ad will be loaded
 *  2. After ad loading, the Ad becomes ready, see {@link Ad#isReady()}
 *  3. {@link Ad#show(Activity)} is used for showing an ad
 */
public interface Ad {

    /**
     * @return the ad container token corresponding to this ad instance
     */
    String getAdContainerToken();

    /**
     * Loads an ad.
     */
    void load();

    /**
     * Shows the ad
     *
     * {@link AdadAdListener} will be notified about the events.
     *
     * @param activity the {@link Activity} to show the ad in
     */
    void show(Activity activity);

    /**
     * Hides the ad.
     */
    void hide();

    /**
     * Destroys this instance.
     */
    void destroy();

    /**
     * @return the ad container id of the ad
     */
    String getAdContainerId();

    /**
     * Sets the listener for ad events.
     * @param adListener the {@link AdadAdListener} to specify the ad listener
     */
    void setAdListener(AdadAdListener adListener);

    /**
     * Sets the {@link Ad} as test or production.
     * @param testMode The testMode is {@code true} when Ad is in test mode, otherwise it is {@code false}.
     */
    void setTestMode(boolean testMode);

    /**
     * @return whether the {@link Ad} is in the test mode.
     */
    boolean isTestMode();

    /**
     * Informs whether an Ad is loaded and ready to shown or not.
     *
     * @return {@literal true} if the Ad is ready to show, {@literal false} otherwise.
     *
     * @see #show(Activity)
     */
    boolean isReady();

    /**
     * @return {@code true} if the ad is visible, {@code false} otherwise
     */
    boolean isVisible();
}
