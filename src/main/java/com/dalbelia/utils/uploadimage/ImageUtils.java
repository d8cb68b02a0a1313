/*
 * Its two public methods can be chained for a picked picture. getUri prefers the media store's
 * content Uri for a file Uri, and getFilePathByFileUri gets a readable path from the Uri itself,
 * from the provider's data column, or from a copy written to the cache.
 */
package com.dalbelia.utils.uploadimage;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri of a chosen picture into a file path that can be shown and uploaded.
 */
public class ImageUtils {

    /**
     * The Uri of the picture the Intent returns. A file Uri is swapped for the media store's
     * content Uri of the same file when the media store knows it; otherwise the Uri is kept.
     */
    public static Uri getUri(Context context, Intent intent) {
        Uri uri = intent.getData();
        // Only file Uris are looked up; a content Uri or a null Uri is returned unchanged.
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null) {
            // Searches the media store for a row whose data column equals this path. If
            // /sdcard/a.jpg is known there as id 42, the result is EXTERNAL_CONTENT_URI with /42
            // appended.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=?", new String[]{uri.getPath()}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
                cursor.close();
            }
        }
        return uri;
    }

    /**
     * The file path of a file or content Uri. For a content Uri the media store's data column is
     * used; when the provider gives none, the picture is copied into the app's cache and that
     * copy's path is returned. null when nothing can be read.
     */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a bare path.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // An empty result or a missing column leaves path null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null data column, a missing column or a failed query all lead to the copy.
        if (path == null) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The name comes from the current millisecond, so each call normally writes a new file.
        // The .jpg name is fixed whatever the content is, and nothing here deletes these copies.
        File file = new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks until read returns -1, so the picture is never held in memory
            // as a whole.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
