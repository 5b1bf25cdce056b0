/*
 * Collects a banner ad's fields one setter at a time and turns them into a BannerAdModel, which
 * works because it shares the model's package-private constructor. Each setter stores its argument
 * and returns the same builder so that calls can be chained, as BannerAdModelMapper does.
 */
package ir.talriza.banner.model;

import ir.talriza.ad.AdType;
import ir.talriza.core.IBuilder;
import ir.talriza.core.model.TargetModel;

public class BannerAdModelBuilder implements IBuilder<BannerAdModel> {
    /**
     * Fields left unset reach the model as Java defaults: null for objects, 0 for ints and false
     * for disableSdk.
     */
    private BannerModel bannerModel;
    private String impressionId;
    private int adId;
    private TargetModel targetModel;
    private int refreshInterval;
    private AdType adType;
    private String priceModel;
    private int errorRefreshInterval;
    private int noContentRefreshInterval;
    private int jsClientVersion;
    private boolean disableSdk;
    private String impressionUrl;

    public BannerAdModelBuilder setBannerModel(BannerModel bannerModel) {
        this.bannerModel = bannerModel;
        return this;
    }

    public BannerAdModelBuilder setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public BannerAdModelBuilder setAdId(int adId) {
        this.adId = adId;
        return this;
    }

    public BannerAdModelBuilder setTargetModel(TargetModel targetModel) {
        this.targetModel = targetModel;
        return this;
    }

    public BannerAdModelBuilder setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
        return this;
    }

    public BannerAdModelBuilder setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public BannerAdModelBuilder setPriceModel(String priceModel) {
        this.priceModel = priceModel;
        return this;
    }

    public BannerAdModelBuilder setErrorRefreshInterval(int errorRefreshInterval) {
        this.errorRefreshInterval = errorRefreshInterval;
        return this;
    }

    public BannerAdModelBuilder setNoContentRefreshInterval(int noContentRefreshInterval) {
        this.noContentRefreshInterval = noContentRefreshInterval;
        return this;
    }

    public BannerAdModelBuilder setJsClientVersion(int jsClientVersion) {
        this.jsClientVersion = jsClientVersion;
        return this;
    }

    public BannerAdModelBuilder setDisableSdk(boolean disableSdk) {
        this.disableSdk = disableSdk;
        return this;
    }

    public BannerAdModelBuilder setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
        return this;
    }

    @Override
    public BannerAdModel build() {
        // The arguments follow the constructor's order, not this class's field order, so
        // bannerModel goes seventh, after priceModel. Swapping two same-typed ints, such as the
        // three refresh intervals, would still compile but store the wrong values. Each call
        // builds a new model from the current fields, so the builder can be changed and built
        // again.
        return new BannerAdModel(impressionId, adId, targetModel, refreshInterval, adType, priceModel, bannerModel, errorRefreshInterval, noContentRefreshInterval, jsClientVersion, disableSdk, impressionUrl);
    }
}
