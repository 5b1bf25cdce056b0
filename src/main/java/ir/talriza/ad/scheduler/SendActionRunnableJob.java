/*
 * Runs one scheduled ad-event post. It builds a SendActionJob over the shared DavidWebb client,
 * with JSON headers and the url, listener id and body taken from the job data, then runs it at
 * once. BannerAdPresenterImpl.sendAction fills that data.
 */
package ir.talriza.ad.scheduler;

import android.content.Context;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.work.SendActionJob;
import ir.talriza.core.Constant;
import ir.talriza.core.DavidWebb;
import ir.talriza.core.DavidWebbHttpClientImpl;
import ir.talriza.core.scheduler.RunnableJob;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts an ad event using the "ru" (event url), "p_r_b" (request body) and, when present, "j_l_i"
 * entries of the job data. The outcome is only logged by SendActionJob.
 */
public class SendActionRunnableJob extends RunnableJob {
    public SendActionRunnableJob(Context context, Map<String, Object> data) {
        super(context, data);
    }

    @Override
    public void run() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Send action work started");
        // Same headers as the fetch request: a JSON body and a closed connection after the reply.
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("Content-Type", "application/json");
        headers.put("Connection", "close");
        // The body may be null, because the presenter passes null when it has no request entity.
        new SendActionJob.Builder(
                new DavidWebbHttpClientImpl(DavidWebb.getInstance().getWebb()),
                (String) getData().get(Constant.REQUEST_URL),
                (String) getData().get(Constant.JOB_LISTENER_ID)
        ).setHeaders(headers).setBody((String) getData().get(Constant.POST_REQUEST_BODY)).build().doJob();
    }
}
