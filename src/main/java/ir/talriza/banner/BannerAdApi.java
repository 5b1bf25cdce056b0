/*
 * Callbacks the banner presenter uses to report a fetched ad, no content, an error, or a loaded js
 * client.
 */
package ir.talriza.banner;

import ir.talriza.banner.model.BannerAdModel;

/**
 * What the banner presenter reports back to its banner.
 */
public interface BannerAdApi {
    void onFetchBannerAd(BannerAdModel bannerAdModel);

    void onFetchBannerAdNoContent();

    void onFetchBannerAdError(int code, String message);

    void onFetchJsClient();
}
