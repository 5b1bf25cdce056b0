/*
 * Posts a body with headers to a URL and reports only whether the reply counted as success,
 * without sending any message. The Builder takes client, URL and listener id up front, lets
 * params, headers and body be set optionally, and always builds with a null MessageSender.
 */
package ir.talriza.ad.work;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.Constant;
import ir.talriza.core.HttpClient;
import ir.talriza.core.HttpResponse;
import ir.talriza.core.IBuilder;
import ir.talriza.core.MessageSender;
import ir.talriza.core.work.JobResult;
import ir.talriza.core.work.NetworkingJob;

import java.util.Map;

public class SendActionJob extends NetworkingJob {
    public SendActionJob(HttpClient httpClient, String url, Map<String, Object> params, Map<String, Object> headers,
                         String body, MessageSender messageSender, String jobListenerId) {
        super(httpClient, url, params, headers, body, messageSender, jobListenerId);
    }

    @Override
    public JobResult doJob() {
        JobResult result;
        try {
            HttpResponse response = this.httpClient.postWithBody(this.url, this.headers, this.body);
            // A null response throws NullPointerException here, which the catch turns into FAILURE
            // like any other error.
            if (response.isSuccess()) result = JobResult.SUCCESS;
            else {
                result = JobResult.FAILURE;
                AnLogger.debug(Constant.ADAD_LOG_TAG, "Send action job request was unsuccessful");
            }
        } catch (Exception e) {
            result = JobResult.FAILURE;
            // Failures are only logged; the caller learns of them through the returned JobResult.
            AnLogger.debug(Constant.ADAD_LOG_TAG, "Send action job request failed, " + ((e.getMessage() != null) ? e.getMessage() : ""));
        }
        return result;
    }

    public static class Builder implements IBuilder<SendActionJob> {
        private final HttpClient httpClient;
        private final String url;
        private final String jobListenerId;
        private Map<String, Object> params;
        private Map<String, Object> headers;
        private String body;

        /**
         * The three required values are fixed at construction; the setters for the others may be
         * called in any order and return the builder for chaining.
         */
        public Builder(HttpClient httpClient, String url, String jobListenerId) {
            this.httpClient = httpClient;
            this.url = url;
            this.jobListenerId = jobListenerId;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder setHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        @Override
        public SendActionJob build() {
            // params, headers and body stay null unless their setters were called.
            return new SendActionJob(this.httpClient, this.url, this.params, this.headers, this.body, null, this.jobListenerId);
        }
    }
}
