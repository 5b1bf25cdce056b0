/*
 * Intent payload that BaseVideoAd.show builds; it travels as a Parcelable, so writeToParcel and
 * the Parcel constructor must keep one field order. Each AdType check compares against a single
 * enum constant, so at most one of them is true for a given ad.
 */
package ir.talriza.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdType;

/**
 * What the video ad hands its player (AdadVideoAdActivity, then VideoAdView): where to send its
 * messages, what its event requests carry, the downloaded video file and the ad. The kind of
 * player follows the ad's type.
 */
public final class VideoAdInfo implements Parcelable {
	private final String messageId;
	private final String appToken;
	private final String containerToken;
	private final AdContainerType adContainerType;
	private final boolean testMode;
	private final String videoPath;
	private final VideoAd adModel;

	/**
	 * @param messageId the ad's container id, which its receiver listens on
	 * @param adContainerType the ad's container type, sent with the player's event requests
	 * @param videoPath the downloaded video file
	 */
	public VideoAdInfo(String messageId, String appToken, String containerToken, AdContainerType adContainerType,
			boolean testMode, String videoPath, VideoAd adModel) {
		this.messageId = messageId;
		this.appToken = appToken;
		this.containerToken = containerToken;
		this.adContainerType = adContainerType;
		this.testMode = testMode;
		this.videoPath = videoPath;
		this.adModel = adModel;
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private VideoAdInfo(Parcel in) {
		// The container type comes back as a Serializable, and any nonzero int reads back as true.
		this(in.readString(), in.readString(), in.readString(), (AdContainerType) in.readSerializable(),
				in.readInt() != 0, in.readString(), in.<VideoAd>readParcelable(VideoAd.class.getClassLoader()));
	}

	public static final Parcelable.Creator<VideoAdInfo> CREATOR = new Parcelable.Creator<VideoAdInfo>() {
		@Override
		public VideoAdInfo createFromParcel(Parcel in) {
			return new VideoAdInfo(in);
		}

		@Override
		public VideoAdInfo[] newArray(int size) {
			return new VideoAdInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(messageId);
		dest.writeString(appToken);
		dest.writeString(containerToken);
		dest.writeSerializable(adContainerType);
		// true is written as 1 and false as 0, matching the != 0 read.
		dest.writeInt(testMode ? 1 : 0);
		dest.writeString(videoPath);
		// The whole VideoAd, with its video item and banner, is nested here, so the player gets
		// the ad without fetching it again.
		dest.writeParcelable(adModel, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getAppToken() {
		return appToken;
	}

	public String getContainerToken() {
		return containerToken;
	}

	public AdContainerType getAdContainerType() {
		return adContainerType;
	}

	public boolean isTestMode() {
		return testMode;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public VideoAd getAdModel() {
		return adModel;
	}

	public boolean isClosable() {
		// Needs a non-null adModel. Example: a VIDEO_SKIPPABLE ad gives false here, true from
		// isSkippable and false from isRewarded.
		return adModel.getAdType() == AdType.VIDEO_CLOSABLE;
	}

	public boolean isSkippable() {
		return adModel.getAdType() == AdType.VIDEO_SKIPPABLE;
	}

	public boolean isRewarded() {
		return adModel.getAdType() == AdType.VIDEO_REWARD;
	}
}
