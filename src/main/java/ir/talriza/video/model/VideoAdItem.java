/*
 * Immutable video description held inside VideoAd and parcelled with it to the player. Its
 * constructor is package-private, so VideoAdItemBuilder builds it. The Parcel constructor and
 * writeToParcel share one positional order of two ints and nine strings, which both must keep.
 */
package ir.talriza.video.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video of a video ad: its file url, the view position (the server's skip offset, in seconds)
 * and the urls its player reports start, view, close and complete to.
 */
public final class VideoAdItem implements Parcelable {
	private final String videoUrl;
	private final int duration;
	private final String clickUrl;
	private final String title;
	/**
	 * Seconds; 0 unless the builder set it.
	 */
	private final int viewPositionSeconds;
	private final String trackingUrl;
	private final String thumbnailUrl;
	private final String startUrl;
	private final String viewUrl;
	private final String closeUrl;
	private final String completeUrl;

	VideoAdItem(String videoUrl, int duration, String clickUrl, String title, int viewPositionSeconds,
			String trackingUrl, String thumbnailUrl, String startUrl, String viewUrl, String closeUrl,
			String completeUrl) {
		this.videoUrl = videoUrl;
		this.duration = duration;
		this.clickUrl = clickUrl;
		this.title = title;
		this.viewPositionSeconds = viewPositionSeconds;
		this.trackingUrl = trackingUrl;
		this.thumbnailUrl = thumbnailUrl;
		this.startUrl = startUrl;
		this.viewUrl = viewUrl;
		this.closeUrl = closeUrl;
		this.completeUrl = completeUrl;
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private VideoAdItem(Parcel in) {
		this(in.readString(), in.readInt(), in.readString(), in.readString(), in.readInt(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
	}

	/**
	 * Android finds this field by name to rebuild the item from a Parcel, so it must stay public,
	 * static and final.
	 */
	public static final Parcelable.Creator<VideoAdItem> CREATOR = new Parcelable.Creator<VideoAdItem>() {
		@Override
		public VideoAdItem createFromParcel(Parcel in) {
			return new VideoAdItem(in);
		}

		@Override
		public VideoAdItem[] newArray(int size) {
			return new VideoAdItem[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order: string, int, two strings, int, six strings; viewPositionSeconds holds the fifth
		// slot, as the Parcel constructor reads it.
		dest.writeString(videoUrl);
		dest.writeInt(duration);
		dest.writeString(clickUrl);
		dest.writeString(title);
		dest.writeInt(viewPositionSeconds);
		dest.writeString(trackingUrl);
		dest.writeString(thumbnailUrl);
		dest.writeString(startUrl);
		dest.writeString(viewUrl);
		dest.writeString(closeUrl);
		dest.writeString(completeUrl);
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getViewPositionSeconds() {
		return viewPositionSeconds;
	}

	public String getStartUrl() {
		return startUrl;
	}

	public String getViewUrl() {
		return viewUrl;
	}

	public String getCloseUrl() {
		return closeUrl;
	}

	public String getCompleteUrl() {
		return completeUrl;
	}
}
