/*
 * Represents a banner ad response: the shared ad fields kept by AdResponseEntity plus one
 * BannerEntity. It is parsed from the server's JSON, where status sits at the top level and the
 * other fields sit inside a data object. It can be written to a Parcel and restored from one
 * through BannerResponseEntityCreator.
 */
package ir.talriza.banner.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.entity.response.AdResponseEntity;
import ir.talriza.core.Constant;
import ir.talriza.core.entity.response.TargetEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BannerResponseEntity holds information about a banner received from server.
 */
public class BannerResponseEntity extends AdResponseEntity {
    private final BannerEntity bannerEntity;

    public BannerResponseEntity(final int status, final String impressionId, final int adId, final TargetEntity target,
                                final int refreshInterval, final int adType, final String priceModel, final BannerEntity bannerEntity,
                                final int errorRefreshInterval, final int noContentRefreshInterval, final int jsClientVersion,
                                final boolean disableSdk, final String impressionUrl) {
        // Every field except the banner goes up to AdResponseEntity, and only the BannerEntity is
        // held in this class.
        super(status, impressionId, adId, target, refreshInterval, adType, priceModel, errorRefreshInterval,
                noContentRefreshInterval, jsClientVersion, disableSdk, impressionUrl);
        this.bannerEntity = bannerEntity;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The parent fields are written before the banner. This matches the Parcel constructor,
        // which calls super(in) and then reads the banner, so changing one order without the other
        // misreads the stream.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.bannerEntity, flags);
    }

    protected BannerResponseEntity(final Parcel in) {
        super(in);
        // The BannerEntity class loader lets the Parcel find the BannerEntity CREATOR while
        // unmarshalling.
        this.bannerEntity = in.readParcelable(BannerEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<BannerResponseEntity> CREATOR = new BannerResponseEntityCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public BannerEntity getBannerEntity() {
        return bannerEntity;
    }

    /**
     * Creates a BannerResponseEntity from json string.
     *
     * @param rawJson raw json string.
     *
     * @return the BannerResponseEntity.
     *
     * @throws org.json.JSONException if a field is missed.
     */
    public static BannerResponseEntity fromJson(final String rawJson) throws JSONException {
        // Unlike BannerEntity.fromJson(String), malformed JSON here throws JSONException to the
        // caller instead of returning null.
        final JSONObject jsonObject = new JSONObject(rawJson);
        return BannerResponseEntity.fromJson(jsonObject);
    }

    /**
     * Creates a BannerResponseEntity from a json object.
     *
     * @param jsonObject json object.
     *
     * @return the BannerResponseEntity.
     *
     * @throws org.json.JSONException if a field is missed.
     */
    public static BannerResponseEntity fromJson(final JSONObject jsonObject) throws JSONException {
        // Keys read with get methods are required: status, data, the banner inside data, adType
        // and target, and a missing one throws JSONException. The other keys use opt methods, so
        // an absent one becomes 0, an empty string or false. For example, no refresh interval key
        // gives refreshInterval 0.
        final JSONObject dataJsonObject = jsonObject.getJSONObject(Constant.RESPONSE_FIELD_DATA);

        return new BannerResponseEntityBuilder(jsonObject.getInt(Constant.RESPONSE_FIELD_STATUS))
                .setBannerEntity(BannerEntity.fromJson(dataJsonObject.getJSONObject(Constant.RESPONSE_FIELD_BANNER)))
                .setAdId(dataJsonObject.optInt(Constant.RESPONSE_FIELD_AD_ID))
                .setAdType(dataJsonObject.getInt(Constant.RESPONSE_FIELD_AD_TYPE))
                .setImpressionId(dataJsonObject.optString(Constant.RESPONSE_FIELD_IMPRESSION_ID))
                .setPriceModel(dataJsonObject.optString(Constant.RESPONSE_FIELD_PRICE_MODEL))
                .setRefreshInterval(dataJsonObject.optInt(Constant.RESPONSE_FIELD_REFRESH_INTERVAL))
                .setTarget(TargetEntity.fromJson(dataJsonObject.getJSONObject(Constant.RESPONSE_FIELD_TARGET)))
                .setErrorRefreshInterval(dataJsonObject.optInt(Constant.RESPONSE_FIELD_ERROR_REFRESH_INTERVAL))
                .setNoContentRefreshInterval(dataJsonObject.optInt(Constant.RESPONSE_FIELD_NO_CONTENT_REFRESH_INTERVAL))
                .setJsClientVersion(dataJsonObject.optInt(Constant.RESPONSE_FIELD_JS_CLIENT_VERSION))
                .setDisableSdk(dataJsonObject.optBoolean(Constant.RESPONSE_FIELD_DISABLE_SDK))
                .setImpressionUrl(dataJsonObject.optString(Constant.RESPONSE_FIELD_IMPRESSION_URL))
                .create();
    }
}
