package com.meltano.mobile.de.net;

/**
 * What HttpClientManager hands the outcome of a call to, on the main thread.
 */
public interface HttpResponseHandlerInterface {

    /**
     * The server answered with a 2xx status.
     */
    void onSuccess(int statusCode, String body);

    /**
     * The call failed: the HTTP status (or -1 when no answer came) and a message.
     */
    void onFailure(int statusCode, String message);
}
