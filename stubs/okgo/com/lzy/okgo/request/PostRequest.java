// Stand-in for OkGo 2.x (com.lzy.okgo), written for this project: OkGo is not served, so this
// holds only the members the app calls, on top of okhttp3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A POST built by chained calls. It is sent as multipart/form-data when isMultipart(true) was
 * called or files were added, else as a url-encoded form. Callbacks run on the main thread.
 */
public class PostRequest {
    private final String url;
    private Object tag;
    private boolean multipart;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, List<File>> fileParams = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest isMultipart(boolean isMultipart) {
        this.multipart = isMultipart;
        return this;
    }

    /** Sets the value of key, replacing any earlier one. */
    public PostRequest params(String key, String value) {
        return params(key, value, true);
    }

    /** isReplace false adds the value next to earlier values of the same key. */
    public PostRequest params(String key, String value, boolean isReplace) {
        List<String> values = params.get(key);
        if (values == null || isReplace) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return this;
    }

    /** Adds each file as a part named key. */
    public PostRequest addFileParams(String key, List<File> files) {
        List<File> list = fileParams.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParams.put(key, list);
        }
        list.addAll(files);
        return this;
    }

    public void execute(final StringCallback callback) {
        RequestBody body = new ProgressBody(buildBody(), callback);
        Request request = new Request.Builder().url(url).tag(tag).post(body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final int code = response.code();
                final String s;
                try {
                    s = response.body().string();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 404 || code >= 500) {
                            callback.onError(call, response, new IllegalStateException("服务器数据异常!"));
                        } else {
                            callback.onSuccess(s, call, response);
                        }
                    }
                });
            }
        });
    }

    private RequestBody buildBody() {
        if (!multipart && fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value == null ? "" : value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addFormDataPart(entry.getKey(), value == null ? "" : value);
            }
        }
        for (Map.Entry<String, List<File>> entry : fileParams.entrySet()) {
            for (File file : entry.getValue()) {
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(mimeOf(file.getName()), file));
            }
        }
        if (params.isEmpty() && fileParams.isEmpty()) {
            // A multipart body needs at least one part.
            return new FormBody.Builder().build();
        }
        return builder.build();
    }

    /**
     * Only .jpg, .jpeg and .png get their own type in this stub; OkGo guesses the type from the
     * file name through URLConnection's FileNameMap, so a .gif, for example, is sent as image/gif
     * there but as application/octet-stream here.
     */
    private static MediaType mimeOf(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return MediaType.parse("image/jpeg");
        } else if (lower.endsWith(".png")) {
            return MediaType.parse("image/png");
        }
        return MediaType.parse("application/octet-stream");
    }

    /** Passes a body through, reporting to upProgress on the main thread as it is written. */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final StringCallback callback;

        ProgressBody(RequestBody delegate, StringCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = SystemClock.elapsedRealtime();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= 100 || written == total) {
                        lastReport = now;
                        final long current = written;
                        final long speed = current * 1000 / Math.max(1, now - start);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.upProgress(current, total,
                                        total > 0 ? current * 1.0f / total : 0f, speed);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
