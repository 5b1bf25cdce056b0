package ir.talriza.video;

import android.content.Context;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdType;
import ir.talriza.ad.AdadAdListener;
import ir.talriza.core.CacheManager;
import ir.talriza.core.Constant;
import ir.talriza.core.JobScheduler;
import ir.talriza.core.model.mapper.IMapper;
import ir.talriza.video.model.VideoAd;
import ir.talriza.video.network.response.VideoAdResponse;

/**
 * implementation of closable video ad.
 * 
 */
public final class ClosableVideoAd extends BaseVideoAd {

	/**
	 * Construct new closable video ad object.
	 * 
	 * @param context
	 *            Application context to copy information from.
	 * @param listener
	 *            video ad events that will be notified {@link AdadVideoAdListener}
	 * @param appToken
	 *            application token
	 * @param adContainerToken
	 *            ad container token
	 * @param serverUrl
	 *            ad server url
	 * @param scheduler
	 *            Job scheduler instance
	 * @param containerId
	 *            container id
	 * @param cacheManager
	 *            cache manager
	 * @param isTestMode
	 *            whether test mode enabled or not
	 * @param mapper
	 *            Model mapper of video jsons
	 */
	ClosableVideoAd(Context context, AdadAdListener listener, String appToken, String adContainerToken,
			String serverUrl, JobScheduler scheduler, String containerId, CacheManager cacheManager,
			boolean isTestMode, IMapper<VideoAd, VideoAdResponse> mapper) {
		super(context, listener, appToken, adContainerToken, serverUrl, scheduler, containerId, cacheManager,
				isTestMode, mapper);
	}

	@Override
	protected String getJobTag() {
		// Differs from the tags returned by the reward and general video ads.
		return Constant.JOB_TAG_VIDEO_AD_CLOSABLE;
	}

	@Override
	protected AdContainerType getAdContainerType() {
		// One of the three types AdadVideoAdActivity accepts for its container type extra.
		return AdContainerType.VIDEO_CLOSABLE;
	}

	@Override
	protected void onError(Exception error) {
		// Falls back to a fixed text when the exception has no message, so the log line is never
		// null.
		String message = error.getMessage() == null ? "An unknown error received in"
				+ " message_error of video ad, a new task will be scheduled" : error.getMessage();
		AnLogger.error("ADAD_SDK_VIDEO_CLOSABLE", message);
	}

	@Override
	protected boolean isValidAdType(AdType type) {
		// Accepts closable and skippable ad types only. Null and any other type give false.
		if (type != null && (type.equals(AdType.VIDEO_CLOSABLE) || type.equals(AdType.VIDEO_SKIPPABLE))) {
			return true;
		}
		return false;
	}
}
