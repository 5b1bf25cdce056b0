/*
 * Immutable ad model that travels inside VideoAdInfo to the player activity, so it must survive
 * parcelling. The AdModel fields are written and read through super first, then the two nested
 * parcelables. The constructor is package-private, so VideoAdBuilder is the way to build one.
 */
package ir.talriza.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.AdType;
import ir.talriza.ad.model.AdModel;
import ir.talriza.banner.model.BannerModel;
import ir.talriza.core.model.TargetModel;

/**
 * A mapped video ad: the ad fields, its video and the banner its player shows.
 */
public final class VideoAd extends AdModel {
	private final VideoAdItem videoModel;
	private final BannerModel bannerModel;

	VideoAd(String impressionId, int adId, TargetModel targetModel, int refreshInterval, AdType adType,
			String priceModel, int errorRefreshInterval, int noContentRefreshInterval, int jsClientVersion,
			boolean disableSdk, String impressionUrl, VideoAdItem videoModel, BannerModel bannerModel) {
		super(impressionId, adId, targetModel, refreshInterval, adType, priceModel, errorRefreshInterval,
				noContentRefreshInterval, jsClientVersion, disableSdk, impressionUrl);
		this.videoModel = videoModel;
		this.bannerModel = bannerModel;
	}

	/**
	 * Reads the superclass fields first, then the video and the banner, as writeToParcel writes.
	 */
	private VideoAd(Parcel in) {
		super(in);
		// Each nested read passes its own class's loader so the Parcelable class can be found when
		// the ad is rebuilt in the player.
		this.videoModel = in.readParcelable(VideoAdItem.class.getClassLoader());
		this.bannerModel = in.readParcelable(BannerModel.class.getClassLoader());
	}

	public static final Parcelable.Creator<VideoAd> CREATOR = new Parcelable.Creator<VideoAd>() {
		@Override
		public VideoAd createFromParcel(Parcel in) {
			return new VideoAd(in);
		}

		@Override
		public VideoAd[] newArray(int size) {
			return new VideoAd[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// writeParcelable records the class name with the value, so a null item or banner is
		// written and read back as null.
		dest.writeParcelable(videoModel, flags);
		dest.writeParcelable(bannerModel, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public VideoAdItem getVideoModel() {
		return videoModel;
	}

	public BannerModel getBannerModel() {
		return bannerModel;
	}
}
