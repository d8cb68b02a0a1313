package com.dalbelia.utils.uploadimage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbelia.createbroadband.R;

import java.util.LinkedList;

/**
 * Grid of the pictures chosen for upload. The caller's list ends with a null entry, shown as the
 * "add picture" tile; every other entry is a file path shown as its picture.
 */
public class UploadImageAdapter extends BaseAdapter {
    private Context context;
    private LinkedList<String> imagePathList;
    private boolean isAddData = true;
    private int imageNumber = 3;

    public UploadImageAdapter(Context context, LinkedList<String> imagePath) {
        this.context = context;
        imagePathList = imagePath;
    }

    /**
     * 刷新
     */
    public void update(LinkedList<String> imagePathList) {
        this.imagePathList = imagePathList;
        if (isAddData) {
            // The caller's list is changed in place. With imageNumber 3, reaching 4 entries drops
            // the last one (the add tile) and stops adding, leaving 3 pictures.
            if (imagePathList.size() == imageNumber + 1) {
                imagePathList.removeLast();
                isAddData = false;
            }
        } else {
            // After a cap, the next call appends the add tile again and turns adding back on.
            imagePathList.addLast(null);
            isAddData = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imagePathList == null ? 0 : imagePathList.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePathList == null ? null : imagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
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
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
