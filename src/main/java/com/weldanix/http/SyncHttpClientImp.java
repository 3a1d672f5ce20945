/*
 * Wraps the library's blocking client so that a failed request first calls the optional listener
 * and then yields null as the response.
 */
package com.weldanix.http;

import com.loopj.android.http.SyncHttpClient;

/**
 * A blocking HTTP client: get and post return the response body, or null when the request fails,
 * after the listener has been told.
 */
public class SyncHttpClientImp extends SyncHttpClient {

    public interface SyncHttpFailListener {
        void onFailed();
    }

    private final SyncHttpFailListener listener;

    public SyncHttpClientImp(SyncHttpFailListener listener) {
        this.listener = listener;
    }

    @Override
    public String onRequestFailed(Throwable error, String content) {
        // The listener may be null, and then a failure only gives null.
        if (listener != null) {
            listener.onFailed();
        }
        return null;
    }
}
