/*
 * Before GridView measures, the height spec is replaced with an AT_MOST spec of huge size, and the
 * width spec passes through untouched. The grid then reports the height of all its rows instead of
 * scrolling inside a parent that scrolls.
 */
package com.dalbelia.utils.uploadimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of its pictures, so that all of them show inside a ScrollView.
 */
public class MyImageGridView extends GridView {

    public MyImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry: the view measures all of its pictures.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
