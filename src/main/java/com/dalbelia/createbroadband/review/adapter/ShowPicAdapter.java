/*
 * Shows pictures from a list of URLs in a grid of 100dp-high tiles. getView shows whatever bitmap
 * is already cached for the tile's URL and asks loadPicture once per URL. loadPicture downloads on
 * OkHttp's worker threads, decodes there, then posts to the main thread to store the bitmap and
 * call notifyDataSetChanged. That call runs getView again, which now finds the bitmap. The bitmaps
 * and requested maps are touched only on the main thread, which is why the result is handed over
 * through handler.
 */
package com.dalbelia.createbroadband.review.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the pictures stored on the server: one tile per full URL of the list. Each picture is
 * fetched with okhttp on its own thread, decoded with BitmapFactory and set on the main thread.
 */
public class ShowPicAdapter extends BaseAdapter {

    /**
     * Static, so every adapter shares one client and its connection pool and threads, as OkHttp
     * intends.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private Context context;
    /**
     * Starts empty so getCount and getView work before setUrlList is ever called.
     */
    private List<String> urlList = new ArrayList<>();
    // Pictures already fetched, by URL, and the URLs asked for, so a new getView for the same
    // tile does not fetch again.
    private Map<String, Bitmap> bitmaps = new HashMap<>();
    /**
     * Set.add returns true only the first time a URL is seen, so each URL is fetched at most once.
     * Entries are never removed, so a URL whose fetch failed is not fetched again while this
     * adapter lives.
     */
    private Set<String> requested = new HashSet<>();
    /**
     * Bound to the main looper so that network callbacks can hand their bitmaps to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ShowPicAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference and the cache is not cleared, so URLs that were already loaded
     * show at once in the new list.
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setUrlList gives zero tiles rather than an exception.
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public Object getItem(int position) {
        return urlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // Converts 100dp to pixels: at a density of 2.0 the tile is 200 px high and as wide as
            // its grid cell.
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        String url = urlList.get(position);
        // For a URL not loaded yet get returns null, which clears the image, so a recycled tile
        // does not keep showing another URL's picture.
        imageView.setImageBitmap(bitmaps.get(url));
        if (requested.add(url)) {
            loadPicture(url);
        }
        return imageView;
    }

    /**
     * Fetches one picture; once decoded, it is kept and the grid is drawn again to show it.
     */
    private void loadPicture(final String url) {
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, never on the
        // main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network error the tile simply stays empty; the URL is still in requested,
                // so no new fetch happens.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap;
                try {
                    // A non-2xx answer, or bytes that BitmapFactory cannot decode, both end as
                    // null.
                    bitmap = response.isSuccessful()
                            ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                } finally {
                    // Closing in finally frees the connection even when decoding throws.
                    response.close();
                }
                if (bitmap == null) {
                    return;
                }
                // The cache and notifyDataSetChanged are used only on the main thread, because
                // HashMap is not safe across threads and getView reads it there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmaps.put(url, bitmap);
                        // Redraws every visible tile, not only this one; each one then picks its
                        // bitmap from the cache.
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
