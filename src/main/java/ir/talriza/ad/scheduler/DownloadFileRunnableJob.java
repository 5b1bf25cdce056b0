/*
 * Runs one scheduled file download. It copies the job data's url, file name, extension and
 * listener id into a DownloadFileJob and runs that job on the calling thread. The result goes
 * through the context's LocalBroadcastManager, so only receivers registered there in this process
 * get it.
 */
package ir.talriza.ad.scheduler;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.work.DownloadFileJob;
import ir.talriza.core.Constant;
import ir.talriza.core.LocalBroadcastManagerMessageSenderImpl;
import ir.talriza.core.scheduler.RunnableJob;

import java.util.Map;

/**
 * Downloads the file at "ru" into the cache folder as "f_n" with extension "f_e"; the result is
 * broadcast to the listener id "j_l_i" ("m_f_d" with the saved path, or "m_e").
 */
public class DownloadFileRunnableJob extends RunnableJob {
    public DownloadFileRunnableJob(Context context, Map<String, Object> data) {
        super(context, data);
    }

    @Override
    public void run() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Download file work started");
        // A new job and message sender are made on each run; entries missing from the data reach
        // the builder as null.
        new DownloadFileJob.Builder(getContext())
                .setUrl((String) getData().get(Constant.REQUEST_URL))
                .setFileName((String) getData().get(Constant.FILE_NAME))
                .setFileExtension((String) getData().get(Constant.FILE_EXTENSION))
                .setJobListenerId((String) getData().get(Constant.JOB_LISTENER_ID))
                .setMessageSender(new LocalBroadcastManagerMessageSenderImpl(
                        LocalBroadcastManager.getInstance(getContext())))
                .build().doJob();
    }
}
