/*
 * Chainable builder for VideoAdItem: each setter stores one field and returns this, and create
 * passes all eleven to the package-private constructor. No value is checked, and each create makes
 * a new item from the current values, so one builder can produce several.
 */
package ir.talriza.video.model;

/**
 * Fields never set stay null or 0.
 */
public final class VideoAdItemBuilder {
	private String videoUrl;
	private int duration;
	private String clickUrl;
	private String title;
	private int viewPositionSeconds;
	private String trackingUrl;
	private String thumbnailUrl;
	private String startUrl;
	private String viewUrl;
	private String closeUrl;
	private String completeUrl;

	public VideoAdItemBuilder setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
		return this;
	}

	public VideoAdItemBuilder setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public VideoAdItemBuilder setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
		return this;
	}

	public VideoAdItemBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * Seconds; it becomes getViewPositionSeconds of the created item.
	 */
	public VideoAdItemBuilder setViewPositionSeconds(int viewPositionSeconds) {
		this.viewPositionSeconds = viewPositionSeconds;
		return this;
	}

	public VideoAdItemBuilder setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
		return this;
	}

	public VideoAdItemBuilder setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
		return this;
	}

	public VideoAdItemBuilder setStartUrl(String startUrl) {
		this.startUrl = startUrl;
		return this;
	}

	public VideoAdItemBuilder setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
		return this;
	}

	public VideoAdItemBuilder setCloseUrl(String closeUrl) {
		this.closeUrl = closeUrl;
		return this;
	}

	public VideoAdItemBuilder setCompleteUrl(String completeUrl) {
		this.completeUrl = completeUrl;
		return this;
	}

	public VideoAdItem create() {
		// Positional call in constructor order, with the two ints second and fifth.
		return new VideoAdItem(videoUrl, duration, clickUrl, title, viewPositionSeconds, trackingUrl, thumbnailUrl,
				startUrl, viewUrl, closeUrl, completeUrl);
	}
}
