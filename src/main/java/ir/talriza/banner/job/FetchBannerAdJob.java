/*
 * Runs one scheduled banner fetch. It maps the job data's container type code back to
 * AdContainerType. For a banner or fullscreen banner it posts the request body with JSON headers
 * through the shared DavidWebb client. The reply goes out through the context's
 * LocalBroadcastManager, addressed by listener id, for BannerAdPresenterImpl.onReceiveMessage to
 * decode. Any other code, or one no type has, is only logged.
 */
package ir.talriza.banner.job;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdContainerType;
import ir.talriza.banner.fetch.FetchBannerAdJobBuilder;
import ir.talriza.core.Constant;
import ir.talriza.core.DavidWebb;
import ir.talriza.core.DavidWebbHttpClientImpl;
import ir.talriza.core.LocalBroadcastManagerMessageSenderImpl;
import ir.talriza.core.scheduler.RunnableJob;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a banner ad using the "ru", "p_r_b", "j_l_i" and "ad_container_type_code" entries of the
 * job data.
 */
public final class FetchBannerAdJob extends RunnableJob {
    public FetchBannerAdJob(Context context, Map<String, Object> data) {
        super(context, data);
    }

    @Override
    public void run() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fetch banner ad work started");
        // The entry must be an Integer, since it is unboxed for fromCode. A code that no type has
        // gives null, which takes the logging branch.
        AdContainerType adContainerType = AdContainerType.fromCode(
                (Integer) getData().get(Constant.AD_CONTAINER_TYPE_CODE));
        // Only the two banner container types get a fetch job.
        if (AdContainerType.BANNER.equals(adContainerType)
                || AdContainerType.FULLSCREEN_BANNER.equals(adContainerType)) {
            // These are the same headers as event posts use: a JSON body, and a connection closed
            // after the reply.
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("Content-Type", "application/json");
            headers.put("Connection", "close");
            new FetchBannerAdJobBuilder(
                    new DavidWebbHttpClientImpl(DavidWebb.getInstance().getWebb()),
                    (String) getData().get(Constant.REQUEST_URL),
                    (String) getData().get(Constant.JOB_LISTENER_ID)
            ).setHeaders(headers).setBody((String) getData().get(Constant.POST_REQUEST_BODY))
                    .setMessageSender(new LocalBroadcastManagerMessageSenderImpl(
                            LocalBroadcastManager.getInstance(getContext()))).create().doJob();
        } else {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "No appropriate job exist for fetch banner ad, it's a bug, fix it");
        }
    }
}
