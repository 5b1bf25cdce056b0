/*
 * A FetchAdJob for banners that turns the server's HTTP response into a response entity: a banner,
 * a no-content result or an error.
 */
package ir.talriza.banner.fetch;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.work.FetchAdJob;
import ir.talriza.banner.entity.response.BannerResponseEntity;
import ir.talriza.core.Constant;
import ir.talriza.core.HttpClient;
import ir.talriza.core.HttpResponse;
import ir.talriza.core.MessageSender;
import ir.talriza.core.entity.response.ErrorResponseEntity;
import ir.talriza.core.entity.response.NoContentResponse;
import ir.talriza.core.entity.response.ResponseEntity;

import java.util.Map;

/**
 * Fetch banner AdJob. This job fetches a new ad from server.
 */
public final class FetchBannerAdJob extends FetchAdJob {

    public FetchBannerAdJob(final HttpClient httpClient, final String url, final Map<String, Object> params,
                     final Map<String, Object> headers, final String body,
                     final MessageSender messageSender, final String jobListenerId) {
        super(httpClient, url, params, headers, body, messageSender, jobListenerId);
    }

    @Override
    public final ResponseEntity responseFactory(final HttpResponse httpResponse) throws Exception {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fetch banner ad job factory started");
        ResponseEntity responseEntity;
        // There are three outcomes. A successful response with status 200 is parsed as a
        // BannerResponseEntity. Any other status that isSuccess accepts becomes a
        // NoContentResponse carrying that code. An unsuccessful response has its body parsed as an
        // ErrorResponseEntity.
        if (httpResponse.isSuccess()) {
            if (httpResponse.getStatusCode() == 200) {
                // JSON parsing errors are not caught here and leave responseFactory through its
                // throws clause.
                responseEntity = BannerResponseEntity.fromJson(httpResponse.getBody());
            } else {
                responseEntity = new NoContentResponse(httpResponse.getStatusCode());
            }
        } else {
            responseEntity = ErrorResponseEntity.fromJson(httpResponse.getBody());
        }

        return responseEntity;
    }

}
