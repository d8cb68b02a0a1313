/*
 * Handles a tap on one bottom tab. Each instance is bound to a fixed tab index; onClick moves the
 * ViewPager to that page and applies the same selected-or-plain styling as
 * HomePagerChangeListener. HomeActivity creates one instance per tab, and all of them share the
 * same icon and label lists.
 */
package com.dalbelia.home.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;

import java.util.List;

/**
 * HomeAcitivity中底部三个标签的点击事件
 */

public class HomeTabOnClickListener implements View.OnClickListener {
    // APP首页三个标签的监听事件
    private ViewPager mPager;
    //    判断点击的是哪个标签，标签从左至右为0，1，2
    private int index = 0;
    private List<ImageView> imageViewList;
    private List<TextView> textViewList;

    /**
     * @param mPager        ViewPager对象
     * @param i             记录这个监听器所属标签，标签从左至右为0，1，2
     * @param imageViewList 记录底部张每个标签图片的List
     * @param textViewList  记录三个标签文本的List
     */
    public HomeTabOnClickListener(ViewPager mPager, int i, List<ImageView> imageViewList, List<TextView> textViewList) {
        this.mPager = mPager;
        this.index = i;
        this.imageViewList = imageViewList;
        this.textViewList = textViewList;
    }

    /**
     * When the index differs from the current page, ViewPager also notifies
     * HomePagerChangeListener, which applies identical styling. The two switch blocks must
     * therefore stay identical, or the tab look will depend on whether it was tapped or swiped.
     */
    public void onClick(View v) {
//          使指定的ViewPager中Item事件
        mPager.setCurrentItem(index);
//          设定每个标签的图片样式,文本的颜色
        switch (index) {
            case 0:
                imageViewList.get(0).setImageResource(R.drawable.home_click);
                imageViewList.get(1).setImageResource(R.drawable.search);
                imageViewList.get(2).setImageResource(R.drawable.me);
                textViewList.get(0).setTextColor(Color.argb(130, 10, 78, 116));
                textViewList.get(1).setTextColor(Color.argb(150, 0, 0, 0));
                textViewList.get(2).setTextColor(Color.argb(150, 0, 0, 0));
                break;
            case 1:
                imageViewList.get(0).setImageResource(R.drawable.home);
                imageViewList.get(1).setImageResource(R.drawable.search_click);
                imageViewList.get(2).setImageResource(R.drawable.me);
                textViewList.get(0).setTextColor(Color.argb(150, 0, 0, 0));
                textViewList.get(1).setTextColor(Color.argb(130, 10, 78, 116));
                textViewList.get(2).setTextColor(Color.argb(150, 0, 0, 0));
                break;
            case 2:
                imageViewList.get(0).setImageResource(R.drawable.home);
                imageViewList.get(1).setImageResource(R.drawable.search);
                imageViewList.get(2).setImageResource(R.drawable.me_click);
                textViewList.get(0).setTextColor(Color.argb(150, 0, 0, 0));
                textViewList.get(1).setTextColor(Color.argb(150, 0, 0, 0));
                textViewList.get(2).setTextColor(Color.argb(130, 10, 78, 116));
                break;
        }
    }
}
