package ir.talriza.video;

import android.app.Activity;
import android.content.Context;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.ClientMetadata;
import ir.talriza.core.Constant;

/**
 * Adad video ad creating entry.
 * 
 */
public class AdadVideoAd {

	/**
	 * Lazily created instance of {@link RewardVideoAd}
	 */
	private volatile static RewardVideoAd rewardVideoAd;
	/**
	 * Lazily created instance of {@link ClosableVideoAd}
	 */
	private volatile static ClosableVideoAd closableVideoAd;
	/**
	 * Lazily created instance of {@link GeneralVideoAd}
	 */
	private volatile static GeneralVideoAd generalVideoAd;

	/**
	 * Private because the class is used only through its static methods, which share the three
	 * static ad fields.
	 */
	private AdadVideoAd() {
	}

	/**
	 * same as {@link #prepareRewardVideoAd(Context, String, AdadVideoAdListener)} without
	 * listener.
	 * 
	 * @param context
	 *            Context to run video ad inside.
	 * @param adContainerToken
	 *            Token of reward video ad container placement
	 */
	public static void prepareRewardVideoAd(Context context, String adContainerToken) {
		// A null listener is passed to the builder as is, so no events are delivered for an ad
		// prepared this way.
		prepareRewardVideoAd(context, adContainerToken, null);
	}

	/**
	 * Prepare adad to receive and display reward video add. this method can be called in any
	 * time, but after a successful call of {@link #prepareRewardVideoAd(Context, String)},
	 * it will have no effect.
	 * 
	 * @param context
	 *            Context to run video ad inside.
	 * @param adContainerToken
	 *            Token of reward video ad container placement
	 * @param listener
	 *            video ad events that will be notified {@link AdadVideoAdListener}
	 */
	public static void prepareRewardVideoAd(Context context, String adContainerToken, AdadVideoAdListener listener) {
		// The enabled check comes before the initialized check. If either fails, the call only
		// logs, creates nothing and is not retried later.
		if (ClientMetadata.getInstance().isEnabled()) {
			if (ClientMetadata.getInstance().isInitialized()) {
				// Double-checked locking. The unsynchronized read skips the lock once the ad
				// exists. The second read inside the lock stops two threads from both building and
				// loading an ad. This depends on the field being volatile.
				if (rewardVideoAd == null) {
					synchronized (AdadVideoAd.class) {
						if (rewardVideoAd == null) {
							// Only the first call that gets this far builds an ad. Later calls
							// keep the first context, token and listener, even if they pass
							// different ones.
							RewardVideoAdBuilder builder = new RewardVideoAdBuilder();
							// The application context is stored instead of the caller's, so a
							// passed activity is not held by a static field. The container id is a
							// fixed constant, and the token is passed separately.
							rewardVideoAd = builder.setContext(context.getApplicationContext())
									.setContainerId(Constant.AD_CONTAINER_ID_VIDEO_AD_REWARD).setAdContainerToken(adContainerToken)
									.setAppToken(ClientMetadata.getInstance().getAppToken())
									.setTestMode(ClientMetadata.getInstance().isTestMode()).setListener(listener)
									.create();
							// Loading starts as part of preparing. Whether it has finished is
							// reported later by isRewardVideoAdReady().
							rewardVideoAd.load();
						}
					}
				}
			} else {
				AnLogger.info(Constant.ADAD_LOG_TAG,
						"Can't prepare reward video ad, you must first initialize adad by calling Adad.initialize() method");
			}
		} else {
			AnLogger.info(Constant.ADAD_LOG_TAG, "Can't prepare fullscreen banner ad, adad sdk is disabled");
		}
	}

	/**
	 * Display a reward video in currrent context inside a new activity. But if method
	 * {@link #prepareRewardVideoAd(Context, String)} done successfully before, otherwise
	 * this method will have no effect. In order to determine if reward video is ready to
	 * show or not, check {@link #isRewardVideoAdReady()}
	 * 
	 * @param context
	 *            Activity to show the video ad from.
	 * @see {@link #isRewardVideoAdReady()}
	 */
	public static void showRewardVideoAd(Activity context) {
		// Needs an Activity rather than the stored application context, because the ad is shown
		// from the caller's screen.
		if (rewardVideoAd != null) {
			rewardVideoAd.show(context);
		} else {
			AnLogger.info(Constant.ADAD_LOG_TAG, "Can't show reward video ad, you must first prepare reward video ad");
		}
	}

	/**
	 * Check whether reward video is ready to show or not.
	 * 
	 * @return true if it's ready, otherwise false
	 */
	public static boolean isRewardVideoAdReady() {
		// Returns false, not an error, when nothing was prepared or after destroy() cleared the
		// field.
		boolean isReady = false;
		if (rewardVideoAd != null) {
			isReady = rewardVideoAd.isReady();
		}
		return isReady;
	}

	/**
	 * Check whether reward video is visible (shown on screen), it's different from
	 * {@link #isRewardVideoAdReady()} which only tells whether the video is ready to show.
	 * 
	 * @return whether reward video is visible or not
	 */
	public static boolean isRewardVideoAdVisible() {
		// Returns false when nothing was prepared or after destroy().
		boolean isVisible = false;
		if (rewardVideoAd != null) {
			isVisible = rewardVideoAd.isVisible();
		}
		return isVisible;
	}

	/**
	 * same as {@link #prepareClosableVideoAd(Context, String, AdadVideoAdListener)}
	 * without listener.
	 * 
	 * @param context
	 *            Application context to copy information from.
	 * @param adContainerToken
	 *            ad container token
	 */
	public static void prepareClosableVideoAd(Context context, String adContainerToken) {
		prepareClosableVideoAd(context, adContainerToken, null);
	}

	/**
	 * Prepare adad to receive and display closable video add. this method can be called in
	 * any time, but after call of {@link #prepareClosableVideoAd(Context, String)} it will
	 * have no effect.
	 * 
	 * @param context
	 *            Application context to copy information from.
	 * @param adContainerToken
	 *            ad container token
	 * @param listener
	 *            video ad events that will be notified {@link AdadVideoAdListener}
	 */
	public static void prepareClosableVideoAd(Context context, String adContainerToken, AdadVideoAdListener listener) {
		if (ClientMetadata.getInstance().isEnabled()) {
			if (ClientMetadata.getInstance().isInitialized()) {
				// Same locking as the reward ad. The field is assigned only once per
				// prepare/destroy cycle.
				if (closableVideoAd == null) {
					synchronized (AdadVideoAd.class) {
						if (closableVideoAd == null) {
							ClosableVideoAdBuilder builder = new ClosableVideoAdBuilder();
							// As for the reward ad, the container id is a fixed constant, and the
							// token is passed separately.
							closableVideoAd = builder.setContext(context.getApplicationContext())
									.setAppToken(ClientMetadata.getInstance().getAppToken())
									.setAdContainerToken(adContainerToken)
									.setContainerId(Constant.AD_CONTAINER_ID_VIDEO_AD_CLOSABLE)
									.setTestMode(ClientMetadata.getInstance().isTestMode()).setListener(listener)
									.create();
							closableVideoAd.load();
						}
					}
				}
			} else {
				AnLogger.info(Constant.ADAD_LOG_TAG,
						"Can't prepare closable video ad, you must first initialize adad by calling Adad.initialize() method");
			}
		} else {
			AnLogger.info(Constant.ADAD_LOG_TAG, "Can't prepare fullscreen banner ad, adad sdk is disabled");
		}
	}

	/**
	 * Display a closable video in currrent context inside a new activity. But if method
	 * {@link #prepareClosableVideoAd(Context, String)} done successfully before, otherwise
	 * this method will have no effect. In order to determine if closable video is ready to
	 * show or not, check {@link #isClosableVideoAdReady()}
	 * 
	 * @param context
	 *            Activity to show the video ad from.
	 * @see {@link #isClosableVideoAdReady()}
	 */
	public static void showClosableVideoAd(Activity context) {
		if (closableVideoAd != null) {
			closableVideoAd.show(context);
		} else {
			AnLogger.info(Constant.ADAD_LOG_TAG, "Can't show closable video ad, you must first prepare closable video ad");
		}
	}

	/**
	 * Check whether closable video is ready to show or not.
	 * 
	 * @return true if it's ready, otherwise false
	 */
	public static boolean isClosableVideoAdReady() {
		boolean isReady = false;
		if (closableVideoAd != null) {
			isReady = closableVideoAd.isReady();
		}
		return isReady;
	}

	/**
	 * Check whether closable video is visible (shown on screen), it's different from
	 * {@link #isClosableVideoAdReady()} which only tells whether the video is ready to show.
	 * 
	 * @return whether closable video is visible or not
	 */
	public static boolean isClosableVideoAdVisible() {
		boolean isVisible = false;
		if (closableVideoAd != null) {
			isVisible = closableVideoAd.isVisible();
		}
		return isVisible;
	}

	/**
	 * same as {@link #prepareGeneralVideoAd(Context, String, AdadVideoAdListener)} without
	 * listener.
	 * 
	 * @param context
	 *            Application context to copy information from.
	 * @param adContainerToken
	 *            ad container token
	 */
	public static void prepareGeneralVideoAd(Context context, String adContainerToken) {
		prepareGeneralVideoAd(context, adContainerToken, null);
	}

	/**
	 * Prepare adad to receive and display general video add. this method can be called in
	 * any time, but after call of {@link #prepareGeneralVideoAd(Context, String)} it will
	 * have no effect.
	 * 
	 * @param context
	 *            Application context to copy information from.
	 * @param adContainerToken
	 *            ad container token
	 * @param listener
	 *            video ad events that will be notified {@link AdadVideoAdListener}
	 */
	public static void prepareGeneralVideoAd(Context context, String adContainerToken, AdadVideoAdListener listener) {
		if (ClientMetadata.getInstance().isEnabled()) {
			if (ClientMetadata.getInstance().isInitialized()) {
				// Same locking as the other two ads. When the SDK is disabled, this method returns
				// without a log line.
				if (generalVideoAd == null) {
					synchronized (AdadVideoAd.class) {
						if (generalVideoAd == null) {
							GeneralVideoAdBuilder builder = new GeneralVideoAdBuilder();
							// The container id is a fixed constant, and the token is passed
							// separately.
							generalVideoAd = builder.setContext(context.getApplicationContext())
									.setAppToken(ClientMetadata.getInstance().getAppToken())
									.setAdContainerToken(adContainerToken)
									.setContainerId(Constant.AD_CONTAINER_ID_VIDEO_AD_GENERAL)
									.setTestMode(ClientMetadata.getInstance().isTestMode()).setListener(listener)
									.create();
							generalVideoAd.load();
						}
					}
				}
			} else {
				AnLogger.info(Constant.ADAD_LOG_TAG,
						"Can't prepare general video ad, you must first initialize adad by calling Adad.initialize() method");
			}
		}
	}

	/**
	 * Display a general video in currrent context inside a new activity. But if method
	 * {@link #prepareGeneralVideoAd(Context, String)} done successfully before, otherwise
	 * this method will have no effect. In order to determine if general video is ready to
	 * show or not, check {@link #isGeneralVideoAdReady()}.
	 * 
	 * @param context
	 *            Activity to show the video ad from.
	 * @see {@link #isGeneralVideoAdReady()}
	 */
	public static void showGeneralVideoAd(Activity context) {
		if (generalVideoAd != null) {
			generalVideoAd.show(context);
		} else {
			AnLogger.info(Constant.ADAD_LOG_TAG, "Can't show general video ad, you must first prepare general video ad");
		}
	}

	/**
	 * Check whether general video is ready to show or not.
	 * 
	 * @return true if it's ready, otherwise false
	 */
	public static boolean isGeneralVideoAdReady() {
		boolean isReady = false;
		if (generalVideoAd != null) {
			isReady = generalVideoAd.isReady();
		}
		return isReady;
	}

	/**
	 * Check whether general video is visible (shown on screen), it's different from
	 * {@link #isGeneralVideoAdReady()} which only tells whether the video is ready to show.
	 * 
	 * @return whether general video is visible or not
	 */
	public static boolean isGeneralVideoAdVisible() {
		boolean isVisible = false;
		if (generalVideoAd != null) {
			isVisible = generalVideoAd.isVisible();
		}
		return isVisible;
	}

	/**
	 * release all video ads if they were prepared.
	 */
	public static void destroy() {
		// Each ad is destroyed and then its field is nulled. A later prepare call then builds and
		// loads a new instance instead of being ignored.
		if (rewardVideoAd != null) {
			rewardVideoAd.destroy();
			rewardVideoAd = null;
		}
		if (closableVideoAd != null) {
			closableVideoAd.destroy();
			closableVideoAd = null;
		}
		if (generalVideoAd != null) {
			generalVideoAd.destroy();
			generalVideoAd = null;
		}
	}
}
