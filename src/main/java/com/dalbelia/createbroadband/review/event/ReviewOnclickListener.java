/*
 * Expands or collapses a section when clicked: a visible `display` is hidden and an already hidden
 * one is shown, with the `button` label switched to mark which state is current.
 */
package com.dalbelia.createbroadband.review.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReviewOnclickListener implements View.OnClickListener {

    private LinearLayout display;
    private TextView button;

    public ReviewOnclickListener(TextView button, LinearLayout display) {
        this.button = button;
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, whether GONE or INVISIBLE, counts as collapsed, so the
        // next click always shows the section.
        if (display.getVisibility() == View.VISIBLE) {
            display.setVisibility(View.GONE);
            button.setText("十");
        } else {
            display.setVisibility(View.VISIBLE);
            button.setText("一");
        }
    }
}
