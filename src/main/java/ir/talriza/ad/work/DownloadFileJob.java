/*
 * Downloads a file from a URL into local storage through Utility and reports the saved path to a
 * listener over a MessageSender. The Builder collects URL, file name, extension, sender and
 * listener id, and builds the job without an HTTP client, params, headers or body, since doJob
 * does not use them. doJob addresses the sender to the listener id, then either sends a
 * file-downloaded message with the path or passes an error text to the inherited error method.
 */
package ir.talriza.ad.work;

import android.content.Context;
import android.os.Bundle;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.Constant;
import ir.talriza.core.HttpClient;
import ir.talriza.core.IBuilder;
import ir.talriza.core.MessageSender;
import ir.talriza.core.Utility;
import ir.talriza.core.work.Job;
import ir.talriza.core.work.JobResult;
import ir.talriza.core.work.NetworkingJob;

import java.util.Map;

public class DownloadFileJob extends NetworkingJob {
    private final Context context;
    private final String fileName;
    private final String fileExtension;

    public DownloadFileJob(HttpClient httpClient, String url, Map<String, Object> params, Map<String, Object> headers,
                           String body, MessageSender messageSender, String jobListenerId, Context context,
                           String fileName, String fileExtension) {
        super(httpClient, url, params, headers, body, messageSender, jobListenerId);
        this.context = context;
        this.fileName = fileName;
        this.fileExtension = fileExtension;
    }

    @Override
    public JobResult doJob() {
        // Set first so the success message below is addressed to the job's listener.
        this.messageSender.setMessageId(this.jobListenerId);
        String filePath = null;
        try {
            filePath = Utility.downloadAndSaveFile(this.context, this.url, this.fileName, this.fileExtension);

            // A null path without an exception is also treated as a failure, with its own error
            // text.
            if (filePath == null) {
                AnLogger.debug(Constant.ADAD_LOG_TAG, "Downloaded file path is null in DownloadFileJob");
                String error = "Saved file path is null";
                error(0, error);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.MESSAGE, Constant.MESSAGE_FILE_DOWNLOADED);
                bundle.putString(Constant.DATA, filePath);
                this.messageSender.setData(bundle);
                this.messageSender.sendMessage();
            }
        } catch (Exception e) {
            String error = "Can't download file";
            // Appends the exception message when there is one, so an exception whose message is
            // timeout yields Can't download file_timeout.
            if (e != null && e.getMessage() != null) error += "_" + e.getMessage();
            AnLogger.debug(Constant.ADAD_LOG_TAG, "Download file job failed, " + error);
            error(0, error);
        }
        // SUCCESS is returned on every path; the outcome reaches callers only through the message
        // or the error call.
        return JobResult.SUCCESS;
    }

    public static class Builder implements IBuilder<Job> {
        private final Context context;
        private String fileName;
        private String fileExtension;
        protected String url;
        protected MessageSender messageSender;
        protected String jobListenerId;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
            return this;
        }

        public Builder setUrl(final String url) {
            this.url = url;
            return this;
        }

        public Builder setMessageSender(final MessageSender messageSender) {
            this.messageSender = messageSender;
            return this;
        }

        public Builder setJobListenerId(final String jobListenerId) {
            this.jobListenerId = jobListenerId;
            return this;
        }

        @Override
        public Job build() {
            // Unset fields stay null and nothing is checked here; a missing sender makes doJob
            // throw NullPointerException at its first line, before the try block.
            return new DownloadFileJob(null, this.url, null, null, null, this.messageSender, this.jobListenerId, this.context, this.fileName, this.fileExtension);
        }
    }

}
