package ir.talriza.banner.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BannerAdModel instances from a Parcel through the protected constructor, and creates
 * typed arrays of the requested size for the platform.
 */
final class BannerAdModelCreator implements Parcelable.Creator<BannerAdModel> {
    @Override
    public final BannerAdModel[] newArray(int size) {
        return new BannerAdModel[size];
    }

    @Override
    public final BannerAdModel createFromParcel(Parcel in) {
        return new BannerAdModel(in);
    }
}
