/*
 * Holds one banner's content, its click, view and close URLs, and its width and height, none of
 * which can change once it is built. It is Parcelable so that it can travel inside a
 * BannerAdModel. writeToParcel and the Parcel constructor share one fixed field order, and CREATOR
 * rebuilds instances.
 */
package ir.talriza.banner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable {
    private final String bannerContent;
    private final String bannerClickUrl;
    private final String bannerViewUrl;
    private final String bannerCloseUrl;
    private final int bannerWidth;
    private final int bannerHeight;

    /**
     * Takes bannerContent last, after width and height, unlike the field order; BannerModelBuilder
     * passes it in that position.
     */
    BannerModel(String bannerClickUrl, String bannerViewUrl, String bannerCloseUrl, int bannerWidth, int bannerHeight, String bannerContent) {
        this.bannerClickUrl = bannerClickUrl;
        this.bannerViewUrl = bannerViewUrl;
        this.bannerCloseUrl = bannerCloseUrl;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.bannerContent = bannerContent;
    }

    /**
     * Reads the click, view and close URLs, then width, then height, then content, in exactly the
     * order writeToParcel writes them; any change to one side must also be made to the other.
     */
    protected BannerModel(Parcel in) {
        this.bannerClickUrl = in.readString();
        this.bannerViewUrl = in.readString();
        this.bannerCloseUrl = in.readString();
        this.bannerWidth = in.readInt();
        this.bannerHeight = in.readInt();
        this.bannerContent = in.readString();
    }

    public static final Creator<BannerModel> CREATOR = new BannerModelCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bannerClickUrl);
        dest.writeString(this.bannerViewUrl);
        dest.writeString(this.bannerCloseUrl);
        dest.writeInt(this.bannerWidth);
        dest.writeInt(this.bannerHeight);
        dest.writeString(this.bannerContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBannerClickUrl() {
        return bannerClickUrl;
    }

    public String getBannerViewUrl() {
        return bannerViewUrl;
    }

    public String getBannerCloseUrl() {
        return bannerCloseUrl;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public String getBannerContent() {
        return bannerContent;
    }
}
