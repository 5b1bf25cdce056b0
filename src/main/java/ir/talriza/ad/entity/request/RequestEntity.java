/*
 * Holds one ad container's request fields and renders them as the JSON body that fetch and event
 * jobs post. generate reads the package name from the context, and extras is the only field that
 * can change after creation. BannerAdPresenterImpl calls toString when it schedules a job, so a
 * setExtras call affects only requests scheduled later.
 */
package ir.talriza.ad.entity.request;

import android.content.Context;

import ir.talriza.ad.AdContainerType;
import ir.talriza.core.BuildConfig;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad request sent to the ad server; {@link #toString()} is the JSON body posted.
 */
public class RequestEntity {
    private final String appToken;
    private final String adContainerToken;
    private final AdContainerType adContainerType;
    private final boolean testMode;
    private final String packageName;
    private String extras;

    private RequestEntity(String appToken, String adContainerToken, AdContainerType adContainerType,
                          boolean testMode, String packageName, String extras) {
        this.appToken = appToken;
        this.adContainerToken = adContainerToken;
        this.adContainerType = adContainerType;
        this.testMode = testMode;
        this.packageName = packageName;
        this.extras = extras;
    }

    /**
     * Builds the request of one ad container; the package name is read from the context.
     */
    public static RequestEntity generate(Context context, String appToken, String adContainerToken,
                                         AdContainerType adContainerType, boolean testMode, String extras) {
        return new RequestEntity(appToken, adContainerToken, adContainerType, testMode, context.getPackageName(), extras);
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * @return the JSON request body; null extras are left out
     */
    @Override
    public String toString() {
        // LinkedHashMap keeps the keys in insertion order when they are handed to JSONObject.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appToken", appToken);
        body.put("adContainerToken", adContainerToken);
        // The container type goes as its code, for example 1 for BANNER and 2 for
        // FULLSCREEN_BANNER.
        body.put("adContainerType", adContainerType.getCode());
        body.put("testMode", testMode);
        if (extras != null) body.put("extras", extras);
        // sdkVersion and sdkType come from the core BuildConfig, not from the app's.
        body.put("sdkVersion", BuildConfig.VERSION_CODE);
        body.put("sdkType", BuildConfig.SDK_TYPE);
        body.put("packageName", packageName);
        return new JSONObject(body).toString();
    }
}
