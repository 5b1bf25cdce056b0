/*
 * The mapped form of an ad reply, holding the same fields as AdResponseEntity but with the ad type
 * resolved to an AdType and the target held as a TargetModel. It is parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order, and subclasses append their
 * payload after calling these.
 */
package ir.talriza.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.AdType;
import ir.talriza.core.model.TargetModel;

/**
 * The fields every mapped ad shares. Subclasses add their payload and write it after these.
 */
public abstract class AdModel implements Parcelable {
    private final String impressionId;
    private final int adId;
    private final TargetModel targetModel;
    /**
     * Not final: FullscreenBannerController sets it to -1 by reflection under this name.
     */
    private int refreshInterval;
    private final AdType adType;
    private final String priceModel;
    private final int errorRefreshInterval;
    private final int noContentRefreshInterval;
    private final int jsClientVersion;
    private final boolean disableSdk;
    private final String impressionUrl;

    protected AdModel(String impressionId, int adId, TargetModel targetModel, int refreshInterval, AdType adType,
                      String priceModel, int errorRefreshInterval, int noContentRefreshInterval,
                      int jsClientVersion, boolean disableSdk, String impressionUrl) {
        this.impressionId = impressionId;
        this.adId = adId;
        this.targetModel = targetModel;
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
     * Reads in the order writeToParcel writes. The ad type travels as its name, null as null.
     */
    protected AdModel(Parcel in) {
        this.impressionId = in.readString();
        this.adId = in.readInt();
        // The TargetModel class loader rebuilds the nested parcelable; a null target stays null.
        this.targetModel = in.readParcelable(TargetModel.class.getClassLoader());
        this.refreshInterval = in.readInt();
        String adTypeName = in.readString();
        // valueOf throws IllegalArgumentException for a name that no constant has, so renaming an
        // AdType constant breaks reading parcels written under the old name.
        this.adType = adTypeName != null ? AdType.valueOf(adTypeName) : null;
        this.priceModel = in.readString();
        this.errorRefreshInterval = in.readInt();
        this.noContentRefreshInterval = in.readInt();
        this.jsClientVersion = in.readInt();
        // Any nonzero byte reads as true.
        this.disableSdk = in.readByte() != 0;
        this.impressionUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.impressionId);
        dest.writeInt(this.adId);
        dest.writeParcelable(this.targetModel, flags);
        dest.writeInt(this.refreshInterval);
        // Written as the constant's name, not its code.
        dest.writeString(this.adType != null ? this.adType.name() : null);
        dest.writeString(this.priceModel);
        dest.writeInt(this.errorRefreshInterval);
        dest.writeInt(this.noContentRefreshInterval);
        dest.writeInt(this.jsClientVersion);
        dest.writeByte((byte) (this.disableSdk ? 1 : 0));
        dest.writeString(this.impressionUrl);
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public int getAdId() {
        return adId;
    }

    public TargetModel getTargetModel() {
        return targetModel;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public AdType getAdType() {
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
