/*
 * Waits for the jsClient page to finish loading in the banner's WebView, then moves the banner to
 * its next step. If a model is already held, it re-runs onFetchBannerAd so the content is injected
 * into the fresh page. Otherwise it builds the request once and asks the presenter for an ad.
 */
package ir.talriza.banner;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.entity.request.RequestEntity;
import ir.talriza.core.ClientMetadata;
import ir.talriza.core.Constant;

/**
 * This class used for loading jsClient into HtmlWebView
 * In here we know that jsClient is loaded successfully and fetch ad request can be send,
 * and by getting bannerModel successfully and respond related event into jsClient,
 * we can inject data to jsClient
 */
final class JsClientWebViewClient extends WebViewClient {
    final AdadBannerAd banner;

    JsClientWebViewClient(AdadBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "JsClient successfully loaded into banner");
        // Set before onFetchBannerAd runs, so that method's check sees the page as ready and
        // injects the content.
        this.banner.jsClientLoaded = true;

        // BannerAdModel will be load when onFetchBannerAd is called and set it to field,
        // by this we know that presenter has successfully load bannerModel from server

        if (this.banner.bannerAdModel != null) {
            this.banner.onFetchBannerAd(this.banner.bannerAdModel);
        } else {
            // Built only once, with a null last argument, and kept on the banner for all later
            // fetches and events.
            if (this.banner.requestEntity == null)
                this.banner.requestEntity = RequestEntity.generate(
                        this.banner.getContext(),
                        ClientMetadata.getInstance().getAppToken(),
                        this.banner.adContainerToken,
                        this.banner.adContainerType,
                        this.banner.isTestMode(),
                        null);
            this.banner.presenter.fetchAd(this.banner.requestEntity);
        }
    }
}
