/*
 * Supplies only the layout and the "扩容池详情" title; the toolbar, the back arrow and the display all
 * come from PlainTextActivity.
 */
package com.dalbelia.createbroadband.expansionpool;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.PlainTextActivity;

/**
 * Every expansion pool row opens this screen with no extras, so it shows one plain text.
 */
public class ExpansionPoolDetailActivity extends PlainTextActivity {

    /**
     * Android creates activities through the no-argument constructor, so the layout and the title
     * are fixed here rather than passed in.
     */
    public ExpansionPoolDetailActivity() {
        super(R.layout.activity_expansion_pool_detail, "扩容池详情");
    }
}
