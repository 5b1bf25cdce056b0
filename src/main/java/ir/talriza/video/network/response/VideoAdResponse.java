/*
 * Parses the server's JSON reply into an AdResponseEntity subclass and carries it as a Parcelable,
 * the form in which BaseVideoAd receives it in a broadcast extra before mapping it. fromJson steps
 * from the top-level object into data and hands the target, video and banner objects to their own
 * fromJson methods. Both nested parcelables are read with their own class loader so they can be
 * rebuilt.
 */
package ir.talriza.video.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.entity.response.AdResponseEntity;
import ir.talriza.banner.entity.response.BannerEntity;
import ir.talriza.core.Constant;
import ir.talriza.core.entity.response.TargetEntity;
import ir.talriza.video.entity.response.VideoAdData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video ad reply: the ad fields, its "video" object and the "banner" its player shows.
 */
public final class VideoAdResponse extends AdResponseEntity {
	private final VideoAdData videoData;
	private final BannerEntity bannerEntity;

	private VideoAdResponse(int status, String impressionId, int adId, TargetEntity target, int refreshInterval,
			int adType, String priceModel, int errorRefreshInterval, int noContentRefreshInterval,
			int jsClientVersion, boolean disableSdk, String impressionUrl, VideoAdData videoData,
			BannerEntity bannerEntity) {
		super(status, impressionId, adId, target, refreshInterval, adType, priceModel, errorRefreshInterval,
				noContentRefreshInterval, jsClientVersion, disableSdk, impressionUrl);
		this.videoData = videoData;
		this.bannerEntity = bannerEntity;
	}

	/**
	 * Reads the parent fields first, then the video and the banner, as writeToParcel writes.
	 */
	private VideoAdResponse(Parcel in) {
		super(in);
		this.videoData = in.readParcelable(VideoAdData.class.getClassLoader());
		this.bannerEntity = in.readParcelable(BannerEntity.class.getClassLoader());
	}

	public static final Parcelable.Creator<VideoAdResponse> CREATOR = new Parcelable.Creator<VideoAdResponse>() {
		@Override
		public VideoAdResponse createFromParcel(Parcel in) {
			return new VideoAdResponse(in);
		}

		@Override
		public VideoAdResponse[] newArray(int size) {
			return new VideoAdResponse[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(videoData, flags);
		dest.writeParcelable(bannerEntity, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public VideoAdData getVideoData() {
		return videoData;
	}

	public BannerEntity getBannerEntity() {
		return bannerEntity;
	}

	/**
	 * Reads the reply's "status" and "data"; "adType", "target", "video" and "banner" are required
	 * in data (JSONException when missing), other missing fields read as "", 0 or false.
	 */
	public static VideoAdResponse fromJson(String rawJson) throws JSONException {
		// Malformed text throws JSONException here, before any field is read.
		final JSONObject json = new JSONObject(rawJson);
		// data must be a JSON object; if it is missing or another type, the whole parse fails.
		final JSONObject data = json.getJSONObject(Constant.RESPONSE_FIELD_DATA);
		// status is read with getInt, so a missing or non-numeric status throws, unlike the opt
		// fields. Example: data without refreshInterval gives 0, which BaseVideoAd then replaces
		// with its default.
		return new VideoAdResponse(json.getInt(Constant.RESPONSE_FIELD_STATUS),
				data.optString(Constant.RESPONSE_FIELD_IMPRESSION_ID), data.optInt(Constant.RESPONSE_FIELD_AD_ID),
				TargetEntity.fromJson(data.getJSONObject(Constant.RESPONSE_FIELD_TARGET)),
				data.optInt(Constant.RESPONSE_FIELD_REFRESH_INTERVAL), data.getInt(Constant.RESPONSE_FIELD_AD_TYPE),
				data.optString(Constant.RESPONSE_FIELD_PRICE_MODEL), data.optInt(Constant.RESPONSE_FIELD_ERROR_REFRESH_INTERVAL),
				data.optInt(Constant.RESPONSE_FIELD_NO_CONTENT_REFRESH_INTERVAL),
				data.optInt(Constant.RESPONSE_FIELD_JS_CLIENT_VERSION), data.optBoolean(Constant.RESPONSE_FIELD_DISABLE_SDK),
				data.optString(Constant.RESPONSE_FIELD_IMPRESSION_URL),
				VideoAdData.fromJson(data.getJSONObject(Constant.RESPONSE_FIELD_VIDEO)),
				BannerEntity.fromJson(data.getJSONObject(Constant.RESPONSE_FIELD_BANNER)));
	}
}
