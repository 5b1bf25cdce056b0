/*
 * Drives AdadBannerAd end to end under Robolectric. A banner is attached to an activity with a
 * token attribute, and its WebView receives the js client page. The test fires the page-finished
 * and js callbacks by hand, and Host polls the looper until the scheduled jobs or the AdServer
 * posts appear. The fields hold the current banner, its WebView, the last page loaded and every
 * listener event as text, so the helpers must run in order: attach, then finishPage, then any
 * check that needs a fetched ad.
 */
package ir.talriza.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import adserver.AdServer;
import ir.talriza.Host;
import ir.talriza.ad.AdActionType;
import ir.talriza.ad.AdadAdListener;
import ir.talriza.core.Adad;

import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdadBannerAdTest {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private AdadBannerAd banner;
    private WebView web;
    /**
     * Holds the last loadDataWithBaseURL result, so finishPage waits for a page that is new by
     * reference rather than for any page.
     */
    private Object loadedPage;

    /**
     * The scheduler outlives a test, and its jobs would keep the js client in the first test's
     * application: each test gets a new one, made with its own application.
     */
    @Before
    public void setUp() throws Exception {
        Host.freshScheduler();
        AdServer.start();
        Adad.initialize("app-token");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Detaching destroys the banner, which frees its token. */
    @After
    public void detach() {
        ((ViewGroup) banner.getParent()).removeView(banner);
    }

    @Test
    public void aBannerFetchesShowsAndReportsItsAd() throws Exception {
        String content = fetch("banner");
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/jsclient.html")), StandardCharsets.UTF_8),
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The injected content is a javascript: url. Its decoded body must be
        // showContainerByType(json), and the json between the parentheses is parsed and compared
        // with the model's banner content.
        String script = Uri.decode(content.substring("javascript:".length()));
        assertTrue(content, script.startsWith("showContainerByType(") && script.endsWith(")"));
        assertEquals(banner.bannerAdModel.getBannerModel().getBannerContent(),
                new JSONTokener(script.substring("showContainerByType(".length(), script.length() - 1)).nextValue());

        page().onJsClientAdLoaded();
        Host.idleUntil("view event", () -> posted("/Event/banner/view/"));
        assertEquals("[loaded]", heard.toString());
        assertTrue(banner.isReady());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void noContentHidesTheBannerAndFetchesAgainLater() throws Exception {
        attach("no-ad-for-this-banner");
        finishPage();
        // A positive delay under the banner's fetch tag shows that a no-content reply schedules
        // another fetch. The next check asks only that the fetch be more than 50 seconds away.
        Host.idleUntil("refetch scheduled", () -> pendingFetchDelay() > 0);
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(pendingFetchDelay() > 50);
    }

    @Test
    public void anErrorReplyReachesTheListener() throws Exception {
        attach("error");
        finishPage();
        Host.idleUntil("error heard", () -> !heard.isEmpty());
        assertEquals("[error 500 Stand-in error for ad container error]", heard.toString());
    }

    @Test
    public void aClickIsReportedAndOpensTheTarget() throws Exception {
        fetch("banner");

        // The click starts the landing url and reports the click action to the listener at once.
        // The click event post arrives later, from a background job.
        page().onJsClientAdClicked("https://adserver.example/landing/banner");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://adserver.example/landing/banner", opened.getDataString());
        assertEquals("[action " + AdActionType.CLICK.getCode() + "]", heard.toString());
        Host.idleUntil("click event", () -> posted("/Event/banner/click/"));
    }

    @Test
    public void aTokenInUseIsRefusedAndTheRefusedBannerFreesNoToken() {
        attach("in-use");
        AdadBannerAd first = banner;
        // A second banner with the token the first one holds gets no WebView. Removing it from the
        // view must not release the token, or the third banner would get a page.
        attach("in-use");
        assertEquals("refused: no page", 0, banner.getChildCount());
        ((ViewGroup) banner.getParent()).removeView(banner);
        attach("in-use");
        assertEquals("still refused", 0, banner.getChildCount());
        // Putting the first banner back lets detach remove the banner that actually holds the
        // token.
        banner = first;
    }

    @Test
    public void thePageCachesFilesOnlyInsideTheCache() throws Exception {
        attach("cache");
        JsClientListener page = page();

        page.setToCache("adad-banner-test", "aGVsbG8=");
        assertEquals("aGVsbG8=", page.readFromCache("adad-banner-test"));
        // A name with a parent-directory step is not stored, so reading it back gives null.
        page.setToCache("../adad-banner-test", "aGVsbG8=");
        assertNull(page.readFromCache("../adad-banner-test"));
    }

    @Test
    public void focusLostCancelsTheFetchAndFocusRegainedShowsOrFetches() throws Exception {
        fetch("banner");
        View window = activity.getWindow().getDecorView();
        assertTrue(pendingFetchDelay() > 50);

        // Losing window focus cancels the pending fetch job, which leaves no delay, and marks the
        // banner not visible.
        window.dispatchWindowFocusChanged(false);
        assertEquals(-1, pendingFetchDelay());
        assertFalse(banner.isVisible());

        window.dispatchWindowFocusChanged(true);
        assertTrue(banner.isVisible());
        assertTrue(pendingFetchDelay() > 50);

        window.dispatchWindowFocusChanged(false);
        Field lastShow = AdadBannerAd.class.getDeclaredField("lastShow");
        lastShow.setAccessible(true);
        // Moving lastShow a minute back makes the shown ad old enough that regaining focus fetches
        // a new ad at once, seen as a new impression id, instead of showing the current one again.
        lastShow.setLong(banner, lastShow.getLong(banner) - TimeUnit.MINUTES.toMillis(1));
        String shown = banner.bannerAdModel.getImpressionId();
        window.dispatchWindowFocusChanged(true);
        Host.idleUntil("fetched at once", () -> !banner.bannerAdModel.getImpressionId().equals(shown));
    }

    /** Adds a banner for token to the activity; it asks for its js client. */
    private void attach(String token) {
        banner = new AdadBannerAd(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.token, token).build());
        banner.setAdListener(new AdadAdListener() {
            public void onLoaded() { heard.add("loaded"); }
            public void onShowed() { heard.add("showed"); }
            public void onActionOccurred(int clickType) { heard.add("action " + clickType); }
            public void onError(int errorCode, String errorMessage) { heard.add("error " + errorCode + " " + errorMessage); }
            public void onClosed() { heard.add("closed"); }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner,
                new FrameLayout.LayoutParams(-1, -2));
        // A refused banner has no child, so getChildAt(0) gives null and web is null.
        web = (WebView) banner.getChildAt(0);
    }

    /** Plays the page's load once a js client is newly in the WebView. */
    private void finishPage() throws InterruptedException {
        // The comparison is by reference with the previous load, so a page reloaded for a newer js
        // client version counts as new even when its data is equal.
        Host.idleUntil("js client loaded", () -> shadowOf(web).getLastLoadDataWithBaseURL() != loadedPage);
        loadedPage = shadowOf(web).getLastLoadDataWithBaseURL();
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
    }

    /**
     * Attaches a banner, loads its page and returns the content injected into it: the first ad's
     * newer js client version reloads the page, which then shows the ad.
     */
    private String fetch(String token) throws InterruptedException {
        attach(token);
        finishPage();
        Host.idleUntil("ad fetched", () -> banner.bannerAdModel != null);
        // No javascript: url may load before the second page, which shows that content is injected
        // only into the reloaded js client.
        assertNull("no content before the new page", shadowOf(web).getLastLoadedUrl());
        finishPage();
        Host.idleUntil("content injected", () -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Whether the stand-in had a post to this event url of the banner's ad. */
    private boolean posted(String event) {
        // A record is the method and path, optionally followed by a space and a body. Accepting
        // only the exact hit or the hit plus a space keeps a longer impression id with the same
        // prefix from matching.
        String hit = "POST " + event + banner.bannerAdModel.getImpressionId();
        for (String recorded : AdServer.recorded()) {
            if (recorded.equals(hit) || recorded.startsWith(hit + " ")) return true;
        }
        return false;
    }

    private JsClientListener page() {
        return (JsClientListener) shadowOf(web).getJavascriptInterface("adad_sdk");
    }

    private long pendingFetchDelay() {
        // The fetch tag is the fixed prefix followed by the banner's container id, so each banner
        // has its own schedule.
        return Host.pendingJobDelay(activity, "j_t_b_a" + banner.getAdContainerId());
    }
}
