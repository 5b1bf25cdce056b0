/*
 * Runnable that AdadBannerAd.loadBannerContent posts to the view, so the javascript: URL carrying
 * the banner content is loaded into the WebView on the UI thread.
 */
package ir.talriza.banner;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.Constant;

final class LoadBannerContentTask implements Runnable {
    final AdadBannerAd banner;
    final String url;

    LoadBannerContentTask(AdadBannerAd banner, String url) {
        this.banner = banner;
        this.url = url;
    }

    @Override
    public final void run() {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Loading bannerContent into banner and make banner visible");
        this.banner.htmlWebView.loadUrl(this.url);
    }
}
