/*
 * Immutable url and package pair for one market. MarketModelMapper makes it, TargetModel keeps it
 * in its market list, and it parcels like AppModel, url first.
 */
package ir.talriza.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A market that offers the advertised app: its link and the market app's package.
 */
public class MarketModel implements Parcelable {
    private final String url;
    private final String packageName;

    public MarketModel(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }

    /**
     * The field order must mirror writeToParcel, since a Parcel holds values without names.
     */
    protected MarketModel(Parcel in) {
        this.url = in.readString();
        this.packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.packageName);
    }

    /**
     * TargetModel's createTypedArrayList uses this to rebuild each market in its list.
     */
    public static final Creator<MarketModel> CREATOR = new Creator<MarketModel>() {
        @Override
        public MarketModel createFromParcel(Parcel in) {
            return new MarketModel(in);
        }

        @Override
        public MarketModel[] newArray(int size) {
            return new MarketModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }
}
