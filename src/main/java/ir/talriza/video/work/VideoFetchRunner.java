/*
 * Runs as a scheduled job that reads request settings from its data map, builds a video fetch job
 * with JSON headers and a local-broadcast message sender, and then runs it. Only the three video
 * container types produce a job. For any other type it logs a debug message, and when the
 * container type comes back null it does nothing.
 */
package ir.talriza.video.work;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdContainerType;
import ir.talriza.core.Constant;
import ir.talriza.core.DavidWebb;
import ir.talriza.core.DavidWebbHttpClientImpl;
import ir.talriza.core.LocalBroadcastManagerMessageSenderImpl;
import ir.talriza.core.scheduler.RunnableJob;
import ir.talriza.core.work.Job;
import ir.talriza.video.fetch.VideoFetchAdJobBuilder;

import java.util.HashMap;
import java.util.Map;

public final class VideoFetchRunner extends RunnableJob {
	public VideoFetchRunner(Context context, Map<String, Object> data) {
		super(context, data);
	}

	@Override
	public void run() {
		AnLogger.debug(Constant.ADAD_LOG_TAG, "Fetch ad work started");
		Job job;
		String url;
		String body;
		String jobListenerId;
		AdContainerType adContainerType;
		Map<String, Object> headers;

		// The casts throw ClassCastException if a value in the data map has another type. A
		// missing URL, body or listener id is passed on as null.
		url = (String) getData().get(Constant.REQUEST_URL);
		body = (String) getData().get(Constant.POST_REQUEST_BODY);
		jobListenerId = (String) getData().get(Constant.JOB_LISTENER_ID);
		adContainerType = AdContainerType.fromCode((Integer) getData().get(Constant.AD_CONTAINER_TYPE_CODE));
		// A new header map is built on every run, so no two jobs share it.
		headers = new HashMap<String, Object>();
		headers.put("Content-Type", "application/json");
		headers.put("Connection", "close");
		job = null;

		if (adContainerType != null) {
			if (adContainerType.equals(AdContainerType.VIDEO_CLOSABLE)
					|| adContainerType.equals(AdContainerType.VIDEO_FULL)
					|| adContainerType.equals(AdContainerType.VIDEO)) {
				job = new VideoFetchAdJobBuilder(
						new DavidWebbHttpClientImpl(DavidWebb.getInstance().getWebb()),
						url,
						jobListenerId
				).withBody(body).withHeaders(headers).withMessageSender(new LocalBroadcastManagerMessageSenderImpl(
						LocalBroadcastManager.getInstance(getContext()))).create();

			}
			if (job != null) {
				job.doJob();
			} else {
				AnLogger.debug(Constant.ADAD_LOG_TAG, "No appropriate job exist for fetch ad, it's a bug, fix it");
			}
		}
	}
}
