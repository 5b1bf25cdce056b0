/*
 * Holds the fields every ad reply carries and moves them through a Parcel, so a reply can arrive
 * as a parcelable extra in BannerAdPresenterImpl.onReceiveMessage. The Parcel constructor and
 * writeToParcel must list the fields in the same order, with the status first through the
 * superclass. A subclass reads and writes its own payload after calling these. The ad type stays a
 * raw code here.
 */
package ir.talriza.ad.entity.response;

import android.os.Parcel;

import ir.talriza.core.entity.response.ResponseEntity;
import ir.talriza.core.entity.response.TargetEntity;

/**
 * The fields every ad reply shares. Subclasses add their payload and write it after these.
 */
public abstract class AdResponseEntity extends ResponseEntity {
    private final String impressionId;
    private final int adId;
    private final TargetEntity targetEntity;
    private final int refreshInterval;
    private final int adType;
    private final String priceModel;
    private final int errorRefreshInterval;
    private final int noContentRefreshInterval;
    private final int jsClientVersion;
    private final boolean disableSdk;
    private final String impressionUrl;

    protected AdResponseEntity(int status, String impressionId, int adId, TargetEntity targetEntity,
                               int refreshInterval, int adType, String priceModel, int errorRefreshInterval,
                               int noContentRefreshInterval, int jsClientVersion, boolean disableSdk,
                               String impressionUrl) {
        super(status);
        this.impressionId = impressionId;
        this.adId = adId;
        this.targetEntity = targetEntity;
        this.refreshInterval = refreshInterval;
        this.adType = adType;
        this.priceModel = priceModel;
        this.errorRefreshInterval = errorRefreshInterval;
        this.noContentRefreshInterval = noContentRefreshInterval;
        this.jsClientVersion = jsClientVersion;
        this.disableSdk = disableSdk;
        this.impressionUrl = impressionUrl;
    }

    /**
     * Reads the status, then these fields in the order writeToParcel writes them.
     */
    protected AdResponseEntity(Parcel in) {
        super(in);
        this.impressionId = in.readString();
        this.adId = in.readInt();
        // The TargetEntity class loader lets the nested parcelable be rebuilt; a null target is
        // written as null and read back as null.
        this.targetEntity = in.readParcelable(TargetEntity.class.getClassLoader());
        this.refreshInterval = in.readInt();
        this.adType = in.readInt();
        this.priceModel = in.readString();
        this.errorRefreshInterval = in.readInt();
        this.noContentRefreshInterval = in.readInt();
        this.jsClientVersion = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads as true.
        this.disableSdk = in.readByte() != 0;
        this.impressionUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status is written first, so super(in) in the Parcel constructor reads it back before
        // these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.impressionId);
        dest.writeInt(this.adId);
        dest.writeParcelable(this.targetEntity, flags);
        dest.writeInt(this.refreshInterval);
        dest.writeInt(this.adType);
        dest.writeString(this.priceModel);
        dest.writeInt(this.errorRefreshInterval);
        dest.writeInt(this.noContentRefreshInterval);
        dest.writeInt(this.jsClientVersion);
        dest.writeByte((byte) (this.disableSdk ? 1 : 0));
        dest.writeString(this.impressionUrl);
    }

    public String getImpressionId() {
        return impressionId;
    }

    public int getAdId() {
        return adId;
    }

    public TargetEntity getTargetEntity() {
        return targetEntity;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * @return the ad type's code, see AdType.fromCode
     */
    public int getAdType() {
        return adType;
    }

    public String getPriceModel() {
        return priceModel;
    }

    public int getErrorRefreshInterval() {
        return errorRefreshInterval;
    }

    public int getNoContentRefreshInterval() {
        return noContentRefreshInterval;
    }

    public int getJsClientVersion() {
        return jsClientVersion;
    }

    public boolean isDisableSdk() {
        return disableSdk;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }
}
