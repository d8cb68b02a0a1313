/*
 * Shows the logged-in user's profile as name, code, age, address and phone in read-only text
 * views. initData reads the User from SpUtils, and setView fills the views from it, so initData
 * and initView must both run before setView. When no user comes back, a short toast is shown and
 * the fields keep what the layout defines.
 */
package com.dalbelia.createbroadband.mine;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;

public class MyDataActivity extends BaseActivity {


    private TextView tvUsername, tvUserCode, tvUserAge, tvUserAddress, tvUserPhone;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    /**
     * Read in initData and used in setView; null when SpUtils returns no user.
     */
    private User user;

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_my_data);
    }

    @Override
    public void initData() {
        user = SpUtils.getUser(this);
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);

        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvUserCode = (TextView) findViewById(R.id.tv_user_code);
        tvUserAge = (TextView) findViewById(R.id.tv_user_age);
        tvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        tvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { //返回键图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("我的资料");
        toolbarSave.setVisibility(View.INVISIBLE);

        if (user != null) {
            tvUsername.setText(user.getUserName());
            Log.e("msg", "setView: " + user.getUserName());
            tvUserAddress.setText(user.getUserAddress());
            tvUserAge.setText(user.getUserAge());
            tvUserCode.setText(user.getUserCode());
            tvUserPhone.setText(user.getUserPhone());
        } else {
            Toast.makeText(this, "信息为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setView arrives as android.R.id.home, and finishing the activity
        // returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
