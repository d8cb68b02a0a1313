/*
 * Lets a subclass get one picture from either the camera or the gallery through a single dialog.
 * The dialog's choice routes to takePhoto or choosePhoto, and both start an activity for a result
 * with the caller's request code. Only the camera path touches shared state: it picks a fresh
 * file, stores its path in mImagePath and hands the camera a content Uri for it. The subclass
 * therefore reads mImagePath for camera results and data.getData() for gallery results, and it
 * must tell the two apart itself, since both come back under the same request code.
 */
package com.dalbelia.createbroadband.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

/**
 * Base of the screens that add pictures. showPictureDailog lets the user take a picture or pick
 * one from the gallery; the result comes back to the subclass's onActivityResult under the given
 * request code. The camera writes to the file at mImagePath and returns no Uri; the gallery
 * returns the picture's Uri in data.getData().
 */
public class ImageBaseActivity extends AppCompatActivity {

    /**
     * The file the camera writes to, set each time the camera is started.
     */
    protected String mImagePath;

    /**
     * Uses 200 as the request code, so a subclass using this overload must check for 200 in
     * onActivityResult.
     */
    public void showPictureDailog() {
        showPictureDailog(200);
    }

    public void showPictureDailog(final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value of which is the index into the items array, so 0 is "拍照" and
                        // any other index is "从相册选择".
                        if (which == 0) {
                            takePhoto(requestCode);
                        } else {
                            choosePhoto(requestCode);
                        }
                    }
                });
        builder.show();
    }

    private void takePhoto(int requestCode) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available, so the picture
        // then goes to the app's cache directory instead.
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        // Naming by the current millisecond gives each shot its own file, so an earlier picture is
        // not overwritten.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // Set before the camera starts, because the camera result carries no path and
        // onActivityResult can only find the picture through this field.
        mImagePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws and the camera never starts.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        // Without this grant the camera app cannot write into the app's file behind the content
        // Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    private void choosePhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }
}
