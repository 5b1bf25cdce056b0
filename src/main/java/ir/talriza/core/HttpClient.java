/*
 * Returns an HttpResponse with status and body for a GET and for two kinds of POST: one with a raw
 * string body and one with a parameter map.
 */
package ir.talriza.core;

import java.util.Map;

/**
 * Synchronous HTTP calls; call them off the main thread.
 */
public interface HttpClient {

    HttpResponse get(String url, Map<String, Object> headers, Map<String, Object> parameters);

    HttpResponse postWithBody(String url, Map<String, Object> headers, String body);

    HttpResponse postWithParam(String url, Map<String, Object> headers, Map<String, Object> parameters);
}
