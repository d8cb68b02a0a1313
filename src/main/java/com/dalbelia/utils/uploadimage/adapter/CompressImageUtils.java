/*
 * Decodes the full picture into a Bitmap and re-encodes it as JPEG. Width and height stay the
 * same, so any saving comes from the quality setting alone.
 */
package com.dalbelia.utils.uploadimage.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller copy of a picture before it is uploaded.
 */
public class CompressImageUtils {

    /**
     * Writes the picture at src as a JPEG of the given quality (0 to 100) to target and returns
     * target. When src cannot be read as a picture or target cannot be written, src itself is
     * returned, so the original is uploaded instead.
     */
    public static String compressImage(String src, String target, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        // decodeFile returns null for a missing or undecodable file, and that case is handled
        // before anything is written.
        if (bitmap == null) {
            return src;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        } finally {
            // Recycled on every exit once decoded, which frees its pixel memory before the path is
            // returned.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
