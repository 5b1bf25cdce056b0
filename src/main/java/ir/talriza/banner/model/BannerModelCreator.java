package ir.talriza.banner.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs BannerModel.CREATOR. newArray returns an array of nulls.
 */
final class BannerModelCreator implements Parcelable.Creator<BannerModel> {
    @Override
    public final BannerModel[] newArray(int i) {
        return (new BannerModel[i]);
    }

    @Override
    public final BannerModel createFromParcel(Parcel paramParcel) {
        return (new BannerModel(paramParcel));
    }
}
