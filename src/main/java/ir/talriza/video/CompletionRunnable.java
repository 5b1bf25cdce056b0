/*
 * Forwards completion through the player's event reporter, addressed to the ad's message id so the
 * ad's receiver gets it.
 */
package ir.talriza.video;

/**
 * Posted 200 ms after the video completes: tells the ad that the video is complete.
 */
final class CompletionRunnable implements Runnable {

	final VideoAdView player;

	CompletionRunnable(final VideoAdView player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.eventReporter.sendCompleteEvent(player.adInfo.getMessageId());
	}
}
