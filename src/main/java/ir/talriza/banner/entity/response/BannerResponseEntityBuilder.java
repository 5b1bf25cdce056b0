package ir.talriza.banner.entity.response;

import ir.talriza.core.IBuilder;
import ir.talriza.core.entity.response.TargetEntity;

/**
 * the builder class for BannerResponseEntity.
 */
public final class BannerResponseEntityBuilder implements IBuilder {
    /**
     * Status is the only value required up front. Every other field keeps its Java default (0,
     * null or false) unless its setter is called. No setter checks its argument, so null and
     * negative values pass through unchanged.
     */
    private final int status;
    private String impressionId;
    private int adId;
    private TargetEntity target;
    private int refreshInterval;
    private int adType;
    private String priceModel;
    private BannerEntity bannerEntity;
    private int errorRefreshInterval;
    private int noContentRefreshInterval;
    private int jsClientVersion;
    private boolean disableSdk;
    private String impressionUrl;

    /**
     * The status is fixed here and has no setter, so it cannot change after construction.
     */
    public BannerResponseEntityBuilder(final int status) {
        this.status = status;
    }

    /**
     * Sets the banner entity.
     *
     * @param bannerEntity the banner entity.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setBannerEntity(final BannerEntity bannerEntity) {
        this.bannerEntity = bannerEntity;
        return this;
    }

    /**
     * Sets the impression id.
     *
     * @param impressionId impression id.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setImpressionId(final String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    /**
     * Sets the ad id.
     *
     * @param adId ad id.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setAdId(final int adId) {
        this.adId = adId;
        return this;
    }

    /**
     * Sets the target entity.
     *
     * @param target target entity.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setTarget(final TargetEntity target) {
        this.target = target;
        return this;
    }

    /**
     * Sets the refresh interval.
     *
     * @param refreshInterval refresh interval.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setRefreshInterval(final int refreshInterval) {
        this.refreshInterval = refreshInterval;
        return this;
    }

    /**
     * Sets ad type.
     *
     * @param adType ad type.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setAdType(final int adType) {
        this.adType = adType;
        return this;
    }

    /**
     * Sets the price model.
     *
     * @param priceModel price model.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setPriceModel(final String priceModel) {
        this.priceModel = priceModel;
        return this;
    }

    /**
     * Sets the error refresh interval.
     *
     * @param errorRefreshInterval error refresh interval.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setErrorRefreshInterval(final int errorRefreshInterval) {
        this.errorRefreshInterval = errorRefreshInterval;
        return this;
    }

    /**
     * Sets the no content refresh interval.
     *
     * @param noContentRefreshInterval no content refresh interval.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setNoContentRefreshInterval(final int noContentRefreshInterval) {
        this.noContentRefreshInterval = noContentRefreshInterval;
        return this;
    }

    /**
     * Sets the js client version.
     *
     * @param jsClientVersion js client version.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setJsClientVersion(final int jsClientVersion) {
        this.jsClientVersion = jsClientVersion;
        return this;
    }

    /**
     * Sets the disable sdk flag.
     *
     * @param disableSdk the disable sdk flag.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setDisableSdk(final boolean disableSdk) {
        this.disableSdk = disableSdk;
        return this;
    }

    /**
     * Sets the impression url.
     *
     * @param impressionUrl impression url.
     *
     * @return this builder instance
     */
    public final BannerResponseEntityBuilder setImpressionUrl(final String impressionUrl) {
        this.impressionUrl = impressionUrl;
        return this;
    }

    /**
     * Creates and gets the BannerResponseEntity.
     *
     * @return the BannerResponseEntity.
     */
    public final BannerResponseEntity create() {
        // Arguments are positional and must follow BannerResponseEntity's constructor: status,
        // impressionId, adId, target, refreshInterval, adType, priceModel, bannerEntity,
        // errorRefreshInterval, noContentRefreshInterval, jsClientVersion, disableSdk,
        // impressionUrl. Many are int, so a swapped pair compiles and silently mixes values. Each
        // call returns a new entity.
        return new BannerResponseEntity(this.status, this.impressionId, adId, target, refreshInterval, adType, priceModel,
                this.bannerEntity, this.errorRefreshInterval, this.noContentRefreshInterval, this.jsClientVersion,
                this.disableSdk, this.impressionUrl);
    }

    @Override
    public final Object build() {
        return create();
    }
}
