/*
 * Hosts the app's three main screens behind a bottom navigation bar, swapping a fragment into the
 * rl_replace container and setting a matching toolbar title. initView finds the views, initData
 * installs the toolbar as the action bar and takes the fragment manager, and setView builds the
 * tab bar, shows the home fragment and then attaches the tab listener. initData and setView both
 * rely on fields that initView sets. Each tab switch creates a new fragment instance instead of
 * reusing an earlier one.
 */
package com.dalbelia.createbroadband;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.fragment.HomeFragment;
import com.dalbelia.createbroadband.fragment.MineFragment;
import com.dalbelia.createbroadband.fragment.ScheduleFragment;

public class MainActivity extends BaseActivity {
    private BottomNavigationBar bottomNav; //底部导航栏
    private RelativeLayout rlReplace;
    /**
     * Set in initData; setDefault and the tab listener both begin their transactions from it, so
     * it must exist before setView runs.
     */
    private FragmentManager fm;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        setSupportActionBar(toolbar); // 将Toolbar显示到界面
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        fm = getSupportFragmentManager();
    }


    @Override
    public void initView() {
        bottomNav = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar_main);
        rlReplace = (RelativeLayout) findViewById(R.id.rl_replace);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
    }

    @Override
    public void setView() {

        // The save action is hidden, but INVISIBLE rather than GONE still keeps its space in the
        // toolbar.
        toolbarSave.setVisibility(View.INVISIBLE);
        //底部导航栏
        bottomNav.setMode(BottomNavigationBar.MODE_DEFAULT);
        bottomNav.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNav.setActiveColor(R.color.blue600);  //设置被选中颜色

        // The order of the items fixes the positions the listener switches on: 0 home, 1 progress,
        // 2 mine. Position 0 starts selected.
        bottomNav.addItem(new BottomNavigationItem(R.drawable.home, "首页"))
                .addItem(new BottomNavigationItem(R.drawable.search, "进度"))
                .addItem(new BottomNavigationItem(R.drawable.me, "我的"))
                .setFirstSelectedPosition(0)
                .initialise();
        // The first fragment is shown here because the listener is attached only below, so the
        // initial selection of position 0 never reaches onTabSelected.
        setDefault();

        bottomNav.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                FragmentTransaction ft = fm.beginTransaction();
                // Any position outside 0 to 2 matches no case and commits an empty transaction,
                // which leaves the current fragment and title in place.
                switch (position) {
                    case 0:
                        ft.replace(R.id.rl_replace, new HomeFragment());
                        toolbarTitle.setText("首页");
                        break;
                    case 1:
                        ft.replace(R.id.rl_replace, new ScheduleFragment()) ;
                        toolbarTitle.setText("最新进度");
                        break;
                    case 2:
                        ft.replace(R.id.rl_replace, new MineFragment());
                        toolbarTitle.setText("我的");
                        break;
                }
                ft.commit();
            }

            @Override
            public void onTabUnselected(int position) {

            }

            // Tapping the tab that is already selected does nothing, so the current fragment and
            // its state stay as they are.
            @Override
            public void onTabReselected(int position) {

            }
        });


    }

    /**
     * 第一次进入默认显示
     */
    private void setDefault() {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.rl_replace, new HomeFragment());
        toolbarTitle.setText("首页");
        ft.commit();
    }

}
