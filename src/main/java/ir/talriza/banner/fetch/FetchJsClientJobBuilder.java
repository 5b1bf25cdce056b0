package ir.talriza.banner.fetch;

import android.content.Context;

import ir.talriza.core.HttpClient;
import ir.talriza.core.IBuilder;
import ir.talriza.core.MessageSender;

/**
 * Builder for FetchJsClientJob.
 */
public final class FetchJsClientJobBuilder implements IBuilder {
    private final Context context;
    private final HttpClient httpClient;
    private final String url;
    /**
     * Stays null until set. doJob calls the sender on every path, so it must be set before the job
     * runs.
     */
    private MessageSender messageSender;
    private final String listenerId;
    /**
     * Defaults to false, so built jobs reuse the cached js client unless setForceFetch(true) is
     * called.
     */
    private boolean forceFetch;

    /**
     * Constructor.
     *
     * @param context application context.
     * @param httpClient http client to send request to the server.
     * @param url fetch js client url.
     * @param listenerId job listener id.
     */
    public FetchJsClientJobBuilder(final Context context, final HttpClient httpClient, final String url,
                               final String listenerId) {
        this.context = context;
        this.httpClient = httpClient;
        this.url = url;
        this.listenerId = listenerId;
    }

    /**
     * Sets the message sender.
     *
     * @param messageSender message sender to use in job.
     *
     * @return this builder for chained calls.
     */
    public final FetchJsClientJobBuilder setMessageSender(final MessageSender messageSender) {
        this.messageSender = messageSender;
        return this;
    }

    public final FetchJsClientJobBuilder setForceFetch(final boolean forceFetch) {
        this.forceFetch = forceFetch;
        return this;
    }

    /**
     * Creates the job.
     *
     * @return the job.
     */
    public final FetchJsClientJob create() {
        // Each call builds a new job from the current values. Later setter calls do not change
        // jobs already created.
        return new FetchJsClientJob(this.httpClient, url, this.messageSender, this.listenerId, this.context,
                this.forceFetch);
    }

    @Override
    public final Object build() {
        return create();
    }
}
