package com.dalbelia.utils.uploadfile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of its files, so that all of them show inside a ScrollView.
 */
public class MyFileGridView extends GridView {

    public MyFileGridView(Context context) {
        super(context);
    }

    public MyFileGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFileGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry: the view measures all of its files.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
