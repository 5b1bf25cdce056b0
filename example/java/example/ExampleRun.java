/*
 * Drives ExampleActivity through a whole session under Robolectric and prints the ad server hits
 * the session caused. It plays the banner page, waits for the fullscreen ad, shows it and closes
 * it from its page. It then waits for the video, plays it to the end, plays its page and backs
 * out. The helpers find views depth-first, finish each page load by hand, and advance both the
 * main looper clock and real time. Advancing both clocks lets work posted to the main thread run
 * while background jobs also get time to finish.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import adserver.AdServer;
import ir.talriza.banner.AdadBannerAd;
import ir.talriza.fullscreen.AdadFullscreenBannerAd;
import ir.talriza.video.AdadVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs ExampleActivity with Robolectric as its host: `mvn -B -q test -Dtest=ExampleRun`. The host
 * renders the ad pages, plays the video, starts the activities the ads ask for and closes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        AdServer.start();
        // Counts the hits already recorded, so only this run's hits are printed at the end.
        int before = AdServer.recorded().size();
        // setup() takes the activity through create, start and resume, so the banner view is
        // attached before its page is played.
        ActivityController<ExampleActivity> app = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity screen = app.get();
        playPage(screen);

        // Preparation happens in background jobs; idleUntil keeps advancing both clocks until the
        // ad is ready, for at most 400 steps.
        idleUntil("the fullscreen ad ready", AdadFullscreenBannerAd::isReady);
        screen.fullscreenButton.performClick();
        ActivityController<? extends Activity> fullscreen = startRequested(screen);
        bannerPage(playPage(fullscreen.get())).onJsClientAdClosed(); // the page's close button
        fullscreen.pause().stop().destroy();

        idleUntil("the video ad ready", AdadVideoAd::isRewardVideoAdReady);
        screen.videoButton.performClick();
        ActivityController<? extends Activity> video = startRequested(screen);
        VideoView player = find(video.get().getWindow().getDecorView(), VideoView.class);
        MediaPlayer media = media();
        shadowOf(player).getOnPreparedListener().onPrepared(media); // seeks, then starts
        // Gives the player 300 ms on both clocks before the video is completed.
        idle(300);
        shadowOf(player).getOnCompletionListener().onCompletion(media);
        idle(300);
        // The video activity also holds a WebView page, which is played like the others.
        playPage(video.get());
        video.get().onBackPressed();
        idle();
        video.pause().stop().destroy();
        idle();

        app.pause().stop().destroy();
        idle(500); // the last events reach the stand-in
        List<String> hits = AdServer.recorded();
        System.out.println("[example] the stand-in recorded:");
        hits.subList(before, hits.size()).forEach(hit -> System.out.println("  " + hit));
    }

    /**
     * Plays an activity's ad page: each js client the banner loads finishes loading, until the ad's
     * content is injected; then the page's "loaded".
     */
    private static ShadowWebView playPage(Activity activity) throws InterruptedException {
        WebView view = find(activity.getWindow().getDecorView(), WebView.class);
        ShadowWebView page = shadowOf(view);
        // One-slot array, because the lambda needs a mutable holder for the last page data it
        // finished.
        Object[] finished = {null};
        idleUntil("the ad injected", () -> {
            // This is a reference comparison, so the same data object is never finished twice.
            // Nothing is finished until a WebViewClient has been set.
            if (page.getLastLoadDataWithBaseURL() != finished[0] && page.getWebViewClient() != null) {
                finished[0] = page.getLastLoadDataWithBaseURL();
                page.getWebViewClient().onPageFinished(view, null);
            }
            // The wait ends once the last loaded url contains showContainerByType.
            return String.valueOf(page.getLastLoadedUrl()).contains("showContainerByType");
        });
        bannerPage(page).onJsClientAdLoaded();
        idle();
        return page;
    }

    private static AdadBannerAd bannerPage(ShadowWebView page) {
        // The banner is the page's JavaScript interface under adad_sdk, so page callbacks can be
        // invoked on it directly.
        return (AdadBannerAd) page.getJavascriptInterface("adad_sdk");
    }

    /** Starts the activity that the screen asked for. */
    private static ActivityController<? extends Activity> startRequested(Activity from) throws Exception {
        // Takes the next started intent off the screen's queue, so each call handles one request;
        // the intent's component names the activity class that is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** A prepared media player of 15 s, standing in for the downloaded video. */
    private static MediaPlayer media() throws Exception {
        DataSource source = DataSource.toDataSource("example.mp4");
        // The media is 15000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource("example.mp4");
        media.prepare();
        return media;
    }

    /**
     * Searches depth-first in child order, checking the view itself before its children. It
     * returns the first match, or null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 steps of 25 ms. The condition is checked once more after the loop, so a
        // success on the last step still passes.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting for " + what);
    }

    private static void idle() throws InterruptedException {
        idle(25);
    }

    /** Lets ms pass on the main looper and in the background. */
    private static void idle(long ms) throws InterruptedException {
        // Advances the main looper's clock so posted work runs, then sleeps in real time so
        // background threads also get ms to work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms);
    }
}
