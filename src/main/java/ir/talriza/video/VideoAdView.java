/*
 * Plays a video ad full-screen in its Activity and layers a banner, a progress bar and
 * type-specific buttons over it. Attaching builds the reporter, banner, video view and buttons for
 * a closable, skippable or rewarded ad, then sets the video path; MediaPlayer then calls
 * onPrepared, which seeks to savedPosition, and onSeekComplete, which posts StartPlaybackRunnable
 * to start playback. Losing window focus saves the position and stops playback, and regaining it
 * reloads the video and seeks back. Completion, skip and detach tear down the player and its
 * controls, and every event goes out through an AdEventReporter. The helper listeners and
 * runnables read and write this view's package-private fields directly.
 */
package ir.talriza.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdType;
import ir.talriza.ad.entity.request.RequestEntity;
import ir.talriza.banner.AdadBannerAd;
import ir.talriza.banner.model.BannerAdModel;
import ir.talriza.banner.model.BannerAdModelBuilder;
import ir.talriza.core.AdadException;
import ir.talriza.core.Constant;
import ir.talriza.core.LocalBroadcastManagerMessageSenderImpl;
import ir.talriza.core.Utility;
import ir.talriza.core.Views;
import ir.talriza.core.scheduler.ExecutorScheduler;
import ir.talriza.core.utils.Dips;
import ir.talriza.core.utils.VideoProgressBarWidget;
import ir.talriza.core.utils.VideoViewProgressRunnable;
import ir.talriza.core.utils.VideoViewProgressViewPositionListener;
import ir.talriza.video.model.VideoAdInfo;

import java.util.Objects;

/**
 * View that plays a video ad and shows a banner over it.
 *
 */
public final class VideoAdView extends RelativeLayout
        implements OnCompletionListener, OnErrorListener, OnPreparedListener,
        OnSeekCompleteListener, VideoViewProgressViewPositionListener, VideoPlayerCallbacks {

    /**
     * Ids generated per instance and assigned as each view is created; addProgressBar aligns the
     * progress bar to the video view through its id.
     */
    protected final int bannerId = Utility.generateUniqueId(),
            videoViewId = Utility.generateUniqueId(),
            closeButtonId = Utility.generateUniqueId(),
            volumeButtonId = Utility.generateUniqueId(),
            pauseButtonId = Utility.generateUniqueId(),
            skipButtonId = Utility.generateUniqueId();

    private static final String TAG = "VIDEO_PLAYER";
    /**
     * Set on completion or skip. While true, a window focus gain doesn't reload the video, and
     * BannerAdListener finishes the activity instead of resuming playback. Detach clears it.
     */
    public boolean completed = false;
    /**
     * True only for skippable and rewarded ads, from attach until completion or skip; read through
     * isVolumeEnabled.
     */
    private boolean volumeEnabled = false;
    /**
     * Set in onPrepared and onSeekComplete and nulled by releasePlayer, so the click listeners
     * check it for null before use.
     */
    protected MediaPlayer mediaPlayer;
    /**
     * Static, so every VideoAdView instance shares it: each attach replaces it and releasePlayer
     * sets it to null for all of them.
     */
    protected static VideoView videoView;
    private VideoProgressBarWidget progressBar;
    private VideoViewProgressRunnable progressRunnable;
    private ImageButton closeButton;
    ImageButton volumeButton;
    protected ImageButton pauseButton;
    protected ImageButton skipButton;
    /**
     * Created on attach and kept GONE until showBanner or a pause; its visibility decides whether
     * StartPlaybackRunnable starts playback.
     */
    AdadBannerAd bannerAd;
    AdEventReporter eventReporter;
    VideoAdInfo adInfo;
    /**
     * Reapplied to the media player by StartPlaybackRunnable after each restart;
     * removeVolumeButton clears it.
     */
    boolean muted;
    protected boolean paused;

    /**
     * Limits the start event and load job to the first seek of this view, so seeks after a focus
     * gain don't report them again.
     */
    private boolean seekReported = false;
    /**
     * Playback position in milliseconds that onPrepared seeks to; static, written on pause and
     * focus loss, and reset to 0 on completion, skip and detach.
     */
    static int savedPosition = 0;

    public VideoAdView(Context context) {
        super(context);
    }

    public final void setAdInfo(VideoAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * adInfo must be set before attaching, since every step reads it. The banner is added before
     * the video view, so the video draws above it until showBanner brings the banner to the front.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        eventReporter = new AdEventReporterImpl(this, ExecutorScheduler
                .getInstance(getContext().getApplicationContext()),
                new LocalBroadcastManagerMessageSenderImpl(LocalBroadcastManager
                        .getInstance(getContext())));
        Objects.requireNonNull(Views.getRootViewFromActivity(getContext())).setBackgroundColor(
                getContext().getResources().getColor(
                        android.R.color.black));

        // The banner model combines the ad's banner model, target model and ad id, with a refresh
        // interval of -1.
        bannerAd = new AdadBannerAd(getActivity(), null, 0);
        bannerAd.setAdContainerType(AdContainerType.BANNER);
        bannerAd.setAdContainerToken(adInfo.getContainerToken());
        final BannerAdModel bannerModel = new BannerAdModelBuilder().setBannerModel(
                adInfo.getAdModel().getBannerModel()).setTargetModel(
                adInfo.getAdModel().getTargetModel()).setRefreshInterval(
                -1).setAdType(AdType.BANNER).setAdId(
                adInfo.getAdModel().getAdId()).build();
        bannerAd.setTestMode(adInfo.isTestMode());
        bannerAd.setBannerAdModel(bannerModel);
        final LayoutParams bannerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bannerParams.addRule(CENTER_HORIZONTAL, TRUE);
        bannerParams.addRule(CENTER_IN_PARENT);
        bannerAd.setLayoutParams(bannerParams);
        bannerAd.setTestMode(adInfo.isTestMode());
        // The banner starts hidden, which lets StartPlaybackRunnable start playback.
        bannerAd.setVisibility(GONE);
        bannerAd.setAdListener(new BannerAdListener(this));
        bannerAd.setId(bannerId);
        addView(bannerAd);

        final Context context = getContext();
        // Built on the application context and stored in the static field shared by all instances.
        videoView = new VideoView(context.getApplicationContext());
        videoView.setId(videoViewId);
        final LayoutParams videoViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoViewLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
        videoViewLayoutParams.addRule(CENTER_HORIZONTAL);
        videoViewLayoutParams.addRule(CENTER_VERTICAL);
        videoView.setLayoutParams(videoViewLayoutParams);
        videoView.setVisibility(VISIBLE);
        addView(videoView);
        // Closable ads get close and pause buttons, skippable and rewarded ads get a volume button
        // with volume enabled, and any other type throws before playback starts. A skippable ad's
        // skip button is added later, in onViewPositionReached.
        if (adInfo.isClosable()) {
            addCloseButton(getContext());
            final Context adContext = getContext();
            pauseButton = new ImageButton(adContext);
            pauseButton.setId(pauseButtonId);
            pauseButton.setBackgroundColor(Color.LTGRAY);
            pauseButton.getBackground().setAlpha(85);
            pauseButton.setImageResource(R.drawable.ic_adad_pause_24px);
            pauseButton.setOnClickListener(new PauseClickListener(this));
            pauseButton.setOnLongClickListener(null);
            pauseButton.setVisibility(VISIBLE);
            final LayoutParams pauseParams = new LayoutParams(
                    Utility.dpToPixelConverter(adContext, 30),
                    Utility.dpToPixelConverter(adContext, 30));
            pauseParams.addRule(ALIGN_PARENT_RIGHT);
            pauseParams.setMargins(10, 10, 10, 10);
            pauseParams.addRule(ALIGN_PARENT_RIGHT);
            pauseParams.addRule(ALIGN_PARENT_TOP);

            pauseButton.setPadding(10, 10, 10, 10);
            addView(pauseButton, pauseParams);
            pauseButton.bringToFront();
        } else if (adInfo.isSkippable()) {
            addVolumeButton(getContext());
            volumeEnabled = true;
        } else if (adInfo.isRewarded()) {
            addVolumeButton(getContext());
            volumeEnabled = true;
        } else {
            throw new AdadException("Wrong video type, can't create video player");
        }
        // Only registers listeners and sets the path; playback itself starts through the prepared
        // and seek callbacks.
        startPlayback();
    }

    /**
     * A focus gain hides the system UI and, unless the ad has completed, calls startPlayback
     * again, which reloads the path and so runs onPrepared and a seek to savedPosition. On a focus
     * loss only a playing video saves its position, stops and drops its progress views. Example:
     * losing focus at 12 s stores 12000, and the next focus gain seeks back to 12000.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            Views.hideSystemUI(getActivity());
            if (!completed) {
                startPlayback();
            }
        } else {
            if (videoView != null && videoView.isPlaying()) {
                progressRunnable.stop();
                savedPosition = videoView.getCurrentPosition();
                videoView.stopPlayback();
                resetProgress();
            }
        }
    }

    /**
     * Clears completed and savedPosition so the static position does not carry over to the next
     * player, and reports the player's destroy. adInfo must still be set. Rewarded ads have no
     * pause or skip button to remove, and any other type throws.
     */
    @Override
    protected final void onDetachedFromWindow() {
        resetProgress();
        if (closeButton != null) {
            closeButton.setVisibility(GONE);
            closeButton = null;
        }
        removeVolumeButton();
        releasePlayer();
        completed = false;
        savedPosition = 0;
        eventReporter.sendDestroyEvent(adInfo.getMessageId());
        if (adInfo.isClosable()) {
            removePauseButton();
        } else if (adInfo.isSkippable()) {
            removeSkipButton();
        } else if (!adInfo.isRewarded()) {
            throw new AdadException("Wrong video type, can't destroy video player");
        }
        super.onDetachedFromWindow();
    }

    public final boolean isVolumeEnabled() {
        return volumeEnabled;
    }

    /**
     * Registers this view for the prepared, completion and error callbacks and then sets the path,
     * which starts preparation; the seek-complete listener goes on the MediaPlayer itself, so
     * onPrepared adds it.
     */
    private void startPlayback() {
        videoView.requestFocus();
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoPath(adInfo.getVideoPath());
    }

    /**
     * Needs progressBar from addProgressBar. Any earlier runnable is stopped before it is
     * replaced, so the old one is not left running. Closable and skippable ads calibrate the bar
     * with the view position in milliseconds, for example 5 s becomes 5000 next to the duration;
     * rewarded ads pass 0.
     */
    protected final void startProgressTracking() {
        if (videoView != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            if (progressRunnable != null) {
                progressRunnable.stop();
            }
            progressRunnable = new VideoViewProgressRunnable(handler,
                    progressBar, videoView, this);
            if (adInfo.isClosable() || adInfo.isSkippable()) {
                progressBar.calibrateAndMakeVisible(videoView.getDuration(),
                        adInfo.getAdModel().getVideoModel().getViewPositionSeconds() * 1000);
            } else {
                progressBar.calibrateAndMakeVisible(videoView.getDuration(), 0);
            }
            progressBar.updateProgress(videoView.getCurrentPosition());
        } else {
            throw new AdadException("videoView must not be null");
        }
    }

    /**
     * Adds a 30 dp translucent gray button at the top left whose listener toggles muted and the
     * player's volume.
     */
    private void addVolumeButton(final Context context) {
        volumeButton = new ImageButton(context);
        volumeButton.setId(volumeButtonId);
        volumeButton.setBackgroundColor(Color.LTGRAY);
        volumeButton.getBackground().setAlpha(85);
        volumeButton.setImageResource(R.drawable.ic_adad_volume_up_24px);
        volumeButton.setOnClickListener(new VolumeClickListener(this));
        volumeButton.setOnLongClickListener(null);
        volumeButton.setVisibility(VISIBLE);

        final LayoutParams volumeParams = new LayoutParams(
                Utility.dpToPixelConverter(context, 30),
                Utility.dpToPixelConverter(context, 30));

        volumeParams.addRule(ALIGN_PARENT_LEFT);
        volumeParams.setMargins(10, 10, 10, 10);
        volumeParams.addRule(ALIGN_PARENT_LEFT);
        volumeParams.addRule(ALIGN_PARENT_TOP);
        volumeButton.setPadding(10, 10, 10, 10);
        addView(volumeButton, volumeParams);
        volumeButton.bringToFront();
    }

    /**
     * Also called after a skip and after a skippable or rewarded video completes; in those cases
     * the button lands in the same top-left spot as the volume button, which those paths hide.
     */
    protected final void addCloseButton(final Context context) {
        closeButton = new ImageButton(context);
        closeButton.setId(closeButtonId);
        closeButton.setBackgroundColor(Color.LTGRAY);
        closeButton.getBackground().setAlpha(85);
        closeButton.setImageResource(R.drawable.ic_adad_clear_24px);
        closeButton.setOnClickListener(new CloseClickListener(this));
        closeButton.setOnLongClickListener(null);
        closeButton.setVisibility(VISIBLE);

        final LayoutParams closeParams = new LayoutParams(
                Utility.dpToPixelConverter(context, 30),
                Utility.dpToPixelConverter(context, 30));
        closeParams.setMargins(10, 10, 10, 10);
        closeParams.addRule(ALIGN_PARENT_LEFT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeButton.setPadding(10, 10, 10, 10);
        addView(closeButton, closeParams);
        closeButton.bringToFront();
    }

    /**
     * Null checks make repeated calls harmless. The view stops being the runnable's position
     * listener, and both fields are nulled so the next StartPlaybackRunnable builds a new bar and
     * runnable.
     */
    protected final void resetProgress() {
        if (progressBar != null) {
            progressBar.reset();
            progressBar.setVisibility(GONE);
        }
        if (progressRunnable != null) {
            progressRunnable.stop();
            progressRunnable.setViewPositionListener(null);
        }
        progressBar = null;
        progressRunnable = null;
    }

    /**
     * Clears muted as well, so a later restart doesn't mute again.
     */
    protected final void removeVolumeButton() {
        if (volumeButton != null) {
            volumeButton.setVisibility(GONE);
            volumeButton = null;
            muted = false;
        }
    }

    private void removePauseButton() {
        if (pauseButton != null) {
            pauseButton.setVisibility(GONE);
            pauseButton = null;
            paused = false;
        }
    }

    protected final void removeSkipButton() {
        if (skipButton != null) {
            skipButton.setVisibility(GONE);
            skipButton = null;
        }
    }

    /**
     * Stops and hides the video view, releases the prepared MediaPlayer and nulls both; code that
     * runs afterwards must not use mediaPlayer or videoView.
     */
    protected final void releasePlayer() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView.setVisibility(GONE);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        videoView = null;
    }

    /**
     * Needs progressRunnable, which startProgressTracking creates first.
     */
    protected final void startProgressUpdates() {
        progressRunnable.startRepeating(0L);
    }

    /**
     * Adds a 4 dp high, full-width bar at the bottom, aligned to the video view, so videoView must
     * be non-null; the skippable flag is passed to the widget.
     */
    protected final void addProgressBar(final Context context) {
        final boolean skippable = adInfo.isSkippable();
        progressBar = new VideoProgressBarWidget(context, skippable);
        final int progressBarHeight = Dips.dipsToIntPixels(4.0F, context);
        final LayoutParams progressBarParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, progressBarHeight);
        progressBarParams.addRule(ALIGN_BOTTOM, videoView.getId());
        progressBarParams.addRule(ALIGN_PARENT_BOTTOM);
        progressBarParams.addRule(CENTER_HORIZONTAL);
        progressBar.setLayoutParams(progressBarParams);
        addView(progressBar);
        progressBar.setVisibility(VISIBLE);
    }

    protected final void disableVolume() {
        volumeEnabled = false;
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer doesn't also call onCompletion;
     * the what code is reported and the activity finishes.
     */
    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        AnLogger.debug(Constant.ADAD_LOG_TAG, TAG + " - video player will be closed because of an error" +
                " that occurred in media playback with code: "
                + what + " and extra: " + extra);
        eventReporter.sendPlaybackErrorEvent(what, adInfo.getMessageId());
        getActivity().finish();
        return true;
    }

    /**
     * Keeps the prepared player and seeks to savedPosition, which is 0 on the first run; playback
     * continues from onSeekComplete, not from here.
     */
    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        videoView.setVisibility(VISIBLE);
        this.mediaPlayer.setOnSeekCompleteListener(this);
        this.mediaPlayer.seekTo(savedPosition);
    }

    /**
     * Position, completion and volume state are cleared, and a rewarded ad sends action code 6,
     * before the player is released; the complete job reads the video model's url while adInfo is
     * still set. A closable ad keeps its close button and loses its pause button, while skippable
     * and rewarded ads swap the volume button for a close button.
     */
    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        savedPosition = 0;
        completed = true;
        volumeEnabled = false;
        if (adInfo.isRewarded()) {
            eventReporter.sendActionCodeEvent(6, adInfo.getMessageId());
        }
        postDelayed(new CompletionRunnable(this), 200);
        eventReporter.scheduleCompleteJob(adInfo.getAdModel().getVideoModel().getCompleteUrl(),
                RequestEntity.generate(getContext(), adInfo.getAppToken(),
                        adInfo.getContainerToken(), adInfo.getAdContainerType(), adInfo.isTestMode(), null));
        resetProgress();
        releasePlayer();
        showBanner();
        if (adInfo.isClosable()) {
            removePauseButton();
        } else if (adInfo.isSkippable()) {
            removeSkipButton();
            removeVolumeButton();
            addCloseButton(getContext());
        } else if (adInfo.isRewarded()) {
            removeVolumeButton();
            addCloseButton(getContext());
        } else {
            throw new AdadException("Wrong video type, can't handle onCompletion");
        }
    }

    /**
     * Runs after every seek, including the one after each focus gain, and posts
     * StartPlaybackRunnable on the video view's handler 200 ms later; getHandler returns null
     * while the view isn't attached.
     */
    @Override
    public final void onSeekComplete(final MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        final Handler videoHandler = videoView.getHandler();
        videoHandler.postDelayed(new StartPlaybackRunnable(this, mediaPlayer), 200);
        // The start event and job are reported only after the first seek.
        if (!seekReported) {
            eventReporter.sendStartEvent(adInfo.getMessageId());
            eventReporter.scheduleLoadJob(adInfo.getAdModel().getVideoModel().getStartUrl(), RequestEntity.generate(
                    getContext(), adInfo.getAppToken(),
                    adInfo.getContainerToken(), adInfo.getAdContainerType(), adInfo.isTestMode(), null));
            seekReported = true;
        }
    }

    /**
     * Called through the progress runnable when the calibrated position is passed. A closable ad
     * queues the show job to the view url and sends action code 4. A skippable ad adds the skip
     * button at the top right, queues the close job and sends action code 5. A rewarded ad only
     * logs.
     */
    @Override
    public final void onViewPositionReached() {
        if (adInfo.isClosable()) {
            AnLogger.debug(Constant.ADAD_LOG_TAG, TAG + " - view position has reached for closable video, " +
                    "current video position in seconds is: " + videoView.getCurrentPosition() / 1000);
            eventReporter.scheduleShowJob(adInfo.getAdModel().getVideoModel().getViewUrl(),
                    RequestEntity.generate(getContext(), adInfo.getAppToken(),
                            adInfo.getContainerToken(), adInfo.getAdContainerType(), adInfo.isTestMode(), null));
            eventReporter.sendActionCodeEvent(4, adInfo.getMessageId());
        } else if (adInfo.isSkippable()) {
            AnLogger.debug(Constant.ADAD_LOG_TAG, TAG + " - skip position has reached for skippable video");
            final Context context = getContext();
            skipButton = new ImageButton(context);
            skipButton.setId(skipButtonId);
            skipButton.setBackgroundColor(Color.LTGRAY);
            skipButton.getBackground().setAlpha(85);
            skipButton.setImageResource(R.drawable.ic_adad_skip_next_24px);
            skipButton.setOnClickListener(new SkipClickListener(this, context));
            skipButton.setOnLongClickListener(null);
            skipButton.setVisibility(VISIBLE);

            final LayoutParams skipParams = new LayoutParams(
                    Utility.dpToPixelConverter(context, 30),
                    Utility.dpToPixelConverter(context, 30));

            skipParams.addRule(ALIGN_PARENT_RIGHT);
            skipParams.setMargins(10, 10, 10, 10);
            skipButton.setPadding(10, 10, 10, 10);
            addView(skipButton, skipParams);
            skipButton.bringToFront();
            eventReporter.scheduleCloseJob(adInfo.getAdModel().getVideoModel().getCloseUrl(), RequestEntity.generate(
                    getContext(), adInfo.getAppToken(), adInfo.getContainerToken(),
                    adInfo.getAdContainerType(), adInfo.isTestMode(), null));
            eventReporter.sendActionCodeEvent(5, adInfo.getMessageId());
        } else if (adInfo.isRewarded()) {
            AnLogger.debug(Constant.ADAD_LOG_TAG, TAG + " - onViewPositionReached called for reward video," +
                    " it's a bug, fix it");
        }
    }

    /**
     * Throws AdadException rather than ClassCastException when the context isn't an Activity; the
     * instanceof test alone already rejects null.
     */
    final Activity getActivity() {
        final Context context = getContext();
        if (context == null || !(context instanceof Activity)) {
            throw new AdadException("Can't cast context to Activity");
        }
        return (Activity) context;
    }

    /**
     * bringToFront moves the banner to the end of the child list, so it draws over the video and
     * the buttons.
     */
    final void showBanner() {
        if (bannerAd != null) {
            bannerAd.setVisibility(VISIBLE);
            bannerAd.bringToFront();
        }
    }

    /**
     * Sends the close event for every type but queues the close job only for closable ads;
     * skippable ads queue their close job when the skip position is reached.
     */
    public final void reportClosed() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, TAG + " - Closed");
        eventReporter.sendCloseEvent(adInfo.getMessageId());
        if (adInfo.isClosable()) {
            eventReporter.scheduleCloseJob(adInfo.getAdModel().getVideoModel().getCloseUrl(), RequestEntity.generate(
                    getContext(), adInfo.getAppToken(), adInfo.getContainerToken(),
                    adInfo.getAdContainerType(), adInfo.isTestMode(), null));
        }
    }
}
