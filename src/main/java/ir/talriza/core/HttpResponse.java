/*
 * Immutable HTTP reply built through its Builder, which fixes the status code up front and takes
 * the body as an option.
 */
package ir.talriza.core;

/**
 * Status code and body of an HTTP reply.
 */
public final class HttpResponse {
    private final int statusCode;
    private final String body;

    private HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /**
     * True for any 2xx code, so 204 (no content) is a success too.
     */
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    public static class Builder implements IBuilder<HttpResponse> {
        private final int statusCode;
        /**
         * Stays null when setBody is never called, so getBody can return null.
         */
        private String body;

        /**
         * The status code can't change after this; only the body is set later.
         */
        public Builder(int statusCode) {
            this.statusCode = statusCode;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        @Override
        public HttpResponse build() {
            return new HttpResponse(statusCode, body);
        }
    }
}
