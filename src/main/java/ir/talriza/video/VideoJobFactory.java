/*
 * Maps a scheduler job name to a runnable: only the video fetch name yields a VideoFetchRunner
 * built from the given context and data.
 */
package ir.talriza.video;

import android.content.Context;

import ir.talriza.core.scheduler.JobFactory;
import ir.talriza.core.scheduler.RunnableJob;
import ir.talriza.video.work.VideoFetchRunner;

import java.util.Map;

/**
 * Makes the video ads' fetch job ({@link BaseVideoAd#getJobName()}); null for any other name.
 */
public final class VideoJobFactory implements JobFactory {

	@Override
	public RunnableJob getJob(Context context, String jobName, Map<String, Object> data) {
		// The match is exact and case-sensitive; a null name also gives null.
		return BaseVideoAd.FETCH_VIDEO_AD.equals(jobName) ? new VideoFetchRunner(context, data) : null;
	}
}
