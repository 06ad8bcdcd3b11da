package com.media.editor.http;

/**
 * Result of one BaseHttp / HttpClient2 request, delivered on the main thread. onResponse gets the
 * response body text of a successful (2xx) answer; onFailure gets the HTTP status (or -1 when no
 * answer came) and a message. After abandon() the answer of a request still running is dropped.
 */
public abstract class HttpCallback {

    private volatile boolean abandoned;
    private String identity;

    public abstract void onResponse(String response);

    public void onFailure(int code, String message) {
    }

    /** The page that asked no longer wants the answer (it was closed or asked again). */
    public void abandon() {
        abandoned = true;
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    /** A tag naming the request type this callback answers (e.g. the material type "3"). */
    public HttpCallback setIdentity(String identity) {
        this.identity = identity;
        return this;
    }

    public String getIdentity() {
        return identity;
    }
}
