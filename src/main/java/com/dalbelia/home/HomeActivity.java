/*
 * Hosts the three-tab home screen: a ViewPager holding the home, schedule and personal pages, with
 * a row of icon-and-label tabs below it. onCreate sets the layout, then initView wires the pager
 * and the tabs, then initHomeView hands the inflated home page to HomeView, which fills it. The
 * image and text lists are built in tab order 0, 1, 2 and shared by the page-change listener and
 * every tab click listener. Both styling paths therefore index the same widgets.
 */
package com.dalbelia.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.home.adapter.HomePagerAdapter;
import com.dalbelia.home.adapter.HomePagerChangeListener;
import com.dalbelia.home.adapter.HomeTabOnClickListener;
import com.dalbelia.home.homeview.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private ImageView homeImage;
    private ImageView scheduleImage;
    private ImageView personalImage;
    private TextView homeText;
    private TextView scheduleText;
    private TextView personalText;
    private List<ImageView> imageViewList;
    private List<TextView> textViewList;
    private LayoutInflater layoutInflater;
    private View home;
    private View schedule;
    private View personal;
    private List<View> viewList;
    //    homeView
    private HomeView homeView;

    /**
     * initHomeView needs the home page inflated by initView, so the two calls must stay in this
     * order.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        initHomeView();
    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.homePager);
        homeImage = (ImageView) findViewById(R.id.home);
        scheduleImage = (ImageView) findViewById(R.id.search);
        personalImage = (ImageView) findViewById(R.id.me);
        homeText = (TextView) findViewById(R.id.home_text);
        scheduleText = (TextView) findViewById(R.id.search_text);
        personalText = (TextView) findViewById(R.id.me_text);

        // A list index is the tab position, and the listeners read entries 0 to 2 by that index,
        // so this order must match the page order in viewList.
        imageViewList = new ArrayList<>();
        imageViewList.add(homeImage);
        imageViewList.add(scheduleImage);
        imageViewList.add(personalImage);
        textViewList = new ArrayList<>();
        textViewList.add(homeText);
        textViewList.add(scheduleText);
        textViewList.add(personalText);

//        使其加载每个Item
        layoutInflater = getLayoutInflater();
        // The pages are inflated without a parent, so none is attached to a layout here; they
        // reach the pager only through viewList and HomePagerAdapter.
        home = layoutInflater.inflate(R.layout.home, null);
        schedule = layoutInflater.inflate(R.layout.schedule, null);
        personal = layoutInflater.inflate(R.layout.personal, null);
//        将其加入列表并关联到Adapter
        viewList = new ArrayList<>();
        viewList.add(home);
        viewList.add(schedule);
        viewList.add(personal);
        viewPager.setAdapter(new HomePagerAdapter(viewList));
        viewPager.setOnPageChangeListener(new HomePagerChangeListener(imageViewList, textViewList));
        viewPager.setCurrentItem(0);

//        设置监听事件
        homeImage.setOnClickListener(new HomeTabOnClickListener(viewPager, 0, imageViewList, textViewList));
        scheduleImage.setOnClickListener(new HomeTabOnClickListener(viewPager, 1, imageViewList, textViewList));
        personalImage.setOnClickListener(new HomeTabOnClickListener(viewPager, 2, imageViewList, textViewList));
    }

    public void initHomeView() {
        homeView = new HomeView(this, home, layoutInflater);
    }
}
