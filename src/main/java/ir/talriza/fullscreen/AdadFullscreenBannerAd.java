package ir.talriza.fullscreen;

import android.app.Activity;
import android.content.Context;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdadAdListener;
import ir.talriza.core.ClientMetadata;
import ir.talriza.core.Constant;

/**
 * manage same interface for fullscreen banner ad, it keeps a single fullscreen banner ad instance.
 *  for showing ads you should call {@link #prepare(android.content.Context,
 *  String, AdadAdListener)} and it creates and loads the fullscreen banner ad once, until
 *  {@link #destroy()} is called.
 *
 */
public final class AdadFullscreenBannerAd {

    /**
     * One shared ad for the whole process. It is volatile so the double-checked creation in
     * prepare publishes a fully built instance to other threads.
     */
    private static volatile FullscreenBannerAd instance = null;

    private AdadFullscreenBannerAd(){}

    /**
     * this method is used to prepare a fullscreen banner ad with ad container token and null ad
     *  listener
     *
     * @param context the context must be a valid context like activity context or application
     *          context
     * @param adContainerToken the ad container token to use for fetching ad
     */
    public static void prepare(Context context, String adContainerToken){
        prepare(context, adContainerToken, null);
    }

    /**
     * this method is used to prepare a fullscreen banner ad. it can use a listener to be notified
     *  when ad events occur, it also can be null. it uses ad container token for fetching and
     *  preparing fullscreen banner ads for client application.
     *
     * @param context the context must be a valid context like activity context or application
     *          context
     * @param adContainerToken the ad container token to use for fetching ad
     * @param adadAdListener the listener which is used to deliver ad events back to client
     *          application
     */
    public static void prepare(Context context, String adContainerToken, AdadAdListener adadAdListener){

        // When the SDK is disabled or not initialized, instance stays null, so a later prepare
        // after initialization can still create it.
        if(ClientMetadata.getInstance().isEnabled()) {
            if (!ClientMetadata.getInstance().isInitialized()) {
                AnLogger.info(Constant.ADAD_LOG_TAG, "Can't prepare fullscreen banner ad, you must first initialize adad by calling Adad.initialize() method");
                return;
            }
            // Double-checked locking means only the first successful prepare builds and loads the
            // ad. Later calls are ignored until destroy clears the instance, even if they pass a
            // different token or listener.
            if(instance == null) {
                synchronized (AdadFullscreenBannerAd.class) {
                    if (instance == null) {
                        // context must be non-null. Only its application context is kept, so the
                        // long-lived singleton does not hold the caller's activity.
                        instance = new FullscreenBannerAdBuilder()
                                .setContext(context.getApplicationContext())
                                .setAdContainerToken(adContainerToken)
                                .setListener(adadAdListener)
                                .setTestMode(ClientMetadata.getInstance().isTestMode())
                                .setAppToken(ClientMetadata.getInstance().getAppToken())
                                .create();
                        instance.load();
                    }
                }
            }
        } else {
            AnLogger.info(Constant.ADAD_LOG_TAG, "Can't prepare fullscreen banner ad, adad sdk is disabled");
        }
    }

    /**
     * check if a fullscreen ad is visible
     *
     * @return true if a fullscreen ad is visible, otherwise false
     */
    public static boolean isVisible() {
        return instance != null && instance.isVisible();
    }

    /**
     * check if a fullscreen ad is ready for calling show it
     *
     * @return true if a fullscreen ad is ready, otherwise false
     */
    public static boolean isReady() {
        return instance != null && instance.isReady();
    }

    /**
     * which is used to show a fullscreen ad, if fullscreen ad is ready for showing.
     *
     * @param activity which is used to start activity for showing ad
     */
    public static void show(Activity activity){
        if(instance != null) {
            instance.show(activity);
        } else {
            AnLogger.info(Constant.ADAD_LOG_TAG, "Can't show fullscreen banner ad, you must first prepare fullscreen banner ad");
        }
    }

    /**
     *  this method is used to destroy fullscreen banner ads, also release any sources before
     *   preparing new fullscreen banner ad.
     */
    public static void destroy() {
        // Clearing the reference lets the next prepare build and load a fresh ad.
        if(instance != null) {
            instance.destroy();
            instance = null;
        }
    }

}
