/*
 * Methods the jsClient script calls through the "adad_sdk" bridge. The script reports ad load,
 * click, close and error events, asks for the SDK type, logs, and reads and writes base64 cache
 * files. Each method carries the annotation that exposes it to script.
 */
package ir.talriza.banner;

import android.webkit.JavascriptInterface;

public interface JsClientListener {
    @JavascriptInterface
    void onJsClientAdLoaded();

    @JavascriptInterface
    void onJsClientAdClicked(String url);

    @JavascriptInterface
    void onJsClientAdClosed();

    @JavascriptInterface
    void onJsClientAboutUsClicked(String url);

    @JavascriptInterface
    void onJsClientRemoveAdsClicked();

    @JavascriptInterface
    void onJsClientReportAdClicked();

    @JavascriptInterface
    void onJsClientError();

    @JavascriptInterface
    boolean isUnitySdk();

    @JavascriptInterface
    void log(String tag, String level, String message);

    @JavascriptInterface
    String readFromCache(String fileName);

    @JavascriptInterface
    void setToCache(String fileName, String b64Content);
}
