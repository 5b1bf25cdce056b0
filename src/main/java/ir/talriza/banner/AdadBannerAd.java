/*
 * Shows a banner ad inside a WebView that runs a downloaded script client (jsClient), and acts as
 * the bridge that script calls back into. Attaching the view runs load(), which registers job
 * factories, builds the presenter, creates the WebView with this object exposed as "adad_sdk",
 * listens for local broadcasts on adContainerId and asks for the jsClient. The presenter then
 * calls onFetchJsClient to put the cached script into the WebView. Once that page finishes,
 * JsClientWebViewClient either fetches an ad or re-runs onFetchBannerAd, which sizes the view,
 * injects the content and schedules the refresh. Window focus drives show/hide, and detaching
 * calls destroy.
 */
package ir.talriza.banner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdActionType;
import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdadView;
import ir.talriza.ad.entity.request.RequestEntity;
import ir.talriza.ad.scheduler.AdadJobFactory;
import ir.talriza.banner.model.BannerAdModel;
import ir.talriza.banner.model.mapper.BannerAdModelMapper;
import ir.talriza.banner.model.mapper.BannerModelMapper;
import ir.talriza.core.CacheDataAccessImpl;
import ir.talriza.core.CacheManager;
import ir.talriza.core.CacheManagerImpl;
import ir.talriza.core.ClientMetadata;
import ir.talriza.core.Constant;
import ir.talriza.core.DataAccessImpl;
import ir.talriza.core.FileManagerImpl;
import ir.talriza.core.Intents;
import ir.talriza.core.Utility;
import ir.talriza.core.model.TargetModel;
import ir.talriza.core.model.mapper.AppModelMapper;
import ir.talriza.core.model.mapper.MarketModelMapper;
import ir.talriza.core.model.mapper.TargetModelMapper;
import ir.talriza.core.scheduler.ExecutorScheduler;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AdadBannerAd extends AdadView implements JsClientListener, BannerAdApi {
    // Handlers
    BannerAdPresenter presenter;
    /**
     * Created only in load(), so it is null before the first load and every use outside load
     * checks for that.
     */
    HtmlWebView htmlWebView;
    private BroadcastReceiver broadcastReceiver;

    // Ad models
    BannerAdModel bannerAdModel;
    /**
     * Built once by JsClientWebViewClient on the first page load when no model exists yet, then
     * reused for every fetch and every view, click and close event.
     */
    RequestEntity requestEntity;

    // flags
    private boolean loaded = false;
    /**
     * Package-visible so JsClientWebViewClient can set it when the jsClient page finishes.
     * destroy() clears it.
     */
    boolean jsClientLoaded = false;
    /**
     * Starts false, so show() does nothing until hide() has run at least once.
     */
    private boolean hidden = false;

    // Last show time
    private long lastShow = 0;

    /**
     * 60000 ms. If a hidden banner comes back after at least this long, it stays hidden and a
     * fetch runs at once. Example: hidden at t=0 and shown at t=90 s gives 90000 ≥ 60000, so it
     * refetches; shown at t=30 s, the old banner is shown again.
     */
    private final static long showHideInterval = 1000 * 60;

    // Caching stuff
    private final CacheManager cacheManager;

    // Construct
    public AdadBannerAd(Context context) {
        this(context, null);
    }

    public AdadBannerAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdadBannerAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.getTheme().
                obtainStyledAttributes(attrs, R.styleable.AdadBannerAd, 0, 0);
        try {
            // Null when the layout sets no token attribute. setAdContainerToken can supply it, but
            // load() registers whatever value is set at that moment.
            this.adContainerToken = attributes.getString(R.styleable.AdadBannerAd_token);
        } finally {
            // recycle sits in finally so the TypedArray is returned even if reading the token
            // throws.
            attributes.recycle();
        }
        // Built from the application context rather than the view's context, and used only by the
        // script's readFromCache/setToCache calls.
        this.cacheManager = CacheManagerImpl.getInstance(
                this.getContext().getApplicationContext(),
                CacheDataAccessImpl.getInstance(),
                FileManagerImpl.getInstance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // load() guards itself with the loaded flag, so a later attach after destroy() reloads
        // everything.
        this.load();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // The view's context must be an Activity, or the cast throws.
            this.show((Activity) this.getContext());
        } else {
            this.hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // destroy() frees the token, receiver and WebView before the framework finishes the
        // detach.
        this.destroy();
        super.onDetachedFromWindow();
    }

    public void setAdContainerType(AdContainerType adContainerType) {
        this.adContainerType = adContainerType;
    }

    public void setAdContainerToken(String adContainerToken) {
        this.adContainerToken = adContainerToken;
    }

    @Override
    public void onFetchBannerAd(BannerAdModel bannerAdModel) {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "onFetchBannerAd calleed");
        this.bannerAdModel = bannerAdModel;
        // When the model disables the SDK, nothing is sized, injected or rescheduled, so the
        // banner stays as it was.
        if (!this.bannerAdModel.isDisableSdk()) {
            // force download jsClient if version is newer than cached jsClientVersion
            Context context = this.getContext();
            boolean newerJsClient = false;
            int version = this.bannerAdModel.getJsClientVersion();
            // A missing stored version reads as 0. Example: stored 3, model 4, so 4 is stored and
            // the download is forced; model 3 leaves it alone. The version is saved before the
            // download finishes.
            if (version > DataAccessImpl.getInstance().getInt(context, Constant.DATA_ACCESS_JS_CLIENT_VERSION_CODE, 0)) {
                DataAccessImpl.getInstance().setInt(context, Constant.DATA_ACCESS_JS_CLIENT_VERSION_CODE, version);
                newerJsClient = true;
            }
            if (newerJsClient) {
                AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG,
                        "Force downloading jsClient for version " + this.bannerAdModel.getJsClientVersion());
                // Content is not injected into the page about to be replaced. When the new page
                // finishes, JsClientWebViewClient calls this method again with the stored model.
                // By then the version matches, so the content is injected.
                this.presenter.loadJsClient(true);
            }

            // set banner size from the ad model
            int width = Utility.dpToPixelConverter(this.getContext(),
                    bannerAdModel.getBannerModel().getBannerWidth());
            int height = Utility.dpToPixelConverter(this.getContext(),
                    bannerAdModel.getBannerModel().getBannerHeight());
            // getLayoutParams() must be non-null here, so the view must already sit in a parent.
            // Widths and heights come from the model in dp and are converted to pixels.
            this.getLayoutParams().width = width;
            this.getLayoutParams().height = height;
            this.requestLayout();

            // Load banner to JsClient, if JsClient in HtmlWebView is loaded and not being replaced:
            // a newer one injects the banner when its page has loaded
            if (this.jsClientLoaded && !newerJsClient) {
                AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG,
                        "In onFetchBannerAd jsClient is already loaded in HtmlWebView and banner content will be injected to it");
                this.loadBannerContent();
            }

            // Set banner auto refresh and fetch new ad
            if (this.bannerAdModel.getRefreshInterval() > 0) {
                AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG,
                        "A new fetchAd task will be scheduled with interval in onFetchBannerAd");
                // The interval comes from the model and is in seconds.
                this.presenter.fetchAd(this.requestEntity, this.getRefreshInterval(), TimeUnit.SECONDS);
            } else {
                AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "No fetchAd task will be rescheduled in onFetchBanner");
            }
        } else {
            AnLogger.info(Constant.ADAD_BANNER_LOG_TAG, "Adad sdk disabled for banner ads");
        }
    }

    @Override
    public void onFetchBannerAdNoContent() {
        // Only BANNER containers hide and retry, using the no-content interval. Other container
        // types do nothing here.
        if (this.adContainerType.equals(AdContainerType.BANNER)) {
            this.hideAd();
            this.presenter.fetchAd(
                    this.requestEntity,
                    this.getNoContentRefreshInterval(), TimeUnit.SECONDS);
        }
    }

    @Override
    public void onFetchBannerAdError(int code, String message) {
        // The retry uses the error interval and applies only to BANNER containers. The listener
        // hears the error for every container type.
        if (this.adContainerType.equals(AdContainerType.BANNER)) {
            this.hideAd();
            this.presenter.fetchAd(
                    this.requestEntity,
                    this.getErrorRefreshInterval(), TimeUnit.SECONDS);
        }
        if (this.adListener != null)
            this.adListener.onError(code, message);
    }

    /**
     * Load banner content html into JsClient loaded in HtmlWebView
     */
    private void loadBannerContent() {
        if (this.bannerAdModel != null
                && this.bannerAdModel.getBannerModel() != null
                && this.bannerAdModel.getBannerModel().getBannerContent() != null) {
            // JSONObject.quote turns the content into a JavaScript string literal. A javascript:
            // URL is percent-decoded, so each % becomes %25 first. Example: "50%" becomes "50%25"
            // and decodes back to "50%".
            String javaScriptToLoadBannerContent =
                    String.format("javascript:showContainerByType(%s)",
                            JSONObject.quote(this.bannerAdModel.getBannerModel().getBannerContent())
                                    .replace("%", "%25"));
            // Posted so that loadUrl runs on the UI thread, whichever thread called this method.
            this.post(new LoadBannerContentTask(this, javaScriptToLoadBannerContent));
        } else {
            AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "not bannerContent available");
        }
    }

    @Override
    public void onFetchJsClient() {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "onFetchJsClient event received in banner");
        Context context = this.getContext();
        // The jsClient is cached as base64. If decoding fails, the stored text is used as is.
        String encodedJsClient = DataAccessImpl.getInstance().getString(context, Constant.DATA_ACCESS_JS_CLIENT, null);
        String jsClient = null;
        if (encodedJsClient != null) {
            jsClient = Utility.decodeB64(encodedJsClient);
            if (jsClient == null) {
                AnLogger.debug(Constant.ADAD_LOG_TAG, "Can't decode JsClient, the raw jsClient will be returned");
                jsClient = encodedJsClient;
            }
        } else {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "No cached jsClient is available");
        }

        // When there is no usable script, the WebView is not loaded, so onPageFinished never fires
        // and no ad is fetched.
        if (jsClient == null || jsClient.isEmpty()) {
            AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG,
                    "No jsClient available to load into banner, banner will be not show nor rescheduled, it's a bug, fix it");
        } else {
            this.htmlWebView.loadDataWithBaseURL(null, jsClient, "text/html", "utf-8", null);
            // JsClientWebViewClient drives the next step: its onPageFinished fetches an ad or
            // injects the one already held.
            this.htmlWebView.setWebViewClient(new JsClientWebViewClient(this));
        }
    }

    @Override
    @JavascriptInterface
    public void onJsClientAdLoaded() {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner onJsClientAdLoaded called, ad is loaded successfully in jsClient");
        // Script bridge methods run off the UI thread, which is why showAd and hideAd post their
        // visibility changes. ready and visible are set before those posted changes take effect.
        this.showAd();
        this.ready = true;
        this.visible = true;
        // bannerAdModel is set at this point, because content is injected only after
        // onFetchBannerAd has stored it.
        this.presenter.sendViewEvent(this.requestEntity,
                this.bannerAdModel.getBannerModel().getBannerViewUrl());
        if (adListener != null)
            adListener.onLoaded();
    }

    @Override
    @JavascriptInterface
    public void onJsClientAdClicked(String url) {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner onJsClientAdClicked called");
        // The url from the script goes only into the click event. Navigation follows the model's
        // target.
        this.presenter.sendClickEvent(this.requestEntity,
                this.bannerAdModel.getBannerModel().getBannerClickUrl(), url);
        Intents.handleDeepLinking(
                this.getContext(),
                this.bannerAdModel.getTargetModel());
        if (this.adListener != null) {
            this.adListener.onActionOccurred(AdActionType.CLICK.getCode());
        }
    }

    @Override
    @JavascriptInterface
    public void onJsClientAdClosed() {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner onJsClientAdClosed called");
        this.presenter.sendCloseEvent(this.requestEntity,
                this.bannerAdModel.getBannerModel().getBannerCloseUrl());
        if (this.adListener != null) {
            this.adListener.onClosed();
        }
    }

    @Override
    @JavascriptInterface
    public void onJsClientAboutUsClicked(String aboutUsLink) {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner onJsClientAboutUsClicked called");
        // The target carries only a fallback URL, the link the script passed in.
        Intents.handleDeepLinking(
                this.getContext(),
                new TargetModel.Builder()
                        .setFallbackUrl(aboutUsLink)
                        .build());
    }

    @Override
    @JavascriptInterface
    public void onJsClientRemoveAdsClicked() {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner onJsClientRemoveAdsClicked called");
    }

    @Override
    @JavascriptInterface
    public void onJsClientReportAdClicked() {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner onJsClientReportAdClicked called");
    }

    @Override
    @JavascriptInterface
    public boolean isUnitySdk() {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner isUnitySdk called");
        // Lets the script adapt when the host SDK type is "unity".
        return ClientMetadata.getInstance().getSdkType().equals("unity");
    }

    @Override
    @JavascriptInterface
    public void log(String tag, String level, String message) {
        // Maps the script's level names onto logger calls. "assert", "verbose" and any
        // unrecognised level are logged as debug.
        switch (level) {
            case "error":
                AnLogger.error(tag, message);
                break;
            case "info":
                AnLogger.info(tag, message);
                break;
            case "warn":
                AnLogger.warning(tag, message);
                break;
            case "fatal":
                AnLogger.fatal(tag, message);
                break;
            case "assert":
            case "debug":
            case "verbose":
            default:
                AnLogger.debug(tag, message);
        }
    }

    @Override
    @JavascriptInterface
    public void onJsClientError() {
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG,
                "onJsClientError called, banner content failed to load in jsClient, banner will be hidden");
        this.visible = false;
        this.hideAd();
    }

    @Override
    @JavascriptInterface
    public String readFromCache(String fileName) {
        // Names that fail the check return null to the script instead of file content.
        if (!isRelativeCacheName(fileName)) {
            AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Invalid cache file name in readFromCache");
            return null;
        }
        return this.cacheManager.getB64FromFile(fileName, null);
    }

    @Override
    @JavascriptInterface
    public void setToCache(String fileName, String b64Content) {
        if (!isRelativeCacheName(fileName)) {
            AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Invalid cache file name in setToCache");
            return;
        }
        // The expiry constant is in days and is converted to milliseconds for the cache.
        this.cacheManager.putB64ToFile(
                fileName,
                b64Content,
                TimeUnit.DAYS.toMillis(Constant.DEFAULT_CACHE_EXPIRATION_TIME_TO_DAY));
    }

    /**
     * Rejects null names, absolute paths and any segment equal to "..", splitting on both / and \.
     * Example: "img/a.png" passes; "/data/x", "a/../b" and "..\\x" fail.
     */
    private static boolean isRelativeCacheName(String fileName) {
        if (fileName == null || new File(fileName).isAbsolute()) {
            return false;
        }
        for (String part : fileName.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    public void setBannerAdModel(BannerAdModel bannerAdModel) {
        this.bannerAdModel = bannerAdModel;
    }

    @Override
    public void load() {
        // The SDK must be initialized first. Otherwise only an error is logged and the banner
        // stays unloaded.
        if (ClientMetadata.getInstance().isInitialized()) {
            // The add fails when another banner already holds this token, so one token serves one
            // banner at a time.
            if (ClientMetadata.getInstance().addBannerAdContainerToken(this.adContainerToken)) {
                if (!this.loaded) {
                    AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner ad load method called");
                    // factories of the banner's jobs: SEND_ACTION, FETCH_JS_CLIENT and FETCH_BANNER_AD
                    ExecutorScheduler.getInstance(this.getContext().getApplicationContext())
                            .registerJobFactory("default", new AdadJobFactory());
                    ExecutorScheduler.getInstance(this.getContext().getApplicationContext())
                            .registerJobFactory("banner", new BannerAdJobFactory());
                    // The presenter gets the job tag as jobTag plus adContainerId, which ties its
                    // scheduled jobs to this container.
                    this.presenter = new BannerAdPresenterImpl(
                            this, ExecutorScheduler.getInstance(
                            this.getContext().getApplicationContext()),
                            new BannerAdModelMapper(
                                    new BannerModelMapper(),
                                    new TargetModelMapper(
                                            new AppModelMapper(),
                                            new MarketModelMapper())),
                            this.adContainerId, this.jobTag + this.adContainerId,
                            "https://adserver.example/AdServer/v1.0/Impression/", this.adContainerType);

                    // create the WebView that hosts jsClient
                    this.htmlWebView = new HtmlWebViewFactory(
                            this.getContext().getApplicationContext()).create();
                    this.htmlWebView.setWebChromeClient(new ConsoleLogChromeClient(this));
                    // "adad_sdk" is the name the script uses to reach the JsClientListener methods
                    // on this object.
                    this.htmlWebView.addJavascriptInterface(this, "adad_sdk");
                    this.addView(this.htmlWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    // Broadcast Receiver
                    this.broadcastReceiver = new PresenterBroadcastReceiver(this);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(this.adContainerId);
                    // The receiver listens for the action equal to adContainerId. It is registered
                    // before the jsClient load starts so presenter messages for this container
                    // reach PresenterBroadcastReceiver.
                    LocalBroadcastManager.getInstance(this.getContext())
                            .registerReceiver(this.broadcastReceiver, intentFilter);

                    // Load jsClient
                    this.presenter.loadJsClient(false);

                    // Set last, so show, hide and destroy treat the banner as loaded only after
                    // every step above has run.
                    this.loaded = true;
                }
            } else {
                AnLogger.error(Constant.ADAD_BANNER_LOG_TAG,
                        "You just can create banner with one ad container token, this ad container token is already in use: "
                                + this.adContainerToken);
            }
        } else {
            AnLogger.error(Constant.ADAD_BANNER_LOG_TAG,
                    "Can't load banner ad, because adad sdk is not initialized");
        }
    }

    @Override
    public void show(Activity activity) {
        // Acts only on a loaded banner that hide() has hidden. Without auto refresh, only the
        // flags change and the view is not touched.
        if (this.loaded && this.hidden) {
            AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner show method called");

            // Update ad status
            this.visible = true;
            this.hidden = false;

            // Reschedule next fetch ad if auto refresh is enabled
            if (this.bannerAdModel != null && this.bannerAdModel.getRefreshInterval() > 0) {
                if (System.currentTimeMillis() - lastShow >= showHideInterval) {
                    AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG,
                            "Banner show interval is reached, banner will be stay hidden and a new fetch ad task scheduled immediately");
                    this.hideAd();
                    this.presenter.fetchAd(this.requestEntity);
                } else {
                    AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG,
                            "Banner still can be visible, interval time is not reached. a new fetch ad task scheduled with interval");
                    this.showAd();
                    this.presenter.fetchAd(this.requestEntity, this.getRefreshInterval(), TimeUnit.SECONDS);
                }
            }
        }
    }

    @Override
    public void hide() {
        // With auto refresh on, the hide time is recorded for show() and any pending fetch is
        // cancelled, so nothing refreshes while hidden.
        if (this.loaded && !this.hidden) {
            AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner ad hide method called");

            if (this.bannerAdModel != null && this.bannerAdModel.getRefreshInterval() > 0) {
                this.lastShow = System.currentTimeMillis();
                AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner last show time is " + this.lastShow);
                AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Cancel fetchAd in Banner hide method");
                this.presenter.cancelFetch();
            }

            // Update ad status
            this.visible = false;
            this.hidden = true;
        }
    }

    @Override
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    @Override
    public boolean isTestMode() {
        return this.testMode;
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void destroy() {
        // a refused banner frees no token: it belongs to the banner that loaded with it
        if (this.loaded)
            ClientMetadata.getInstance().removeBannerAdContainerToken(this.adContainerToken);
        this.adListener = null;
        if (this.broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this.getContext())
                    .unregisterReceiver(this.broadcastReceiver);
        }
        if (this.htmlWebView != null) {
            this.removeView(this.htmlWebView);
            this.htmlWebView.destroy();
        }
        super.destroy();
        // Clearing these flags lets a later attach call load() again. hidden and lastShow are
        // kept.
        this.loaded = false;
        this.jsClientLoaded = false;
        AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "Banner ad destroyed");
    }

    /**
     * Uses GONE so the banner takes no layout space. Changes are posted to the UI thread because
     * bridge callbacks arrive on other threads. Both the WebView and this container are hidden.
     */
    private void hideAd() {
        if (this.htmlWebView != null &&
                (this.htmlWebView.getVisibility() == View.VISIBLE ||
                        this.htmlWebView.getVisibility() == View.INVISIBLE)) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    htmlWebView.setVisibility(View.GONE);
                }
            });
        }
        if (this.getVisibility() == View.VISIBLE || this.getVisibility() == View.INVISIBLE) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Mirrors hideAd: both the WebView and the container are made visible through posted tasks,
     * and only when they are not already visible.
     */
    private void showAd() {
        if (this.htmlWebView != null && this.htmlWebView.getVisibility() != View.VISIBLE) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    htmlWebView.setVisibility(View.VISIBLE);
                }
            });
        }
        if (this.getVisibility() != View.VISIBLE) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Falls back to the default when there is no model or its value is 0 or less. Example: model
     * 30 returns 30; model 0 returns DEFAULT_FETCH_BANNER_AD_RETRY_INTERVAL. The two methods below
     * follow the same rule with their own defaults.
     */
    protected int getRefreshInterval() {
        if (this.bannerAdModel != null && this.bannerAdModel.getRefreshInterval() > 0)
            return this.bannerAdModel.getRefreshInterval();
        else
            return Constant.DEFAULT_FETCH_BANNER_AD_RETRY_INTERVAL;
    }

    protected int getNoContentRefreshInterval() {
        if (this.bannerAdModel != null && this.bannerAdModel.getNoContentRefreshInterval() > 0)
            return this.bannerAdModel.getNoContentRefreshInterval();
        else
            return Constant.DEFAULT_FETCH_BANNER_AD_NO_CONTENT_RETRY_INTERVAL;
    }

    protected int getErrorRefreshInterval() {
        if (this.bannerAdModel != null && this.bannerAdModel.getErrorRefreshInterval() > 0)
            return this.bannerAdModel.getErrorRefreshInterval();
        else
            return Constant.DEFAULT_FETCH_BANNER_AD_ERROR_RETRY_INTERVAL;
    }
}
