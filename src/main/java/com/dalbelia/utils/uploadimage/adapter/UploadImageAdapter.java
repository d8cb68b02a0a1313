/*
 * Overrides only how each entry is drawn; the list handling comes from UploadFileAdapter. Each
 * cell is a plain ImageView with a fixed 100 dp height, reused when the grid hands one back.
 */
package com.dalbelia.utils.uploadimage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.utils.uploadfile.adapter.UploadFileAdapter;

import java.util.LinkedList;

/**
 * Grid of the pictures chosen for upload: UploadFileAdapter's list and rule, each entry shown as
 * its picture, and the trailing null entry as the "add picture" tile.
 */
public class UploadImageAdapter extends UploadFileAdapter {
    private Context context;

    public UploadImageAdapter(Context context, LinkedList<String> imagePath) {
        super(context, imagePath);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // 100 dp converted to pixels. At density 2.0 this is 200, used both as the cell height and
        // as the decoding target.
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // A reused cell already has its layout and scale type, so only the picture changes.
            imageView = (ImageView) convertView;
        }

        String path = (String) getItem(position);
        // A null entry is the add tile.
        if (path == null) {
            imageView.setImageResource(R.drawable.add_bd);
        } else {
            imageView.setImageBitmap(decodePicture(path, size));
        }
        return imageView;
    }

    /**
     * Reads the picture at about the tile's size, so that camera pictures do not fill the memory.
     */
    private static Bitmap decodePicture(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample while the halved picture would still be at least size in both
        // directions. A 4000x3000 picture with size 200 stops at 8, which decodes at 500x375.
        while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
