package ir.talriza.banner;

import com.norroza.anlogger.AnLogger;

final class LoadBannerContentTask implements Runnable {
    final AdadBannerAd banner;
    final String url;

    LoadBannerContentTask(AdadBannerAd banner, String url) {
        this.banner = banner;
        this.url = url;
    }

    @Override
    public final void run() {
        AnLogger.debug("ADAD_SDK_BANNER", "Loading bannerContent into banner and make banner visible");
        this.banner.htmlWebView.loadUrl(this.url);
    }
}
