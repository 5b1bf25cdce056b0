/*
 * Abstract base for jobs that carry the inputs of an HTTP request (client, url, query params,
 * headers and body) together with a message sender and a listener id. Its shared error handler
 * logs the code and message, then sends them as an error bundle addressed to that listener id.
 */
package ir.talriza.core.work;

import android.os.Bundle;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.Constant;
import ir.talriza.core.HttpClient;
import ir.talriza.core.MessageSender;

import java.util.Map;

public abstract class NetworkingJob implements Job {

    protected final HttpClient httpClient;
    protected final String url;
    protected final Map<String, Object> params;
    protected final Map<String, Object> headers;
    protected final String body;
    protected final MessageSender messageSender;
    /**
     * Receiver id: error() sets it as the sender's message id, so error reports go to whoever
     * listens under this id.
     */
    protected final String jobListenerId;

    public NetworkingJob(HttpClient httpClient, String url, Map<String, Object> params, Map<String, Object> headers, String body, MessageSender messageSender, String jobListenerId) {
        this.httpClient = httpClient;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.body = body;
        this.messageSender = messageSender;
        this.jobListenerId = jobListenerId;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    public String getJobListenerId() {
        return jobListenerId;
    }

    @Override
    public void error(int errorCode, String errorMessage) {
        AnLogger.debug(Constant.ADAD_LOG_TAG,"Networking job on error called, code: "+errorCode+", message: "+(errorMessage != null ? errorMessage : ""));

        Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_ERROR);
        data.putInt(Constant.MESSAGE_ERROR_CODE, errorCode);
        // A null errorMessage goes into the bundle as null; only the log line above swaps it for
        // an empty string.
        data.putString(Constant.MESSAGE_ERROR_MESSAGE, errorMessage);
        // The message id and data are set on the sender right before sendMessage, so both must be
        // in place before the send.
        messageSender.setMessageId(jobListenerId);
        messageSender.setData(data);
        messageSender.sendMessage();
    }
}
