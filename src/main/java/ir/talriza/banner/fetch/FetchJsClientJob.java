/*
 * Downloads the JavaScript client and caches it with DataAccessImpl, together with its update
 * interval and the time it was stored. doJob skips the request when forceFetch is off and the
 * cached copy is still inside its interval; otherwise it performs a GET and parses the body. Every
 * path sends exactly one message, success or error, through the inherited message sender under the
 * job listener id, and returns the matching JobResult.
 */
package ir.talriza.banner.fetch;

import android.content.Context;
import android.os.Bundle;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.AdadException;
import ir.talriza.core.Constant;
import ir.talriza.core.DataAccessImpl;
import ir.talriza.core.HttpClient;
import ir.talriza.core.HttpResponse;
import ir.talriza.core.MessageSender;
import ir.talriza.core.work.JobResult;
import ir.talriza.core.work.NetworkingJob;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches js client from server.
 */
public final class FetchJsClientJob extends NetworkingJob {
    private final Context context;
    /**
     * When true, doJob skips the cache check and always issues the GET request.
     */
    private final boolean forceFetch;

    FetchJsClientJob(final HttpClient httpClient, final String url, final MessageSender messageSender,
                     final String jobListenerId, final Context context, final boolean forceFetch) {
        super(httpClient, url, null, null, null, messageSender, jobListenerId);
        this.context = context;
        this.forceFetch = forceFetch;
    }

    @Override
    public final JobResult doJob() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fetch jsClient job doJob started");
        JobResult jobResult;
        final Bundle bundle = new Bundle();
        // The message id is set before any branch, so both the cached early return and the fetch
        // path deliver to the same listener.
        messageSender.setMessageId(jobListenerId);

        // First check if we already have up-to-date js client or not
        if(!forceFetch && alreadyFetchedJsClient(context)) {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "The JsClient has already updated");
            // The cached path reports the same MESSAGE_FETCH_JS_CLIENT success as a real fetch, so
            // listeners cannot tell the two apart.
            bundle.putString(Constant.MESSAGE, Constant.MESSAGE_FETCH_JS_CLIENT);
            jobResult = JobResult.SUCCESS;
            messageSender.setData(bundle);
            messageSender.sendMessage();
            return jobResult;
        }

        // Otherwise, go fetching!
        final HttpResponse httpResponse = httpClient.get(url, headers, params);
        if (httpResponse.isSuccess()) {
            final String responseBody = httpResponse.getBody();
            if (responseBody != null && !responseBody.isEmpty()) {
                try {
                    final JSONObject jsonObject = new JSONObject(responseBody);
                    // A missing UpdateInterval defaults to one day.
                    // getString below throws JSONException if JsClient is absent, which leads to
                    // the failure path.
                    final long updateInterval = jsonObject.optLong("UpdateInterval", Constant.JS_CLIENT_DEFAULT_UPDATE_INTERVAL_MS);
                    final String jsClient = jsonObject.getString("JsClient");

                    if (jsClient != null && !jsClient.isEmpty()) {
                        // Nothing is stored until both values have parsed, so a parse failure
                        // leaves the previously cached client, interval and timestamp untouched.
                        DataAccessImpl.getInstance().setString(context, Constant.DATA_ACCESS_JS_CLIENT, jsClient);
                        DataAccessImpl.getInstance().setLong(
                                context, Constant.DATA_ACCESS_JS_CLIENT_UPDATE_INTERVAL, updateInterval);
                        // The timestamp is taken at storing time, and alreadyFetchedJsClient
                        // measures the interval from it.
                        DataAccessImpl.getInstance().setLong(
                                context, Constant.DATA_ACCESS_JS_CLIENT_LAST_UPDATE_TIME, System.currentTimeMillis());
                    } else {
                        AnLogger.debug(Constant.ADAD_LOG_TAG, "JsClient is not valid, can't cache it");
                    }

                    // An empty JsClient still counts as success even though nothing is cached. The
                    // next run without forceFetch fetches again unless an earlier cache is still
                    // inside its interval.
                    bundle.putString(Constant.MESSAGE, Constant.MESSAGE_FETCH_JS_CLIENT);
                    jobResult =  JobResult.SUCCESS;
                } catch (final JSONException e) {
                    AnLogger.debug(Constant.ADAD_LOG_TAG, "Fetch js client json parsing failed," + (e.getMessage() != null ? e.getMessage() : ""));
                    // All three failure paths put MESSAGE_ERROR and an AdadException under DATA,
                    // so listeners get the cause in the bundle.
                    bundle.putString(Constant.MESSAGE, Constant.MESSAGE_ERROR);
                    bundle.putSerializable(
                            Constant.DATA, new AdadException("FetchJsClient Can't parse json", e));
                    jobResult =  JobResult.FAILURE;
                }
            } else {
                AnLogger.debug(Constant.ADAD_LOG_TAG, "FetchJsClient job response body is null or empty");
                bundle.putString(Constant.MESSAGE, Constant.MESSAGE_ERROR);
                bundle.putSerializable(
                        Constant.DATA, new AdadException("FetchJsClient response body is null or empty"));
                jobResult =  JobResult.FAILURE;
            }
        } else {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "FetchJsClient request failed - HTTP status code" + httpResponse.getStatusCode());
            bundle.putString(Constant.MESSAGE, Constant.MESSAGE_ERROR);
            bundle.putSerializable(
                    Constant.DATA, new AdadException(
                    "FetchJsClient request failed - HTTP status code" + httpResponse.getStatusCode()));
            jobResult =  JobResult.FAILURE;
        }

        // The data is set before sendMessage, so the single message carries the bundle built by
        // whichever branch ran.
        messageSender.setData(bundle);
        messageSender.sendMessage();
        return jobResult;
    }

    // True while the cached js client is still within its update interval.
    private static boolean alreadyFetchedJsClient(final Context context) {
        // Both reads default to -1 when nothing is stored. For example, an interval of 3600000
        // with the last update 1000 ms ago gives 1000 <= 3600000, so the cache counts as fresh.
        // With no stored values the test becomes now + 1 <= -1, which is false, so the client is
        // fetched.
        final long updateInterval = DataAccessImpl.getInstance().getLong(context, Constant.DATA_ACCESS_JS_CLIENT_UPDATE_INTERVAL, -1L);
        final long lastUpdateTime = DataAccessImpl.getInstance().getLong(context, Constant.DATA_ACCESS_JS_CLIENT_LAST_UPDATE_TIME, -1L);
        return System.currentTimeMillis() - lastUpdateTime <= updateInterval;
    }
}
