package ir.talriza.banner.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets the platform rebuild BannerModel instances from a Parcel through the protected constructor,
 * and create BannerModel arrays of a requested size.
 */
final class BannerModelCreator implements Parcelable.Creator<BannerModel> {
    @Override
    public final BannerModel[] newArray(int size) {
        return new BannerModel[size];
    }

    @Override
    public final BannerModel createFromParcel(Parcel in) {
        return new BannerModel(in);
    }
}
