/*
 * Turns a scheduler job name into a runnable banner job, passing on the context and parameters.
 * AdadBannerAd.load registers this factory under "banner", next to the default factory that covers
 * the other jobs.
 */
package ir.talriza.banner;

import android.content.Context;

import ir.talriza.banner.job.FetchBannerAdJob;
import ir.talriza.banner.job.FetchJsClientJob;
import ir.talriza.core.scheduler.JobFactory;
import ir.talriza.core.scheduler.RunnableJob;

import java.util.Map;

public class BannerAdJobFactory implements JobFactory {
    @Override
    public RunnableJob getJob(Context context, String jobName, Map<String, Object> params) {
        RunnableJob runnableJob = null;
        switch (jobName) {
            case "FETCH_BANNER_AD":
                runnableJob = new FetchBannerAdJob(context, params);
                break;
            case "FETCH_JS_CLIENT":
                runnableJob = new FetchJsClientJob(context, params);
                break;
            // Any other name returns null, so this factory offers no job for it.
            default:
                break;
        }
        return runnableJob;
    }
}
