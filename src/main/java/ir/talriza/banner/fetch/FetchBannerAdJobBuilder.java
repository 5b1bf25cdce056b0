/*
 * Gathers the HTTP client, URL and listener id, which the constructor requires, plus optional
 * headers, body and message sender, and creates a FetchBannerAdJob from them.
 */
package ir.talriza.banner.fetch;

import ir.talriza.ad.work.FetchAdJob;
import ir.talriza.core.HttpClient;
import ir.talriza.core.IBuilder;
import ir.talriza.core.MessageSender;

import java.util.Map;

/**
 * Build / create banner fetch ad job.
 */
public final class FetchBannerAdJobBuilder implements IBuilder {
    private final HttpClient httpClient;
    private final String url;
    private Map<String, Object> params;
    private Map<String, Object> headers;
    private String body;
    private MessageSender messageSender;
    private final String listenerId;

    public FetchBannerAdJobBuilder(final HttpClient httpClient, final String url, final String listenerId) {
        this.httpClient = httpClient;
        this.url = url;
        this.listenerId = listenerId;
    }

    /**
     * Each setter stores its value and returns this for chaining. A field whose setter is never
     * called reaches the job as null.
     */
    public final FetchBannerAdJobBuilder setHeaders(final Map<String, Object> headers) {
        this.headers = headers;
        return this;
    }

    public final FetchBannerAdJobBuilder setBody(final String body) {
        this.body = body;
        return this;
    }

    public final FetchBannerAdJobBuilder setMessageSender(final MessageSender messageSender) {
        this.messageSender = messageSender;
        return this;
    }

    /**
     * Declared to return FetchAdJob, so callers see only the base job type. Every call makes a new
     * job from the current fields.
     */
    public final FetchAdJob create() {
        return new FetchBannerAdJob(this.httpClient, url, params, headers, this.body, this.messageSender,
                this.listenerId);
    }

    @Override
    public final Object build() {
        return create();
    }

}
