/*
 * Parsed form of a reply's click target, passed between components as a Parcelable. fromJson
 * builds it from JSON, turning each link object into a Link, and TargetModelMapper later turns it
 * into a TargetModel. The nested Link holds one url and package pair, and both classes write and
 * read their fields in one fixed order.
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a click on an ad leads: the advertised app's link, the markets that offer it and a
 * fallback url opened when neither can be handled.
 */
public class TargetEntity implements Parcelable {
    /**
     * Null when the JSON has no app object.
     */
    private final Link app;
    /**
     * Never null when built by fromJson; keeps the order of the JSON array.
     */
    private final List<Link> markets;
    private final String fallbackUrl;

    TargetEntity(Link app, List<Link> markets, String fallbackUrl) {
        this.app = app;
        this.markets = markets;
        this.fallbackUrl = fallbackUrl;
    }

    /**
     * Reads in the order writeToParcel writes: app, markets, fallback url.
     */
    protected TargetEntity(Parcel in) {
        // writeParcelable records the class name, so reading needs Link's class loader; a null app
        // reads back as null.
        this.app = in.readParcelable(Link.class.getClassLoader());
        // Matches writeTypedList; a null list reads back as null.
        this.markets = in.createTypedArrayList(Link.CREATOR);
        this.fallbackUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.app, flags);
        dest.writeTypedList(this.markets);
        dest.writeString(this.fallbackUrl);
    }

    /**
     * Lets Android rebuild the target from a parcel, while Link's own CREATOR rebuilds each
     * market.
     */
    public static final Creator<TargetEntity> CREATOR = new Creator<TargetEntity>() {
        @Override
        public TargetEntity createFromParcel(Parcel in) {
            return new TargetEntity(in);
        }

        @Override
        public TargetEntity[] newArray(int size) {
            return new TargetEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Link getApp() {
        return app;
    }

    public List<Link> getMarkets() {
        return markets;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    /**
     * Reads the "target" object: {"app": link, "markets": [link, ...], "fallbackUrl": str}, each
     * link {"url": str, "packageName": str}. A missing app is null, missing markets an empty list,
     * a missing string "".
     *
     * @throws org.json.JSONException if a market is not an object.
     */
    public static TargetEntity fromJson(JSONObject jsonObject) throws JSONException {
        // optJSONObject and optJSONArray return null for a missing key or a value of another type,
        // so both cases fall into the null app and empty market branches.
        JSONObject appJson = jsonObject.optJSONObject("app");
        JSONArray marketsJson = jsonObject.optJSONArray("markets");
        List<Link> markets = new ArrayList<>();
        if (marketsJson != null) {
            for (int i = 0; i < marketsJson.length(); i++) {
                // E.g. [{"url":"u1","packageName":"p1"},{"url":"u2"}] gives Link(u1, p1) and then
                // Link(u2, "").
                markets.add(Link.fromJson(marketsJson.getJSONObject(i)));
            }
        }
        // fallbackUrl becomes "" when absent, never null.
        return new TargetEntity(appJson != null ? Link.fromJson(appJson) : null, markets,
                jsonObject.optString("fallbackUrl"));
    }

    /**
     * A url and the package that should open it: the app link or one market.
     */
    public static class Link implements Parcelable {
        private final String url;
        private final String packageName;

        Link(String url, String packageName) {
            this.url = url;
            this.packageName = packageName;
        }

        /**
         * Reads url and then packageName, the order writeToParcel writes them.
         */
        protected Link(Parcel in) {
            this.url = in.readString();
            this.packageName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.packageName);
        }

        public static final Creator<Link> CREATOR = new Creator<Link>() {
            @Override
            public Link createFromParcel(Parcel in) {
                return new Link(in);
            }

            @Override
            public Link[] newArray(int size) {
                return new Link[size];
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

        static Link fromJson(JSONObject jsonObject) {
            // optString turns a missing key into "", so a Link parsed here never holds null
            // strings.
            return new Link(jsonObject.optString("url"), jsonObject.optString("packageName"));
        }
    }
}
