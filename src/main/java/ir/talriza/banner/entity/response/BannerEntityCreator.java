/*
 * Rebuilds BannerEntity instances from a Parcel through its Parcel constructor, and allocates
 * arrays of them, for Android's Parcelable machinery.
 */
package ir.talriza.banner.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerEntityCreator implements Parcelable.Creator<BannerEntity> {
    @Override
    public final BannerEntity[] newArray(final int size) {
        return new BannerEntity[size];
    }

    @Override
    public final BannerEntity createFromParcel(final Parcel in) {
        return new BannerEntity(in);
    }
}
