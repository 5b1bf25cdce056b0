package ir.talriza.video.fetch;

import ir.talriza.ad.work.FetchAdJob;
import ir.talriza.core.HttpClient;
import ir.talriza.core.IBuilder;
import ir.talriza.core.MessageSender;

import java.util.Map;

/**
 * The client, URL and client info are required. Headers, referrer and message sender stay null
 * unless set.
 */
public final class VideoFetchAdJobBuilder implements IBuilder {
	// Never set here; passed on as null
	private Map<String, Object> params;
	private Map<String, Object> headers;
	private final String url;
	private String referrer;
	private final HttpClient httpClient;
	private MessageSender messageSender;
	private final String clientInfo;

	public VideoFetchAdJobBuilder(HttpClient httpClient, String url, String clientInfo) {
		this.httpClient = httpClient;
		this.url = url;
		this.clientInfo = clientInfo;
	}

	public VideoFetchAdJobBuilder withHeaders(Map<String, Object> headers) {
		this.headers = headers;
		return this;
	}

	public VideoFetchAdJobBuilder withPageRef(String referrer) {
		this.referrer = referrer;
		return this;
	}

	public VideoFetchAdJobBuilder withMessageSender(MessageSender messageSender) {
		this.messageSender = messageSender;
		return this;
	}

	/**
	 * Each call makes a new job from the current fields, so later setters do not change jobs
	 * already built.
	 */
	public FetchAdJob create() {
		return new VideoFetchAdJob(httpClient, url, params, headers, referrer, messageSender, clientInfo);
	}

	@Override
	public Object build() {
		return create();
	}
}
