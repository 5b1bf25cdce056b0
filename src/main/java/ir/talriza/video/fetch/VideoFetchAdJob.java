/*
 * Turns the HTTP response of a video ad fetch into a response entity. The FetchAdJob base is
 * constructed with the request parts, and responseFactory picks the entity type from the success
 * flag and the status code.
 */
package ir.talriza.video.fetch;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.work.FetchAdJob;
import ir.talriza.core.Constant;
import ir.talriza.core.HttpClient;
import ir.talriza.core.HttpResponse;
import ir.talriza.core.MessageSender;
import ir.talriza.core.entity.response.ErrorResponseEntity;
import ir.talriza.core.entity.response.NoContentResponse;
import ir.talriza.core.entity.response.ResponseEntity;
import ir.talriza.video.network.response.VideoAdResponse;

import java.util.Map;

public final class VideoFetchAdJob extends FetchAdJob {
	public VideoFetchAdJob(HttpClient httpClient, String url, Map<String, Object> params,
							  Map<String, Object> headers, String body, MessageSender messageSender,
							  String jobListenerId) {
		super(httpClient, url, params, headers, body, messageSender, jobListenerId);
	}

	@Override
	public ResponseEntity responseFactory(HttpResponse httpResponse) throws Exception {
		AnLogger.debug(Constant.ADAD_LOG_TAG, "Fetch video ad factory started");
		ResponseEntity responseEntity = null;

		// A successful response with status 200 is parsed from its body as a video ad. Any other
		// successful status, such as 204, becomes a NoContentResponse that carries that code. An
		// unsuccessful response is parsed from its body as an error entity.
		if (httpResponse.isSuccess()) {
			if (httpResponse.getStatusCode() == 200) {
				responseEntity = VideoAdResponse.fromJson(httpResponse.getBody());
			} else {
				responseEntity = new NoContentResponse(httpResponse.getStatusCode());
			}
		} else {
			responseEntity = ErrorResponseEntity.fromJson(httpResponse.getBody());
		}

		return responseEntity;
	}
}
