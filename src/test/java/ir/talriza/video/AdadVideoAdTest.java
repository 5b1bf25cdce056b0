/*
 * Robolectric tests that run each kind of video ad through AdadVideoAd against the local AdServer,
 * on HTTPS, and record every listener callback in `heard`. Each test that plays calls the helpers
 * in a fixed order: prepare, then play, then its own checks, then closeAndFetchAgain. play fills
 * in player, view, media and visible, and the later helpers read those fields. The assertions
 * compare exact callback sequences, button effects on the views and on MediaPlayer, and the number
 * of event URLs posted to AdServer. Because AdServer keeps hits from earlier tests, hit counts are
 * taken before each action and compared afterwards.
 */
package ir.talriza.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import adserver.AdServer;
import ir.talriza.Host;
import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdType;
import ir.talriza.banner.JsClientListener;
import ir.talriza.core.Adad;
import ir.talriza.core.Constant;
import ir.talriza.core.model.TargetModel;
import ir.talriza.core.scheduler.ExecutorScheduler;
import ir.talriza.video.model.VideoAd;
import ir.talriza.video.model.VideoAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each kind of video ad through AdadVideoAd against the stand-in, the host playing page and media. */
@RunWith(RobolectricTestRunner.class)
public class AdadVideoAdTest {
    /**
     * Callbacks in arrival order, stored as short words or as "action N" or "error <message>". The
     * tests compare whole lists, so any extra callback fails them. The list is a synchronized
     * wrapper, so adds and reads from different threads are serialized.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private final AdadVideoAdListener listener = new AdadVideoAdListener() {
        public void onLoaded() { heard.add("loaded"); }
        public void onShowed() { heard.add("showed"); }
        public void onActionOccurred(int code) { heard.add("action " + code); }
        // Only the message is recorded and the error code is dropped.
        public void onError(int code, String message) { heard.add("error " + message); }
        public void onClosed() { heard.add("closed"); }
        public void onVideoAdStart() { heard.add("start"); }
        public void onVideoAdComplete() { heard.add("complete"); }
        public void onVideoAdDestroy() { heard.add("destroy"); }
    };
    private Activity app;
    private ActivityController<AdadVideoAdActivity> player;
    private VideoAdView view;
    private MediaPlayer media;
    /**
     * The visibility check passed to play, kept so that closeAndFetchAgain can assert the ad is no
     * longer visible after it closes.
     */
    private BooleanSupplier visible;
    /**
     * Runs after the video view's duration is set and before onPrepared, so a test can press
     * controls before playback begins. It is a no-op unless a test replaces it before calling
     * play.
     */
    private Runnable beforePrepared = () -> { };

    /**
     * The scheduler singleton keeps the application of the test that made it, whose settings (the
     * cached js client) a later test's banner does not read: each test gets its own.
     */
    @Before
    public void start() throws Exception {
        Host.freshScheduler();
        AdServer.start();
        // The token given here is the one the parcel test expects back from getAppToken.
        Adad.initialize("app-token");
        // This activity is the context for every prepare and show call, and its shadow records the
        // intent that play starts the player from.
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void destroy() {
        // player stays null in tests that never call play, such as the parcel, refused-download
        // and builder tests.
        if (player != null) player.close();
        AdadVideoAd.destroy();
    }

    @Test
    public void aRewardVideoMutesIgnoresBackAndRewardsItsEnd() throws Exception {
        // Sets beforePrepared after prepare and before play, so the volume click happens while the
        // player is not yet prepared.
        prepare(() -> AdadVideoAd.prepareRewardVideoAd(app, "reward-video", listener), AdadVideoAd::isRewardVideoAdReady);
        beforePrepared = () -> view.findViewById(view.volumeButtonId).performClick();
        String id = play(() -> AdadVideoAd.showRewardVideoAd(app), AdadVideoAd::isRewardVideoAdVisible);

        View volume = view.findViewById(view.volumeButtonId);
        // One click before onPrepared leaves the volume at 0 when playback starts, and each later
        // click flips it: 0, then 1, then 0.
        assertEquals("muted before the player was prepared", 0f, shadowOf(media).getLeftVolume(), 0);
        volume.performClick();
        assertEquals(1f, shadowOf(media).getLeftVolume(), 0);
        volume.performClick();
        assertEquals(0f, shadowOf(media).getLeftVolume(), 0);
        // Back is ignored here, so the activity must not start finishing.
        player.get().onBackPressed();
        assertFalse(player.get().isFinishing());

        // Completion is signalled by calling the listener that VideoAdView set on its static
        // videoView, passing the test's MediaPlayer; idle(250) then runs the resulting main-looper
        // work.
        shadowOf(VideoAdView.videoView).getOnCompletionListener().onCompletion(media);
        idle(250);
        // The whole list is compared, so a stray error or an early "closed" fails the test.
        assertEquals(Arrays.asList("loaded", "showed", "start", "action 6", "complete"), heard);
        assertEquals(View.VISIBLE, view.bannerAd.getVisibility());
        Host.idleUntil("complete url", () -> posted("/Event/video/complete/" + id) == 1);
        closeAndFetchAgain(view.findViewById(view.closeButtonId)::performClick, "/Event/video/close/" + id,
                "reward-video");
    }

    @Test
    public void aClosableVideoReportsItsViewPositionPausesAndCloses() throws Exception {
        prepare(() -> AdadVideoAd.prepareClosableVideoAd(app, "closable-video", listener),
                AdadVideoAd::isClosableVideoAdReady);
        String id = play(() -> AdadVideoAd.showClosableVideoAd(app), AdadVideoAd::isClosableVideoAdVisible);

        // Reaching 5 s gives "action 4" and one view-URL post for this ad's impression id.
        reachViewPosition();
        assertEquals("action 4", heard.get(heard.size() - 1));
        Host.idleUntil("view url", () -> posted("/Event/video/view/" + id) == 1);
        View pause = view.findViewById(view.pauseButtonId);
        pause.performClick();
        // The position is read right after pausing. idle(1000) then advances the clock, so a
        // player that was still running would have moved past it.
        int position = media.getCurrentPosition();
        idle(1000);
        assertFalse(media.isPlaying());
        assertEquals(View.VISIBLE, view.bannerAd.getVisibility());
        assertEquals(position, media.getCurrentPosition());
        // The paused position is also kept in VideoAdView's static savedPosition.
        assertEquals(position, VideoAdView.savedPosition);
        // A second click on the same button resumes playback and hides the banner again.
        pause.performClick();
        assertTrue(media.isPlaying());
        assertEquals(View.GONE, view.bannerAd.getVisibility());
        closeAndFetchAgain(view.findViewById(view.closeButtonId)::performClick, "/Event/video/close/" + id,
                "closable-video");
    }

    @Test
    public void aSkippableGeneralVideoIsSkippedAtItsOffset() throws Exception {
        prepare(() -> AdadVideoAd.prepareGeneralVideoAd(app, "skippable-video", listener),
                AdadVideoAd::isGeneralVideoAdReady);
        String id = play(() -> AdadVideoAd.showGeneralVideoAd(app), AdadVideoAd::isGeneralVideoAdVisible);

        // At the 5 s offset the skippable ad reports "action 5" and posts its close URL even
        // before skip is pressed.
        reachViewPosition();
        assertEquals("action 5", heard.get(heard.size() - 1));
        Host.idleUntil("close url", () -> posted("/Event/video/close/" + id) == 1);
        view.findViewById(view.skipButtonId).performClick();
        // Skipping drops the static videoView and leaves the banner and its close button showing.
        assertNull(VideoAdView.videoView);
        assertEquals(View.VISIBLE, view.bannerAd.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(view.closeButtonId).getVisibility());
        // Closing is done through the page's JS callback, so the expected close event is the
        // banner's and not the video's.
        closeAndFetchAgain(() -> page().onJsClientAdClosed(), "/Event/banner/close/" + id, "skippable-video");
    }

    @Test
    public void aVideoAdInfoCrossesAParcelWhole() throws Exception {
        // The closable-video token is loaded through the general container. The later assertions
        // expect the general message id together with the VIDEO_CLOSABLE ad type.
        prepare(() -> AdadVideoAd.prepareGeneralVideoAd(app, "closable-video", listener),
                AdadVideoAd::isGeneralVideoAdReady);
        AdadVideoAd.showGeneralVideoAd(app);
        // The VideoAdInfo travels to the player inside the started intent under the extra
        // "i_v_p_m".
        VideoAdInfo info = shadowOf(app).getNextStartedActivity().getParcelableExtra("i_v_p_m");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The write leaves the position at the end, so it is rewound to 0 before createFromParcel
        // reads.
        parcel.setDataPosition(0);
        VideoAdInfo copy = VideoAdInfo.CREATOR.createFromParcel(parcel);

        assertEquals(fields(info), fields(copy));
        // The two URLs are the ones AdServer.impression builds from the token and the impression
        // id, for example ".../Event/video/complete/closable-video-N".
        assertEquals(Arrays.asList(Constant.AD_CONTAINER_ID_VIDEO_AD_GENERAL, "app-token", "closable-video",
                AdContainerType.VIDEO, false, AdType.VIDEO_CLOSABLE, 5,
                "https://adserver.example/Event/video/complete/" + copy.getAdModel().getImpressionId(),
                "https://adserver.example/landing/closable-video"), Arrays.asList(copy.getMessageId(),
                copy.getAppToken(), copy.getContainerToken(), copy.getAdContainerType(), copy.isTestMode(),
                copy.getAdModel().getAdType(), copy.getAdModel().getVideoModel().getViewPositionSeconds(),
                copy.getAdModel().getVideoModel().getCompleteUrl(), copy.getAdModel().getTargetModel().getFallbackUrl()));
    }

    @Test
    public void aRefusedTypeOrAFailedDownloadIsNotReadyAndFetchesAgain() throws Exception {
        // Downloads are counted first because hits from earlier tests stay recorded.
        int downloads = AdServer.hits("GET /media/missing.mp4");
        // The reward container is given a closable ad, which it must refuse; the general container
        // is given an ad whose media AdServer answers with 404.
        AdadVideoAd.prepareRewardVideoAd(app, "closable-video", listener);
        AdadVideoAd.prepareGeneralVideoAd(app, "missing-video", listener);
        List<Object> fetched = Collections.synchronizedList(new ArrayList<Object>());
        // Wraps the real VideoJobFactory so that each job's "j_l_i" value, the container id, is
        // captured before the job is built and run as usual.
        ExecutorScheduler.getInstance(app).registerJobFactory("video", (context, name, data) -> {
            fetched.add(data.get("j_l_i"));
            return new VideoJobFactory().getJob(context, name, data);
        });

        // Waits for one fetch from each container. The exact count of 2 asserted after that shows
        // that neither container fetched a third time by then.
        Host.idleUntil("fetched again", () -> fetched.size() == 2);
        assertTrue(fetched.containsAll(Arrays.asList(Constant.AD_CONTAINER_ID_VIDEO_AD_REWARD,
                Constant.AD_CONTAINER_ID_VIDEO_AD_GENERAL)));
        assertTrue(AdServer.hits("GET /media/missing.mp4") > downloads);
        assertFalse(AdadVideoAd.isRewardVideoAdReady());
        assertFalse(AdadVideoAd.isGeneralVideoAdReady());
        assertEquals(2, fetched.size());
        // Neither failure reaches the listener: no "loaded" and no "error".
        assertEquals(Collections.emptyList(), heard);
    }

    @Test
    public void aGeneralVideoBuiltWithNoContainerIdGetsTheGeneralOne() {
        // No container id is set on the builder, so create() falls back to the general one.
        assertEquals(Constant.AD_CONTAINER_ID_VIDEO_AD_GENERAL,
                new GeneralVideoAdBuilder().setContext(app).create().getAdContainerId());
    }

    private void prepare(Runnable prepare, BooleanSupplier ready) throws Exception {
        // Takes the baseline before prepare.run(), so the later "greater than" proves this
        // preparation downloaded the video again.
        int downloads = AdServer.hits("GET /media/video.mp4");
        prepare.run();
        Host.idleUntil("loaded", () -> heard.contains("loaded"));
        assertTrue(AdServer.hits("GET /media/video.mp4") > downloads);
        assertTrue(ready.getAsBoolean());
    }

    /**
     * Shows the ad, starts its player from the recorded intent, plays the banner's page and then the
     * media player up to the start; gives the served ad's impression id, which its event urls end in.
     */
    private String play(Runnable show, BooleanSupplier visible) throws Exception {
        this.visible = visible;
        show.run();
        assertTrue(visible.getAsBoolean());
        // The player activity is built from the intent that show() started, just as the system
        // would launch it.
        player = Robolectric.buildActivity(AdadVideoAdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        view = find(player.get().getWindow().getDecorView(), VideoAdView.class);
        String path = view.adInfo.getVideoPath();
        // The downloaded file must match the source video byte for byte in length.
        assertEquals(new File("stubs/video.mp4").length(), new File(path).length());

        WebView page = find(view.bannerAd, WebView.class);
        // The banner's page is only driven once its WebView has been given the js client HTML.
        Host.idleUntil("js client", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        // Simulates the page reporting that its ad loaded; after that the banner stays hidden
        // while the video plays.
        page().onJsClientAdLoaded();
        idle(0);
        assertEquals(View.GONE, view.bannerAd.getVisibility());

        // ShadowMediaPlayer needs media info registered for this path, here 15000 ms long, before
        // prepare() can succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(15000, 0));
        media = new MediaPlayer();
        media.setDataSource(path);
        media.prepare();
        // The VideoView's shadow is given the same 15000 ms duration as the test's MediaPlayer.
        shadowOf(VideoAdView.videoView).setDuration(15000);
        beforePrepared.run();
        shadowOf(VideoAdView.videoView).getOnPreparedListener().onPrepared(media);
        idle(250);
        assertTrue(media.isPlaying());
        assertEquals(Arrays.asList("loaded", "showed", "start"), heard);
        String id = view.adInfo.getAdModel().getImpressionId();
        // Waits until exactly one start URL has been posted for this impression.
        Host.idleUntil("start url", () -> posted("/Event/video/start/" + id) == 1);
        return id;
    }

    /** Moves the video to the stand-in's view position (skip offset), 5 s. */
    private void reachViewPosition() {
        // The VideoView and the test's MediaPlayer are separate players here, so both are moved to
        // 5000 ms before the looper runs for 100 ms.
        VideoAdView.videoView.seekTo(5000);
        shadowOf(media).setCurrentPosition(5000);
        idle(100);
    }

    private void closeAndFetchAgain(Runnable close, String closeUrl, String token) throws Exception {
        // The "Impression/ " prefix matches AdServer's impression record, "POST
        // /AdServer/v1.0/Impression/ <token>", so only fetches for this token are counted.
        int fetches = AdServer.hits("Impression/ " + token);
        close.run();
        assertTrue(player.get().isFinishing());
        // The activity finishes at once, but the "closed" callback arrives later, so the test
        // waits for it.
        Host.idleUntil("closed", () -> heard.contains("closed"));
        assertFalse(visible.getAsBoolean());
        // Closing must post its close URL exactly once and also trigger a new impression fetch for
        // the same token.
        Host.idleUntil("close url and next fetch", () -> posted(closeUrl) == 1
                && AdServer.hits("Impression/ " + token) > fetches);
        // "destroy" comes only from destroying the player activity, and it comes exactly once.
        assertFalse(heard.contains("destroy"));
        player.destroy();
        idle(0);
        assertEquals(1, Collections.frequency(heard, "destroy"));
    }

    /** How many times the stand-in was posted to at path (an id may be the start of another). */
    private static long posted(String path) {
        // Appending a space to both sides matches whole path segments. "POST
        // /Event/video/close/x-1 " does not match the hit "POST /Event/video/close/x-12", because
        // the next character there is '2', not a space; a hit followed by a posted body still
        // matches.
        return AdServer.recorded().stream().filter(hit -> (hit + " ").startsWith("POST " + path + " ")).count();
    }

    private JsClientListener page() {
        // Gets the JavaScript interface the banner registered as "adad_sdk", so the test can call
        // its callbacks the way the page would.
        return (JsClientListener) shadowOf(find(view.bannerAd, WebView.class)).getJavascriptInterface("adad_sdk");
    }

    private static List<Object> fields(VideoAdInfo info) {
        VideoAd ad = info.getAdModel();
        TargetModel target = ad.getTargetModel();
        // Flattens every field reachable from the info into one list, so a single equals checks
        // the whole parcel round trip. get(0) needs at least one market entry.
        return Arrays.asList(info.getMessageId(), info.getAppToken(), info.getContainerToken(),
                info.getAdContainerType(), info.isTestMode(), info.getVideoPath(), ad.getImpressionId(), ad.getAdId(),
                ad.getRefreshInterval(), ad.getAdType(), ad.getPriceModel(), ad.getErrorRefreshInterval(),
                ad.getNoContentRefreshInterval(), ad.getJsClientVersion(), ad.isDisableSdk(), ad.getImpressionUrl(),
                ad.getVideoModel().getVideoUrl(), ad.getVideoModel().getViewPositionSeconds(),
                ad.getVideoModel().getStartUrl(), ad.getVideoModel().getViewUrl(), ad.getVideoModel().getCloseUrl(),
                ad.getVideoModel().getCompleteUrl(), ad.getBannerModel().getBannerClickUrl(),
                ad.getBannerModel().getBannerViewUrl(), ad.getBannerModel().getBannerCloseUrl(),
                ad.getBannerModel().getBannerWidth(), ad.getBannerModel().getBannerHeight(),
                ad.getBannerModel().getBannerContent(), target.getFallbackUrl(), target.getAppModel().getUrl(),
                target.getAppModel().getPackageName(), target.getMarketModel().get(0).getUrl(),
                target.getMarketModel().get(0).getPackageName(), target.getMarketModel().size());
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; with 0 it runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that returns the first match, possibly root itself, or null when
        // there is none. A view that is not a ViewGroup ends the loop at once.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
