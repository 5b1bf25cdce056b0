/*
 * Adapts the Webb library to HttpClient. Each method builds a request, copies the header map onto
 * it entry by entry, runs it with asString() and turns the status code and body into an
 * HttpResponse. get passes the success body through as returned, while both post methods fall back
 * to the error body and then to an empty string.
 */
package ir.talriza.core;

import com.goebl.david.Request;
import com.goebl.david.Response;
import com.goebl.david.Webb;

import java.util.HashMap;
import java.util.Map;

/**
 * HttpClient Interface wrapper around DavidWebb Http client library.
 *
 */
public class DavidWebbHttpClientImpl implements HttpClient {

    /**
     * Injected by the constructor; this class never reads the DavidWebb singleton itself.
     */
    private final Webb webb;

    public DavidWebbHttpClientImpl(Webb webb) {
        this.webb = webb;
    }

    @Override
    public HttpResponse get(String url, Map<String, Object> headers, Map<String, Object> parameters) {

        // A null parameter map is replaced by an empty one, so params() is never handed null.
        Request request = webb
                .get(url)
                .params(parameters != null ? parameters : new HashMap<String, Object>());

        // Headers are optional: null adds none, and a repeated call to header() is made for each
        // entry in the map.
        if (headers != null) {
            for (String key : headers.keySet()) {
                request.header(key, headers.get(key));
            }
        }

        // Blocks the calling thread until the response body has been read.
        Response<String> response = request.asString();
        // No fallback here: the builder gets whatever getBody() returns, which can be null for an
        // error status.
        return new HttpResponse.Builder(response.getStatusCode())
                .setBody(response.getBody())
                .build();
    }

    /*
    Http POST request
     */
    @Override
    public HttpResponse postWithBody(String url, Map<String, Object> headers, String stringBody) {

        Request request = webb
                .post(url)
                .body(stringBody);
        if (headers != null) {
            for (String key : headers.keySet()) {
                request.header(key, headers.get(key));
            }
        }

        Response<String> response = request.asString();
        String body;
        // Order of choice is success body, then error body cast to String, then "", so the built
        // response never carries a null body.
        if (response.getBody() != null) {
            body = response.getBody();
        } else if (response.getErrorBody() != null) {
            body = (String) response.getErrorBody();
        } else {
            body = "";
        }

        return new HttpResponse.Builder(response.getStatusCode())
                .setBody(body)
                .build();
    }

    @Override
    public HttpResponse postWithParam(String url, Map<String, Object> headers, Map<String, Object> parameters) {
        Request request = webb
                .post(url)
                .params(parameters);
        if (headers != null) {
            for (String key : headers.keySet()) {
                request.header(key, headers.get(key));
            }
        }

        Response<String> response = request.asString();

        String body;
        if (response.getBody() != null) {
            body = response.getBody();
        } else if (response.getErrorBody() != null) {
            body = (String) response.getErrorBody();
        } else {
            body = "";
        }
        return new HttpResponse.Builder(response.getStatusCode())
                .setBody(body)
                .build();
    }
}
