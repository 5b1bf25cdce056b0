/*
 * Drives a video ad through fetch, download, show and refetch, all by broadcast messages matched
 * on adContainerId. A fetch reply becomes a VideoAd through the mapper; a valid one starts a file
 * download, and only the saved-file message sets the video path and ready. show hands both to the
 * player activity inside a VideoAdInfo and clears ready, so another fetch and download must finish
 * before the next show; the player's close, click and error events schedule that fetch. isFetching
 * and isDownloading are cleared by the matching reply or error message.
 */
package ir.talriza.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AbstractAd;
import ir.talriza.ad.AdActionType;
import ir.talriza.ad.AdEvent;
import ir.talriza.ad.AdadAdListener;
import ir.talriza.core.AdadException;
import ir.talriza.core.CacheManager;
import ir.talriza.core.Constant;
import ir.talriza.core.JobScheduler;
import ir.talriza.core.entity.response.ErrorResponseEntity;
import ir.talriza.core.entity.response.NoContentResponse;
import ir.talriza.core.entity.response.ResponseEntity;
import ir.talriza.core.model.mapper.IMapper;
import ir.talriza.video.model.VideoAd;
import ir.talriza.video.model.VideoAdInfo;
import ir.talriza.video.network.response.VideoAdResponse;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The common part of the three video ads. A fetched ad of a type the subclass accepts has its
 * video downloaded (DOWNLOAD_FILE) and is ready only when the file is saved. show starts
 * {@link AdadVideoAdActivity}, whose player reports back to {@link #adContainerId}.
 */
public abstract class BaseVideoAd extends AbstractAd {

	/**
	 * The job name of the video fetch, made by {@link VideoJobFactory}.
	 */
	static final String FETCH_VIDEO_AD = "FETCH_VIDEO_AD";

	/**
	 * Turns the parcelled VideoAdResponse into the VideoAd kept in videoAd.
	 */
	private final IMapper<VideoAd, VideoAdResponse> mapper;
	/**
	 * Last ad received from the server; it also supplies the refresh intervals.
	 */
	private VideoAd videoAd;
	/**
	 * The downloaded video of {@link #videoAd}.
	 */
	private String videoPath;

	BaseVideoAd(Context context, AdadAdListener listener, String appToken, String adContainerToken, String serverUrl,
			JobScheduler scheduler, String containerId, CacheManager cacheManager, boolean testMode,
			IMapper<VideoAd, VideoAdResponse> mapper) {
		super(context, listener, appToken, adContainerToken, serverUrl, scheduler, containerId, cacheManager, testMode);
		this.mapper = mapper;
	}

	/**
	 * Told of a failed fetch or download, before the next fetch is scheduled.
	 */
	protected abstract void onError(Exception error);

	/**
	 * Registers the receiver and fetches the first ad; later calls do nothing.
	 */
	@Override
	public void load() {
		// initialized keeps a second call from registering again and scheduling another first
		// fetch; destroy checks it too, so destroy before load does nothing.
		if (!initialized) {
			super.load();
			// A delay of zero schedules the first fetch at once.
			fetchAd(0, TimeUnit.SECONDS);
			initialized = true;
		}
	}

	/**
	 * Starts the player with the ready ad; each fetched ad is shown once.
	 */
	@Override
	public void show(Activity activity) {
		// Refused before load, with no activity or while the ad is not ready; the call only logs
		// and changes no state.
		if (activity == null || !initialized || !isReady()) {
			AnLogger.info(Constant.ADAD_VIDEO_LOG_TAG, "Video ad is not ready to show");
			return;
		}
		Intent intent = new Intent(activity, AdadVideoAdActivity.class);
		intent.putExtra(Constant.INTENT_ACTIVITY_AD_TYPE, getAdContainerType());
		// adContainerId goes as the message id, so the player's events come back to this ad's
		// receiver.
		intent.putExtra(Constant.INTENT_VIDEO_PLAYER_MODEL, new VideoAdInfo(adContainerId, appToken, adContainerToken, getAdContainerType(),
				testMode, videoPath, videoAd));
		try {
			activity.startActivity(intent);
			// The flags change only after startActivity returns; if it throws, the ad stays ready
			// and not visible and the listener hears nothing.
			visible = true;
			ready = false;
			if (adListener != null) {
				adListener.onShowed();
			}
		} catch (Exception e) {
			AnLogger.error(Constant.ADAD_VIDEO_LOG_TAG, "Can't open AdadVideoAdActivity, " + e.getMessage());
		}
	}

	/**
	 * Hiding is not supported for video ads.
	 */
	@Override
	public void hide() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void destroy() {
		if (initialized) {
			super.destroy();
		}
	}

	@Override
	protected String getJobName() {
		return FETCH_VIDEO_AD;
	}

	/**
	 * Handles the fetch reply ("m_f_a"), the saved video ("m_f_d"), a failed fetch or download
	 * ("m_e") and the player's events ("m_a_e").
	 */
	@Override
	public void onReceiveMessage(Intent intent) {
		Bundle extras = intent.getExtras();
		// The action must equal this ad's adContainerId, so messages for other containers are
		// ignored, as is a bundle with no message string.
		if (!adContainerId.equals(intent.getAction()) || extras == null || extras.getString(Constant.MESSAGE) == null) {
			return;
		}
		switch (extras.getString(Constant.MESSAGE)) {
			case Constant.MESSAGE_FETCH_AD:
				// Cleared before the reply is examined, so every branch below ends the fetch, even
				// one that schedules nothing.
				isFetching = false;
				ResponseEntity response = extras.getParcelable(Constant.DATA);
				if (response instanceof VideoAdResponse) {
					videoAd = mapper.transform((VideoAdResponse) response);
					if (!isValidAdType(videoAd.getAdType())) {
						AnLogger.debug(Constant.ADAD_VIDEO_LOG_TAG, "Video ad type is not valid, a new fetch will be scheduled");
						// An ad of a type this subclass does not accept is dropped; the retry uses
						// the error interval, taken from this very ad when it gives one above
						// zero.
						fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
					} else if (videoAd.isDisableSdk()) {
						// A disabled SDK flag ends the cycle here: this branch schedules neither a
						// download nor another fetch.
						AnLogger.info(Constant.ADAD_VIDEO_LOG_TAG, "Adad sdk disabled for video ads");
					} else {
						// The file name keeps each kind of video ad and each impression apart, so a new
						// download never rewrites the video being played.
						HashMap<String, Object> data = generateWorkData(videoAd.getVideoModel().getVideoUrl(), null);
						// Example: a job tag X and impression id 42 give the file X_42 with
						// extension mp4.
						data.put(Constant.FILE_NAME, getJobTag() + "_" + videoAd.getImpressionId());
						data.put(Constant.FILE_EXTENSION, "mp4");
						// Stays true until the saved-file or error message for this container
						// arrives.
						isDownloading = true;
						jobScheduler.oneTimeJob(getJobTag(), "DOWNLOAD_FILE", data);
					}
				} else if (response instanceof NoContentResponse) {
					fetchAd(getNoContentRefreshInterval(), TimeUnit.SECONDS);
				} else if (response instanceof ErrorResponseEntity) {
					fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
				}
				break;
			case Constant.MESSAGE_FILE_DOWNLOADED:
				isDownloading = false;
				// The saved path arrives under DATA and is what show later passes to the player.
				videoPath = extras.getString(Constant.DATA);
				ready = true;
				setLastReadyTimestamp();
				if (adListener != null) {
					adListener.onLoaded();
				}
				break;
			case Constant.MESSAGE_ERROR:
				// A failed fetch carries its exception under "data", a failed download its message.
				isFetching = false;
				isDownloading = false;
				Object error = extras.get(Constant.DATA);
				onError(error instanceof Exception ? (Exception) error : new AdadException(extras.getString(Constant.MESSAGE_ERROR_MESSAGE)));
				// Both failure kinds retry after the error interval, so a failed download
				// refetches the ad rather than repeating the download.
				fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
				break;
			case Constant.MESSAGE_AD_EVENT:
				// The event is read as a Serializable and matched by identity against AdEvent and
				// VideoEvent constants.
				onAdEvent(intent, extras.getSerializable(Constant.AD_EVENT));
				break;
		}
	}

	/**
	 * The player's events. A banner click or a player error closes the player, as a close does;
	 * the view position (4), the skip offset (5) and the reward (6) reach the listener while it plays.
	 */
	private void onAdEvent(Intent intent, Object event) {
		if (event == AdEvent.ON_ACTION) {
			// -1 stands for a missing code and is still passed on to the listener.
			int actionTypeCode = intent.getIntExtra(Constant.AD_EVENT_ACTION_TYPE_CODE, -1);
			if (actionTypeCode == AdActionType.CLICK.getCode()) {
				visible = false;
				// A click leaves the player, so the next ad is fetched at once.
				fetchAd(0, TimeUnit.SECONDS);
			}
			if (adListener != null) {
				adListener.onActionOccurred(actionTypeCode);
			}
		} else if (event == AdEvent.ON_ERROR) {
			String errorMessage = intent.getStringExtra(Constant.AD_EVENT_ERROR_MESSAGE);
			// Only this exact message marks the ad hidden; other player errors leave visible as it
			// was, though each still schedules a refetch.
			if ("video playback error".equals(errorMessage)) {
				visible = false;
			}
			fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
			if (adListener != null) {
				adListener.onError(intent.getIntExtra(Constant.AD_EVENT_ERROR_CODE, -1), errorMessage);
			}
		} else if (event == AdEvent.ON_CLOSE) {
			visible = false;
			// Closing frees the slot, so the next fetch starts with no delay.
			fetchAd(0, TimeUnit.SECONDS);
			if (adListener != null) {
				adListener.onClosed();
			}
		} else if (adListener instanceof AdadVideoAdListener && event == VideoEvent.START) {
			((AdadVideoAdListener) adListener).onVideoAdStart();
		} else if (adListener instanceof AdadVideoAdListener && event == VideoEvent.COMPLETE) {
			((AdadVideoAdListener) adListener).onVideoAdComplete();
		} else if (adListener instanceof AdadVideoAdListener && event == VideoEvent.DESTROY) {
			((AdadVideoAdListener) adListener).onVideoAdDestroy();
		}
	}

	@Override
	protected int getRefreshInterval() {
		// No ad yet, or an interval of 0 or less, falls back to the default. Example: a reply
		// without refreshInterval reads as 0, so the default retry interval is used.
		return videoAd != null && videoAd.getRefreshInterval() > 0 ? videoAd.getRefreshInterval() : Constant.DEFAULT_FETCH_VIDEO_AD_RETRY_INTERVAL;
	}

	@Override
	protected int getNoContentRefreshInterval() {
		// Same fallback rule, used after a no-content reply.
		return videoAd != null && videoAd.getNoContentRefreshInterval() > 0 ? videoAd.getNoContentRefreshInterval() : Constant.DEFAULT_FETCH_VIDEO_AD_NO_CONTENT_RETRY_INTERVAL;
	}

	@Override
	protected int getErrorRefreshInterval() {
		// Same fallback rule; invalid-type, failed-fetch, failed-download and player-error retries
		// all use it.
		return videoAd != null && videoAd.getErrorRefreshInterval() > 0 ? videoAd.getErrorRefreshInterval() : Constant.DEFAULT_FETCH_VIDEO_AD_ERROR_RETRY_INTERVAL;
	}
}
