/*
 * Holds one banner ad's click, view and close URLs, its width and height and its content string,
 * parsed from a JSON object or restored from a Parcel. JSON input goes through
 * BannerEntityBuilder, while Parcel input goes through BannerEntityCreator into the Parcel
 * constructor. writeToParcel and that constructor must keep the same field order. Every field is
 * final, so an instance never changes after creation.
 */
package ir.talriza.banner.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner entity.
 */
public class BannerEntity implements Parcelable {
    private final String bannerClickUrl;
    private final String bannerViewUrl;
    private final String bannerCloseUrl;
    private final int bannerWidth;
    private final int bannerHeight;
    private final String bannerContent;


    /**
     * Package-private, so code outside this package gets instances through BannerEntityBuilder,
     * fromJson or the Parcel creator.
     */
    BannerEntity(final String bannerClickUrl, final String bannerViewUrl, final String bannerCloseUrl,
                 final int bannerWidth, final int bannerHeight, final String bannerContent) {
        this.bannerClickUrl = bannerClickUrl;
        this.bannerViewUrl = bannerViewUrl;
        this.bannerCloseUrl = bannerCloseUrl;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.bannerContent = bannerContent;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Fields are written as click, view, close, width, height, content. The Parcel constructor
        // reads them in this exact order, so reordering either side shifts every later value.
        dest.writeString(this.bannerClickUrl);
        dest.writeString(this.bannerViewUrl);
        dest.writeString(this.bannerCloseUrl);
        dest.writeInt(this.bannerWidth);
        dest.writeInt(this.bannerHeight);
        dest.writeString(this.bannerContent);
    }

    protected BannerEntity(final Parcel in) {
        this.bannerClickUrl = in.readString();
        this.bannerViewUrl = in.readString();
        this.bannerCloseUrl = in.readString();
        this.bannerWidth = in.readInt();
        this.bannerHeight = in.readInt();
        this.bannerContent = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public static final Creator<BannerEntity> CREATOR = new BannerEntityCreator();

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

    /**
     * Creates the BannerEntity from JSON raw string.
     *
     * @param json raw json string.
     *
     * @return the BannerEntity.
     */
    public static BannerEntity fromJson(final String json) {
        // Stays null when parsing fails, so callers get null rather than an exception for
        // malformed JSON or a missing field.
        BannerEntity bannerEntity = null;

        try {
            final JSONObject jsonObject = new JSONObject(json);
            bannerEntity = BannerEntity.fromJson(jsonObject);
        } catch (final JSONException e) {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "BannerEntity fromJson error, " +
                    (e.getMessage() != null ? e.getMessage() : ""));
        }

        return bannerEntity;
    }

    /**
     * Creates the BannerEntity from JSONObject.
     *
     * @param jsonObject the JSONObject containing the banner.
     *
     * @return the BannerEntity.
     *
     * @throws org.json.JSONException if a field is missed.
     */
    public static BannerEntity fromJson(final JSONObject jsonObject) throws JSONException {
        // Every field is read with getString or getInt, so a missing or mistyped key throws
        // JSONException to the caller. The order of the builder calls has no effect on the result.
        return new BannerEntityBuilder()
                .setClickUrl(jsonObject.getString("clickUrl"))
                .setCloseUrl(jsonObject.getString("closeUrl"))
                .setContent(jsonObject.getString("bannerContent"))
                .setHeight(jsonObject.getInt("height"))
                .setViewUrl(jsonObject.getString("viewUrl"))
                .setWidth(jsonObject.getInt("width"))
                .create();
    }
}
