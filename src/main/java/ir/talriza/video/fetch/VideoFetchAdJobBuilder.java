/*
 * Collects the arguments for a VideoFetchAdJob. The constructor takes the three fixed values, and
 * the with methods set the optional ones and return the builder so calls can chain. Both create
 * and build make a new job from the fields as they are at that moment, so every setter must run
 * before them.
 */
package ir.talriza.video.fetch;

import ir.talriza.ad.work.FetchAdJob;
import ir.talriza.core.HttpClient;
import ir.talriza.core.IBuilder;
import ir.talriza.core.MessageSender;

import java.util.Map;

/**
 * The client, URL and listener id are required. Headers, body and message sender stay null
 * unless set.
 */
public final class VideoFetchAdJobBuilder implements IBuilder {
	// Never set here; passed on as null
	private Map<String, Object> params;
	private Map<String, Object> headers;
	private final String url;
	private String body;
	private final HttpClient httpClient;
	private MessageSender messageSender;
	private final String jobListenerId;

	public VideoFetchAdJobBuilder(HttpClient httpClient, String url, String jobListenerId) {
		this.httpClient = httpClient;
		this.url = url;
		this.jobListenerId = jobListenerId;
	}

	public VideoFetchAdJobBuilder withHeaders(Map<String, Object> headers) {
		this.headers = headers;
		return this;
	}

	public VideoFetchAdJobBuilder withBody(String body) {
		this.body = body;
		return this;
	}

	public VideoFetchAdJobBuilder withMessageSender(MessageSender messageSender) {
		this.messageSender = messageSender;
		return this;
	}

	public FetchAdJob create() {
		return new VideoFetchAdJob(httpClient, url, params, headers, body, messageSender, jobListenerId);
	}

	@Override
	public Object build() {
		// Returns the same kind of job as create, typed as Object to satisfy IBuilder.
		return create();
	}
}
