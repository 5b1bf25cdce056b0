package ir.talriza.video;

import ir.talriza.ad.AdadAdListener;

/**
 * See notification of video add events. If a listener is passed when preparing a video
 * ad, it will be notified of all events described below.
 */
public interface AdadVideoAdListener extends AdadAdListener {

	/**
	 * Called when video ad starts.
	 */
	void onVideoAdStart();

	/**
	 * Calld when displayed fullscreen video has complete.
	 */
	void onVideoAdComplete();

	/**
	 * Called when video activity containing video view is destroyed.
	 */
	void onVideoAdDestroy();
}
