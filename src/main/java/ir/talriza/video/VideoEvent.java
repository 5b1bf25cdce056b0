/*
 * Player lifecycle events; BaseVideoAd relays them only to an AdadVideoAdListener.
 */
package ir.talriza.video;

/**
 * Video events sent by the player under the same key as {@link ir.talriza.ad.AdEvent}.
 */
public enum VideoEvent {
	START, COMPLETE, DESTROY
}
