/*
 * Mutable, chainable collector for the thirteen VideoAd fields: each setter stores one value and
 * returns this, and create passes them all to the package-private VideoAd constructor. Nothing is
 * checked, and the builder can be reused; each create makes a new VideoAd from the current values,
 * sharing the same item, banner and target references.
 */
package ir.talriza.video.model;

import ir.talriza.ad.AdType;
import ir.talriza.banner.model.BannerModel;
import ir.talriza.core.model.TargetModel;

/**
 * Fields never set stay null, 0 or false.
 */
public final class VideoAdBuilder {
	private VideoAdItem adItem;
	private BannerModel banner;
	private String priceModel;
	private TargetModel target;
	private int adId;
	/**
	 * Left null, it makes VideoAdInfo's isClosable, isSkippable and isRewarded all false.
	 */
	private AdType adType;
	private String impressionId;
	/**
	 * Left at 0, BaseVideoAd uses its default fetch interval, since it only takes values above
	 * zero.
	 */
	private int refreshInterval;
	private int errorRefreshInterval;
	private int noContentRefreshInterval;
	private int jsClientVersion;
	private boolean disableSdk;
	private String impressionUrl;

	public VideoAdBuilder setAdItem(VideoAdItem adItem) {
		this.adItem = adItem;
		return this;
	}

	public VideoAdBuilder setBanner(BannerModel banner) {
		this.banner = banner;
		return this;
	}

	public VideoAdBuilder setPriceModel(String priceModel) {
		this.priceModel = priceModel;
		return this;
	}

	public VideoAdBuilder setTarget(TargetModel target) {
		this.target = target;
		return this;
	}

	public VideoAdBuilder setAdId(int adId) {
		this.adId = adId;
		return this;
	}

	public VideoAdBuilder setAdType(AdType adType) {
		this.adType = adType;
		return this;
	}

	public VideoAdBuilder setImpressionId(String impressionId) {
		this.impressionId = impressionId;
		return this;
	}

	public VideoAdBuilder setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
		return this;
	}

	public VideoAdBuilder setErrorRefreshInterval(int errorRefreshInterval) {
		this.errorRefreshInterval = errorRefreshInterval;
		return this;
	}

	public VideoAdBuilder setNoContentRefreshInterval(int noContentRefreshInterval) {
		this.noContentRefreshInterval = noContentRefreshInterval;
		return this;
	}

	public VideoAdBuilder setJsClientVersion(int jsClientVersion) {
		this.jsClientVersion = jsClientVersion;
		return this;
	}

	public VideoAdBuilder setDisableSdk(boolean disableSdk) {
		this.disableSdk = disableSdk;
		return this;
	}

	public VideoAdBuilder setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
		return this;
	}

	public VideoAd create() {
		// The call is positional and its order differs from the field declarations, with
		// impressionId first and the item and banner last; keep it matched to the constructor.
		return new VideoAd(impressionId, adId, target, refreshInterval, adType, priceModel, errorRefreshInterval,
				noContentRefreshInterval, jsClientVersion, disableSdk, impressionUrl, adItem, banner);
	}
}
