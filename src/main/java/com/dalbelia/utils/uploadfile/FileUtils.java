/*
 * Unlike ImageUtils, this never falls back to copying the file. A query error is printed and ends
 * in null.
 */
package com.dalbelia.utils.uploadfile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Turns the Uri of a picked file into a file path.
 */
public class FileUtils {

    /**
     * A file Uri gives its path; a content Uri gives the "_data" column the provider holds for it.
     * Anything else, or a provider without that column, gives null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        // The scheme check ignores case, so CONTENT and content both match.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    // getColumnIndex gives -1 when the provider lacks the column, and that case
                    // falls through to null.
                    if (columnIndex >= 0) {
                        return cursor.getString(columnIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally, so every exit, including the return inside the try, releases
                // the cursor.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
