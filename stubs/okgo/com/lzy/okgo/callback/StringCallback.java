// Stand-in for OkGo 2.x (com.lzy.okgo), written for this project: OkGo is not served, so this
// holds only the members the app calls, on top of okhttp3.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of {@link com.lzy.okgo.request.PostRequest#execute(StringCallback)}. Every method runs
 * on the main thread.
 */
public abstract class StringCallback {

    /** The response body as text, for any HTTP code but 404 and 5xx. */
    public abstract void onSuccess(String s, Call call, Response response);

    /**
     * A failed request: response is null when no answer came (network error, cancel), else the
     * 404 or 5xx answer, whose body has already been read.
     */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Upload progress: bytes written so far, total bytes, their ratio (0 to 1), bytes/second. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
