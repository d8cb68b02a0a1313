/*
 * Click listener that moves a ViewPager to a fixed page: the pager and page index are captured at
 * construction, and each click calls setCurrentItem with that index.
 */
package com.dalbelia.createbroadband.application.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CreateBDTabOnClickListener implements View.OnClickListener{
    
    private ViewPager mPager;
    private int index = 0;
    
    public CreateBDTabOnClickListener(ViewPager pager,int index){
        mPager = pager;
        this.index = index;
    }
    
    @Override
    public void onClick(View v) {
        mPager.setCurrentItem(index);
    }
}
