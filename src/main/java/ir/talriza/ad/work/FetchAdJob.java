/*
 * Posts a request body with headers to a URL and turns the reply into a parcelable ResponseEntity,
 * which is sent to a listener in a Bundle. Subclasses supply only responseFactory, the conversion
 * from raw HttpResponse to entity, while doJob wraps it with the checks, logging and messaging.
 * When a listener id is set, each outcome, success or failure, is delivered as one message keyed
 * by Constant.MESSAGE and Constant.DATA.
 */
package ir.talriza.ad.work;

import android.os.Bundle;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.AdadException;
import ir.talriza.core.Constant;
import ir.talriza.core.HttpClient;
import ir.talriza.core.HttpResponse;
import ir.talriza.core.MessageSender;
import ir.talriza.core.entity.response.ResponseEntity;
import ir.talriza.core.work.JobResult;
import ir.talriza.core.work.NetworkingJob;

import java.util.Map;

public abstract class FetchAdJob extends NetworkingJob {
    public FetchAdJob(HttpClient httpClient, String url, Map<String, Object> params, Map<String, Object> headers,
                      String body, MessageSender messageSender, String jobListenerId) {
        super(httpClient, url, params, headers, body, messageSender, jobListenerId);
    }

    public abstract ResponseEntity responseFactory(HttpResponse response) throws Exception;

    @Override
    public JobResult doJob() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "FetchAdJob started");
        JobResult result;
        Bundle data = new Bundle();
        // Without a listener id nothing is requested or sent and the job fails at once.
        if (this.jobListenerId != null) {
            this.messageSender.setMessageId(this.jobListenerId);
            HttpResponse response = null;
            try {
                response = this.httpClient.postWithBody(this.url, this.headers, this.body);
                // Put before the checks; the catch block overwrites this key with MESSAGE_ERROR.
                data.putString(Constant.MESSAGE, Constant.MESSAGE_FETCH_AD);
                if (response == null) {
                    AnLogger.debug(Constant.ADAD_LOG_TAG, "HttpResponse is null in fetch ad job");
                    throw new AdadException("HttpResponse is null");
                }
                // Only a 200 reply has its body checked; other status codes go straight to
                // responseFactory, which decides how to treat them.
                if (response.getStatusCode() == 200) {
                    if (response.getBody() == null || response.getBody().isEmpty()) {
                        AnLogger.debug(Constant.ADAD_LOG_TAG, "HttpResponse-200 body is null or empty in fetch ad job");
                        throw new AdadException("HttpResponse-200, body is null or empty");
                    }
                }
                ResponseEntity responseEntity = responseFactory(response);
                if (responseEntity == null) {
                    throw new AdadException("The responseEntity is null, please check responseFactory, it's a bug, fix it.");
                } else {
                    data.putParcelable(Constant.DATA, responseEntity);
                    result = JobResult.SUCCESS;
                }
            } catch (Exception e) {
                // response is still null when postWithBody threw or returned null, so the log then
                // carries an empty body.
                String responseBody = "";
                if (response != null && response.getBody() != null) responseBody = response.getBody();
                AnLogger.debug(Constant.ADAD_LOG_TAG, "FetchAd request failed, " + ((e.getMessage() != null) ? e.getMessage() : "") + ", " + responseBody);
                data.putString(Constant.MESSAGE, Constant.MESSAGE_ERROR);
                // The exception itself goes under DATA so the listener receives the cause.
                data.putSerializable(Constant.DATA, e);
                result = JobResult.FAILURE;
            }
            this.messageSender.setData(data);
            this.messageSender.sendMessage();
        } else {
            result = JobResult.FAILURE;
        }
        return result;
    }
}
