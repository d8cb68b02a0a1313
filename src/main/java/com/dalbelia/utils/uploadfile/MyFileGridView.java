/*
 * Adds no code of its own: the full-height measuring comes from MyImageGridView's onMeasure, and
 * the constructor only forwards the layout attributes.
 */
package com.dalbelia.utils.uploadfile;

import android.content.Context;
import android.util.AttributeSet;

import com.dalbelia.utils.uploadimage.MyImageGridView;

/**
 * A GridView that takes the full height of its files, so that all of them show inside a ScrollView.
 */
public class MyFileGridView extends MyImageGridView {

    public MyFileGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
