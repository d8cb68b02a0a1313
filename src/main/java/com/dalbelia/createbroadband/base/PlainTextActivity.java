/*
 * Gives subclasses a finished screen for a layout and a title: the constructor stores both, and
 * the BaseActivity hooks place them. setLayoutView inflates the layout, initView finds the toolbar
 * views, and setView installs the toolbar and writes the title. setView relies on initView having
 * filled toolbar and toolbarTitle first. The up arrow closes the screen.
 */
package com.dalbelia.createbroadband.base;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;

/**
 * A screen that shows its layout's plain text under a toolbar with a title and an up arrow.
 * Subclasses name the layout and the title; they are started with no extras.
 */
public abstract class PlainTextActivity extends BaseActivity {

    /**
     * Layout resource id; it must contain R.id.toolbar and R.id.toolbar_title, or initView leaves
     * nulls that setView then dereferences.
     */
    private final int layout;
    private final String title;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    protected PlainTextActivity(int layout, String title) {
        this.layout = layout;
        this.title = title;
    }

    @Override
    public void setLayoutView() {
        setContentView(layout);
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden so that only the centred toolbarTitle text shows
        // the title.
        if (getSupportActionBar() != null) { //返回键图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen and returns to whatever started it, rather than going
        // to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
