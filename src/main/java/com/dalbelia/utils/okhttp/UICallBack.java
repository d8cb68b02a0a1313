/*
 * Both okhttp callbacks post a Runnable to a single main-looper Handler, and subclasses implement
 * only the UI variants. Because onResponse reads the whole body before posting, an error while
 * reading it reaches UIonFailure instead of UIonResponse.
 */
package com.dalbelia.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An okhttp Callback whose results are handled on the main thread, where views and toasts may be
 * used. The body is read on okhttp's thread, and UIonResponse gets a Response holding those bytes,
 * so response.body().string() can still be called there.
 */
public abstract class UICallBack implements Callback {

    /**
     * Bound to the main looper explicitly, because okhttp calls in on its own threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onFailure(final Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                UIonFailure(call, e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        final Response readResponse;
        ResponseBody body = response.body();
        if (body != null) {
            byte[] bytes;
            try {
                bytes = body.bytes();
            } catch (IOException e) {
                // A body that fails while being read is reported as a failure, and no response is
                // posted.
                onFailure(call, e);
                return;
            }
            // bytes() has consumed the original body, so a new body over the same bytes and
            // content type replaces it.
            readResponse = response.newBuilder()
                    .body(ResponseBody.create(body.contentType(), bytes))
                    .build();
        } else {
            readResponse = response;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    UIonResponse(call, readResponse);
                } catch (IOException e) {
                    // An IOException from the subclass is only printed, because once the Runnable
                    // is posted it can no longer reach okhttp.
                    e.printStackTrace();
                }
            }
        });
    }

    public abstract void UIonFailure(Call call, IOException e);

    public abstract void UIonResponse(Call call, Response response) throws IOException;
}
