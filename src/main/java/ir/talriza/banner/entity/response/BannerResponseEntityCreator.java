/*
 * Lets Android rebuild BannerResponseEntity objects from a Parcel through the protected Parcel
 * constructor, and create arrays of them.
 */
package ir.talriza.banner.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerResponseEntityCreator implements Parcelable.Creator<BannerResponseEntity> {
    @Override
    public final BannerResponseEntity[] newArray(final int size) {
        return new BannerResponseEntity[size];
    }

    @Override
    public final BannerResponseEntity createFromParcel(final Parcel in) {
        return new BannerResponseEntity(in);
    }
}
