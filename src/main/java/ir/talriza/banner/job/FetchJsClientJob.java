/*
 * Runs one js client fetch on a scheduler thread. run() builds a FetchJsClientJobBuilder from the
 * job's context and data, gives it an HTTP client over the shared Webb instance and a sender that
 * answers through local broadcasts, then creates the job and runs it at once.
 */
package ir.talriza.banner.job;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.norroza.anlogger.AnLogger;

import ir.talriza.banner.fetch.FetchJsClientJobBuilder;
import ir.talriza.core.Constant;
import ir.talriza.core.DavidWebb;
import ir.talriza.core.DavidWebbHttpClientImpl;
import ir.talriza.core.LocalBroadcastManagerMessageSenderImpl;
import ir.talriza.core.scheduler.RunnableJob;

import java.util.Map;

/**
 * Fetches the js client for the "j_l_i" entry of the job data, forced by its "j_s_c_f_u" entry.
 */
public final class FetchJsClientJob extends RunnableJob {
    public FetchJsClientJob(Context context, Map<String, Object> data) {
        super(context, data);
    }

    @Override
    public void run() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fetch jsClient work started");
        // The job data must hold a String under JOB_LISTENER_ID and a Boolean under
        // JS_CLIENT_FORCE_UPDATE; a value of any other type fails its cast with a
        // ClassCastException.
        new FetchJsClientJobBuilder(
                getContext(),
                new DavidWebbHttpClientImpl(DavidWebb.getInstance().getWebb()),
                Constant.URL_FETCH_JS_CLIENT,
                (String) getData().get(Constant.JOB_LISTENER_ID)
        ).setForceFetch((Boolean) getData().get(Constant.JS_CLIENT_FORCE_UPDATE))
                .setMessageSender(new LocalBroadcastManagerMessageSenderImpl(
                        LocalBroadcastManager.getInstance(getContext()))).create().doJob();
    }
}
