/*
 * Keeps the bottom tab bar in step with swiping. When the ViewPager settles on a page,
 * onPageSelected gives that tab its "_click" icon and highlight colour and resets the other two
 * tabs. It holds the same list objects that HomeActivity built, where entry i is tab i. The two
 * scroll callbacks do nothing.
 */
package com.dalbelia.home.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;

import java.util.List;

/**
 * HomeActivity中ViewPager改变选择Page的事件过程
 */

public class HomePagerChangeListener implements ViewPager.OnPageChangeListener {
    private List<ImageView> imageViewList;
    private List<TextView> textViewList;

    public HomePagerChangeListener(List<ImageView> imageViewList, List<TextView> textViewList) {
        this.imageViewList = imageViewList;
        this.textViewList = textViewList;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Example: position 1 sets icon 1 to search_click and label 1 to argb(130, 10, 78, 116), about
     * half-opaque blue, while icons 0 and 2 get their plain drawables and their labels argb(150,
     * 0, 0, 0), translucent black. Positions other than 0 to 2 fall to default and change nothing.
     * Both lists need at least three entries, or get throws IndexOutOfBoundsException.
     */
    public void onPageSelected(int position) {
//            首先给被选择的TextView和ImageView设置颜色和图片
        switch (position) {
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

            default:
                break;
        }

    }

    public void onPageScrollStateChanged(int state) {

    }
}
