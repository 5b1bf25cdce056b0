/*
 * Maps a scheduler job name to a runnable job built from the same context and data map; the
 * accepted names are the constants in the nested holder class.
 */
package ir.talriza.ad.scheduler;

import android.content.Context;

import ir.talriza.core.scheduler.JobFactory;
import ir.talriza.core.scheduler.RunnableJob;

import java.util.Map;

public class AdadJobFactory implements JobFactory {
    private static class AdadJob {
        private static final String SEND_ACTION = "SEND_ACTION";
        private static final String DOWNLOAD_FILE = "DOWNLOAD_FILE";
    }

    @Override
    public RunnableJob getJob(Context context, String jobName, Map<String, Object> data) {
        RunnableJob job = null;
        switch (jobName) {
            case AdadJob.SEND_ACTION:
                job = new SendActionRunnableJob(context, data);
                break;
            case AdadJob.DOWNLOAD_FILE:
                job = new DownloadFileRunnableJob(context, data);
                break;
        }
        // Null for any other name; a null jobName throws NullPointerException in the switch.
        return job;
    }
}
