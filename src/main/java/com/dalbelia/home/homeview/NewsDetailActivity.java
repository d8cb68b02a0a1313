/*
 * Passes PlainTextActivity a layout resource and a fixed string through its constructor, and adds
 * no behaviour of its own.
 */
package com.dalbelia.home.homeview;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.PlainTextActivity;

/**
 * Every news row opens this screen with no extras, so it shows one plain text.
 */
public class NewsDetailActivity extends PlainTextActivity {

    public NewsDetailActivity() {
        super(R.layout.activity_news_detail, "新闻详情");
    }
}
