/*
 * Parsed form of the server's video object, carried as a Parcelable. fromJson builds it from JSON,
 * while the Parcel constructor and writeToParcel mirror each other field for field. A field added
 * or moved must go into both in the same slot, or every later field is read from the wrong
 * position.
 */
package ir.talriza.video.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The "video" object of a video ad reply. Missing strings read as "" and missing ints as 0.
 */
public final class VideoAdData implements Parcelable {
	private final String videoUrl;
	private final int duration;
	private final String clickUrl;
	private final String title;
	/**
	 * Seconds as the server sends them; 0 when the key is absent.
	 */
	private final int skipOffset;
	private final String trackingUrl;
	private final String thumbnailUrl;
	private final String startUrl;
	private final String viewUrl;
	private final String closeUrl;
	private final String completeUrl;

	private VideoAdData(String videoUrl, int duration, String clickUrl, String title, int skipOffset,
			String trackingUrl, String thumbnailUrl, String startUrl, String viewUrl, String closeUrl,
			String completeUrl) {
		this.videoUrl = videoUrl;
		this.duration = duration;
		this.clickUrl = clickUrl;
		this.title = title;
		this.skipOffset = skipOffset;
		this.trackingUrl = trackingUrl;
		this.thumbnailUrl = thumbnailUrl;
		this.startUrl = startUrl;
		this.viewUrl = viewUrl;
		this.closeUrl = closeUrl;
		this.completeUrl = completeUrl;
	}

	public static VideoAdData fromJson(JSONObject json) {
		// Arguments are positional: duration sits second and skipOffset fifth among nine strings,
		// so swapping two strings still compiles but stores them in the wrong fields.
		return new VideoAdData(json.optString("videoUrl"), json.optInt("duration"), json.optString("clickUrl"),
				json.optString("title"), json.optInt("skipOffset"), json.optString("trackingUrl"),
				json.optString("thumbnailUrl"), json.optString("startUrl"), json.optString("viewUrl"),
				json.optString("closeUrl"), json.optString("completeUrl"));
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private VideoAdData(Parcel in) {
		this(in.readString(), in.readInt(), in.readString(), in.readString(), in.readInt(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
	}

	/**
	 * Android finds this field by name to rebuild the class from a Parcel, so it must stay public,
	 * static and final.
	 */
	public static final Parcelable.Creator<VideoAdData> CREATOR = new Parcelable.Creator<VideoAdData>() {
		@Override
		public VideoAdData createFromParcel(Parcel in) {
			return new VideoAdData(in);
		}

		@Override
		public VideoAdData[] newArray(int size) {
			return new VideoAdData[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the wire format: string, int, two strings, int, then six strings; the
		// Parcel constructor reads exactly this order.
		dest.writeString(videoUrl);
		dest.writeInt(duration);
		dest.writeString(clickUrl);
		dest.writeString(title);
		dest.writeInt(skipOffset);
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

	public int getDuration() {
		return duration;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @return the view position (for a skippable video, where the skip button appears), in seconds
	 */
	public int getSkipOffset() {
		return skipOffset;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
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
