/*
 * Supplies only the layout and the "关于我们" title; PlainTextActivity does the rest.
 */
package com.dalbelia.createbroadband.mine;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.PlainTextActivity;

/**
 * Shows a plain text about the app. Started with no extras.
 */
public class AboutUsActivity extends PlainTextActivity {

    public AboutUsActivity() {
        super(R.layout.activity_about_us, "关于我们");
    }
}
