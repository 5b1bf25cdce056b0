/*
 * Immutable url and package pair for the advertised app. AppModelMapper builds it from a
 * TargetEntity.Link, and it is passed between components as a Parcelable.
 */
package ir.talriza.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The advertised app's link and its package: opened when the device can handle it.
 */
public class AppModel implements Parcelable {
    private final String url;
    private final String packageName;

    public AppModel(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }

    /**
     * Reads url and then packageName, the order writeToParcel writes them; changing only one side
     * would swap the two values.
     */
    protected AppModel(Parcel in) {
        this.url = in.readString();
        this.packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.packageName);
    }

    /**
     * Lets Android rebuild the model from a parcel, as TargetModel does when it reads its app.
     */
    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel in) {
            return new AppModel(in);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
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
