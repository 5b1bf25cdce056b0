/*
 * Immutable click target for the ad views: the app link, the market list and a fallback url.
 * TargetModelMapper fills it through the Builder from a TargetEntity, and it passes between
 * components as a Parcelable whose write and read order must match.
 */
package ir.talriza.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.core.IBuilder;

import java.util.List;

/**
 * Where a click on an ad leads; see Intents.handleDeepLinking for the order the app link, the
 * markets and the fallback url are tried in.
 */
public class TargetModel implements Parcelable {
    private final AppModel appModel;
    /**
     * Null when the mapper got no market list; otherwise in the entity's order, with a null entry
     * for each null link.
     */
    private final List<MarketModel> marketModel;
    private final String fallbackUrl;

    private TargetModel(AppModel appModel, List<MarketModel> marketModel, String fallbackUrl) {
        this.appModel = appModel;
        this.marketModel = marketModel;
        this.fallbackUrl = fallbackUrl;
    }

    /**
     * Reads in the order writeToParcel writes: app, markets, fallback url. A null list stays null.
     */
    protected TargetModel(Parcel in) {
        // The app was written with writeParcelable, which records its class, so reading needs
        // AppModel's class loader.
        this.appModel = in.readParcelable(AppModel.class.getClassLoader());
        this.marketModel = in.createTypedArrayList(MarketModel.CREATOR);
        this.fallbackUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.appModel, flags);
        // Each entry uses MarketModel's own writeToParcel, which matches createTypedArrayList when
        // reading.
        dest.writeTypedList(this.marketModel);
        dest.writeString(this.fallbackUrl);
    }

    /**
     * Needed so that a TargetModel inside an Intent or Bundle can be read back as this type.
     */
    public static final Creator<TargetModel> CREATOR = new Creator<TargetModel>() {
        @Override
        public TargetModel createFromParcel(Parcel in) {
            return new TargetModel(in);
        }

        @Override
        public TargetModel[] newArray(int size) {
            return new TargetModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public List<MarketModel> getMarketModel() {
        return marketModel;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    /**
     * Fields never set stay null.
     */
    public static class Builder implements IBuilder<TargetModel> {
        private AppModel appModel;
        private List<MarketModel> marketModel;
        private String fallbackUrl;

        public Builder setAppModel(AppModel appModel) {
            this.appModel = appModel;
            return this;
        }

        public Builder setMarketModel(List<MarketModel> marketModel) {
            this.marketModel = marketModel;
            return this;
        }

        public Builder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        @Override
        public TargetModel build() {
            // The constructor is private, so apart from parcels this Builder is the only way to
            // make a TargetModel.
            return new TargetModel(appModel, marketModel, fallbackUrl);
        }
    }
}
