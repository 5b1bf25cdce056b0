/*
 * Extends the base ad model with a nested BannerModel so that a whole banner ad can be passed
 * between Android components through a Parcel. Its parcel form holds the superclass fields first
 * and the banner after them. CREATOR gives the platform the Parcelable.Creator it needs to rebuild
 * instances.
 */
package ir.talriza.banner.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.AdType;
import ir.talriza.ad.model.AdModel;
import ir.talriza.core.model.TargetModel;

public class BannerAdModel extends AdModel {

    /**
     * May be null, because BannerModelMapper returns null when the response has no banner entity.
     */
    private final BannerModel bannerModel;

    BannerAdModel(String impressionId,
                  int adId,
                  TargetModel targetModel,
                  int refreshInterval,
                  AdType adType,
                  String priceModel,
                  BannerModel bannerModel,
                  int errorRefreshInterval,
                  int noContentRefreshInterval,
                  int jsClientVersion,
                  boolean disableSdk,
                  String impressionUrl){
        super(impressionId, adId, targetModel, refreshInterval, adType, priceModel, errorRefreshInterval, noContentRefreshInterval, jsClientVersion, disableSdk, impressionUrl);
        this.bannerModel = bannerModel;
    }

    /**
     * Reads the superclass fields first and the banner last, the same order writeToParcel uses;
     * reading them in another order would misalign every value.
     */
    protected BannerAdModel(Parcel in) {
        super(in);
        this.bannerModel = in.readParcelable(BannerModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<BannerAdModel> CREATOR = new BannerAdModelCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.bannerModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BannerModel getBannerModel() {
        return bannerModel;
    }
}
