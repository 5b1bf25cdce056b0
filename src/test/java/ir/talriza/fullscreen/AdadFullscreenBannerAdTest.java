/*
 * Drives the static AdadFullscreenBannerAd flow. prepare fetches an ad in the background. show
 * asks a host activity to start AdadFullscreenBannerAdActivity with the ad model in its Intent.
 * That activity hosts an AdadBannerAd whose page the test plays by hand. Closing the ad with the
 * back key or by a click ends the showing and starts the next fetch, which the test counts through
 * AdServer hits on impression requests. After each test every activity it built is destroyed along
 * with the static ad, so the next test prepares from nothing.
 */
package ir.talriza.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;

import adserver.AdServer;
import com.norroza.anlogger.AnLogHandler;
import com.norroza.anlogger.AnLogLevel;
import com.norroza.anlogger.AnLogger;
import ir.talriza.Host;
import ir.talriza.ad.AdadAdListener;
import ir.talriza.banner.AdadBannerAd;
import ir.talriza.banner.model.BannerAdModel;
import ir.talriza.banner.model.BannerModel;
import ir.talriza.core.Adad;
import ir.talriza.core.model.MarketModel;
import ir.talriza.core.model.TargetModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdadFullscreenBannerAdTest {
    /**
     * Filter for fullscreen impression requests. Comparing hit counts before and after an action
     * shows whether a fetch happened.
     */
    private static final String FETCHES = "Impression/ fullscreen";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because listener callbacks can come from other threads while idleUntil reads
     * the list on the test thread.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Every activity that playPage builds, kept so that end can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final AdadAdListener listener = new AdadAdListener() {
        public void onLoaded() { heard.add("onLoaded"); }
        public void onShowed() { heard.add("onShowed"); }
        public void onActionOccurred(int clickType) { heard.add("onActionOccurred " + clickType); }
        public void onError(int errorCode, String errorMessage) { heard.add("onError"); }
        public void onClosed() { heard.add("onClosed"); }
    };

    /**
     * The scheduler outlives a test with the application it was first made with, where its jobs
     * keep the js client this test's views cannot read: as on a device, one application for both.
     */
    @Before
    public void standInAndAFreshScheduler() throws Exception {
        AdServer.start();
        Host.freshScheduler();
    }

    /** The ad and the activities outlive a test on a device only until the app ends them. */
    @After
    public void end() {
        for (ActivityController<?> activity : activities) activity.pause().stop().destroy();
        AdadFullscreenBannerAd.destroy();
    }

    @Test
    public void aReadyAdShowsInItsActivityAndTheBackKeyClosesItAndFetchesTheNext() throws Exception {
        Activity shown = (Activity) playPage(showFetchedAd()).getContext();
        // The fetch count is taken after the page has played, so only a fetch caused by closing
        // the ad raises it.
        int fetches = AdServer.hits(FETCHES);

        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        Host.idleUntil("onClosed", () -> heard.contains("onClosed"));
        assertFalse(AdadFullscreenBannerAd.isVisible());
        Host.idleUntil("next fetch", () -> AdServer.hits(FETCHES) > fetches);
        // A second onLoaded shows that the next ad was fetched and loaded after the close.
        Host.idleUntil("next ad", () -> Collections.frequency(heard, "onLoaded") == 2);
    }

    @Test
    public void theModelCrossesTheIntentParcelWholeAndAClickInThePageOpensTheTarget() throws Exception {
        Intent sent = showFetchedAd();
        // Writing the Intent to a Parcel and reading it back yields a new model object, so
        // comparing every field checks that the model's parcel write and read agree.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        BannerAdModel model = received.getParcelableExtra("i_a_b_a_m");
        assertNotSame(sent.getParcelableExtra("i_a_b_a_m"), model);
        assertEquals(fields(sent.getParcelableExtra("i_a_b_a_m")), fields(model));

        AdadBannerAd banner = playPage(received);
        Activity shown = (Activity) banner.getContext();
        int clicks = AdServer.hits("/Event/banner/click/fullscreen-");
        int fetches = AdServer.hits(FETCHES);
        // The click enters through the banner's js callback, as the page would send it.
        banner.onJsClientAdClicked("https://adserver.example/landing/fullscreen");
        Host.idleUntil("click event", () -> AdServer.hits("/Event/banner/click/fullscreen-") > clicks);
        // Neither the app nor the market resolves here, so the fallback url opens and the
        // fullscreen activity finishes.
        assertEquals(model.getTargetModel().getFallbackUrl(), shadowOf(shown).getNextStartedActivity().getDataString());
        assertTrue(shown.isFinishing());
        Host.idleUntil("onActionOccurred", () -> heard.contains("onActionOccurred 1"));
        assertFalse(AdadFullscreenBannerAd.isVisible());
        Host.idleUntil("next fetch", () -> AdServer.hits(FETCHES) > fetches);
        Host.idleUntil("next ad", () -> Collections.frequency(heard, "onLoaded") == 2);
    }

    /** The events still end the showing without a listener, so the next ad becomes ready. */
    @Test
    public void withoutAListenerAClosedAdIsFollowedByTheNext() throws Exception {
        Adad.initialize("app-token");
        AdadFullscreenBannerAd.prepare(app, "fullscreen");
        Host.idleUntil("ready", AdadFullscreenBannerAd::isReady);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdadFullscreenBannerAd.show(host);

        ((Activity) playPage(shadowOf(host).getNextStartedActivity()).getContext()).onBackPressed();
        Host.idleUntil("next ad ready", AdadFullscreenBannerAd::isReady);
    }

    @Test
    public void aReplyOfAnotherAdTypeIsFetchedAgainAfterTheErrorInterval() throws Exception {
        Adad.initialize("app-token");
        // The banner token gets a reply of another ad type. That ad is never made ready and
        // reaches no listener callback; another fetch is scheduled instead.
        AdadFullscreenBannerAd.prepare(app, "banner", listener);

        Host.idleUntil("next fetch scheduled", () -> pendingFetchDelay() > 0);
        assertFalse(AdadFullscreenBannerAd.isReady());
        // The delay is read in whole seconds after some time has passed, so it lands between 25
        // and 30 rather than on an exact value.
        assertTrue(pendingFetchDelay() > 25 && pendingFetchDelay() <= 30);
        assertEquals(Collections.emptyList(), heard);
    }

    /** Its own sandbox: there Adad is not initialized yet. */
    @Test
    @Config(instrumentedPackages = "ir.talriza.fullscreen")
    public void prepareBeforeInitializeLogsAndBuildsNothing() throws Exception {
        // The instrumented package gives the fullscreen classes their own loading here, so the
        // static ad state starts empty.
        assertFalse("a sandbox where nothing initialized Adad", Adad.isInitialized());
        List<String> logs = new ArrayList<>();
        AnLogHandler handler = log -> logs.add(log.getMessage());
        AnLogger.registerLogHandler(handler, AnLogLevel.INFO);
        AnLogger.enableLogging();
        AdadFullscreenBannerAd.prepare(app, "no-ad", listener);
        AnLogger.unregisterLogHandler(handler);
        // The first log message at info level or above must be the initialize warning.
        assertTrue(logs.toString(), logs.get(0).contains("you must first initialize adad"));

        // had the first prepare built its ad, this one would be ignored and never load
        Adad.initialize("app-token");
        AdadFullscreenBannerAd.prepare(app, "fullscreen", listener);
        Host.idleUntil("onLoaded", () -> heard.contains("onLoaded"));
    }

    /** Prepares, waits for the ad and shows it: returns the Intent the host activity was asked to start. */
    private Intent showFetchedAd() throws Exception {
        Adad.initialize("app-token");
        AdadFullscreenBannerAd.prepare(app, "fullscreen", listener);
        Host.idleUntil("onLoaded", () -> heard.contains("onLoaded"));
        assertTrue(AdadFullscreenBannerAd.isReady());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdadFullscreenBannerAd.show(host);
        // show reports onShowed right away, before the activity has started.
        assertTrue(heard.contains("onShowed"));
        assertTrue(AdadFullscreenBannerAd.isVisible());
        return shadowOf(host).getNextStartedActivity();
    }

    /** Starts the ad's activity and plays its page: the view event arrives, and the banner fetches no ad. */
    private AdadBannerAd playPage(Intent intent) throws Exception {
        int views = AdServer.hits("/Event/banner/view/fullscreen-");
        int fetches = AdServer.hits(FETCHES);
        ActivityController<AdadFullscreenBannerAdActivity> activity =
                Robolectric.buildActivity(AdadFullscreenBannerAdActivity.class, intent).setup();
        activities.add(activity);
        ViewGroup content = activity.get().findViewById(android.R.id.content);
        // The activity's content holds a container whose first child is the banner, and the
        // banner's first child is its WebView.
        AdadBannerAd banner = (AdadBannerAd) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        WebView page = (WebView) banner.getChildAt(0);
        Host.idleUntil("js client loaded", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);

        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        ((AdadBannerAd) shadowOf(page).getJavascriptInterface("adad_sdk")).onJsClientAdLoaded();
        Host.idleUntil("view event", () -> AdServer.hits("/Event/banner/view/fullscreen-") > views);
        // The fullscreen banner shows the model it was given, so playing its page must not raise
        // the impression count.
        assertEquals("no fetch by the banner", fetches, AdServer.hits(FETCHES));
        return banner;
    }

    /**
     * Flattens every model getter, including the target and its first market, into one list so two
     * models compare by value in a single assert. An ad with no market would throw at get(0).
     */
    private static List<Object> fields(BannerAdModel ad) {
        TargetModel target = ad.getTargetModel();
        MarketModel market = target.getMarketModel().get(0);
        BannerModel banner = ad.getBannerModel();
        return Arrays.asList(ad.getAdId(), ad.getImpressionId(), ad.getImpressionUrl(), ad.getAdType(),
                ad.getRefreshInterval(), ad.getErrorRefreshInterval(), ad.getNoContentRefreshInterval(),
                ad.getPriceModel(), ad.getJsClientVersion(), ad.isDisableSdk(),
                target.getAppModel().getUrl(), target.getAppModel().getPackageName(), target.getMarketModel().size(),
                market.getUrl(), market.getPackageName(), target.getFallbackUrl(),
                banner.getBannerClickUrl(), banner.getBannerViewUrl(), banner.getBannerCloseUrl(),
                banner.getBannerWidth(), banner.getBannerHeight(), banner.getBannerContent());
    }

    private long pendingFetchDelay() {
        // The fullscreen fetch job uses one fixed tag, unlike banners, whose tag adds their
        // container id.
        return Host.pendingJobDelay(app, "j_t_f_a");
    }
}
