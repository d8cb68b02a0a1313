/*
 * Adds nothing to HomePagerAdapter: the view list goes straight to its constructor, so every
 * paging behaviour is inherited from there.
 */
package com.dalbelia.createbroadband.application.adapter;

import android.view.View;

import com.dalbelia.home.adapter.HomePagerAdapter;

import java.util.List;

/**
 * Pages over the given views (创建 and 搜索), in list order.
 */
public class CreateBDPagerAdapter extends HomePagerAdapter {

    public CreateBDPagerAdapter(List<View> viewList) {
        super(viewList);
    }
}
