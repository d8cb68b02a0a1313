// Stand-in for OkGo 2.x (com.lzy.okgo), written for this project: OkGo is not served, so this
// holds only the members the app calls, on top of okhttp3.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point: {@link #post(String)} starts a request, {@link #cancelTag(Object)} cancels the
 * requests sent with a tag.
 */
public class OkGo {
    private static OkGo instance;
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

    private OkGo() {
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Cancels every queued or running request sent with this tag. */
    public void cancelTag(Object tag) {
        // Both loops match tags by identity (==); OkGo compares with tag.equals, so an equal but
        // distinct tag object cancels the call there but not here.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag == call.request().tag()) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag == call.request().tag()) {
                call.cancel();
            }
        }
    }
}
