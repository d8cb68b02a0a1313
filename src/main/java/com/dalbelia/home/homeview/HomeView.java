/*
 * Fills the inflated home page: it finds the news list and eight function icons, builds ten
 * placeholder news items, binds them to the list through NewsAdapter, and gives every icon a
 * HomeOnClickListener. All of this runs from the constructor in a fixed order. initView must
 * precede ClickEvent, which uses the icon fields, and initNewsData must precede NewsList, which
 * hands newsDatas to the adapter. Tapping any news item opens NewsDetailActivity with no extras.
 */
package com.dalbelia.home.homeview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.home.adapter.NewsAdapter;
import com.dalbelia.home.data.NewsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页页面的视图
 */

public class HomeView {
    private Context context;        //用于记录从哪个活动中加载的视图
    private View view;
    private LayoutInflater layoutInflater;
    private ListView listView;
    private List<NewsData> newsDatas;

    //    首页图标
    private ImageView hCreateBD;
    private ImageView hExpansionBD;
    private ImageView hReviewProgress;
    private ImageView hProgressSearch;
    private ImageView hProgressReport;
    private ImageView hAddBD;
    private ImageView hManagement;
    private ImageView hExpansionPool;

    /**
     * The context is what the listeners use to start activities, so it must be an Activity;
     * HomeActivity passes itself.
     */
    public HomeView(Context context, View view, LayoutInflater layoutInflater) {
        this.context = context;
        this.view = view;
        this.layoutInflater = layoutInflater;
        // 初始化首页控件
        // 初始化图标
        initView();
        // 初始化新闻数据
        initNewsData();
        // 设置Adapter
        NewsList();
        // 为图标设置监听器
        ClickEvent();
    }

    /**
     * Lookups go through the passed page view rather than the activity, because the page is
     * inflated separately. An id missing from that layout gives null, and ClickEvent would then
     * throw NullPointerException.
     */
    public void initView() {
        // 记录新闻页面所有控件控件
        listView = (ListView) view.findViewById(R.id.news_list);
        // 记录主页所有控件
        hCreateBD = (ImageView) view.findViewById(R.id.h_create_bd);
        hAddBD = (ImageView) view.findViewById(R.id.h_add_bd);
        hExpansionBD = (ImageView) view.findViewById(R.id.h_expansion_bd);
        hReviewProgress = (ImageView) view.findViewById(R.id.h_review_progress);
        hProgressSearch = (ImageView) view.findViewById(R.id.h_progress_search);
        hProgressReport = (ImageView) view.findViewById(R.id.h_progress_report);
        // 管理
        hManagement = (ImageView) view.findViewById(R.id.h_management);
        hExpansionPool = (ImageView) view.findViewById(R.id.h_expansion_pool);

    }

    /**
     * Every icon gets a separate listener holding only the context; HomeOnClickListener tells the
     * icons apart by the clicked view's id, not by constructor arguments.
     */
    public void ClickEvent() {
        // 点击创建宽带
        hCreateBD.setOnClickListener(new HomeOnClickListener(context));
        // 点击补装
        hAddBD.setOnClickListener(new HomeOnClickListener(context));

        // 点击扩容
        hExpansionBD.setOnClickListener(new HomeOnClickListener(context));

        // 点击查询进度
        hReviewProgress.setOnClickListener(new HomeOnClickListener(context));

        // 点击搜索进度
        hProgressSearch.setOnClickListener(new HomeOnClickListener(context));

        // 点击进度汇报
        hProgressReport.setOnClickListener(new HomeOnClickListener(context));

        // 点击扩容池
        hExpansionPool.setOnClickListener(new HomeOnClickListener(context));

        // 点击管理
        hManagement.setOnClickListener(new HomeOnClickListener(context));

    }

    //    HomeView中新闻列表的操作
    public void NewsList() {
        // Looks the list up again from the page view; this returns the same widget initView
        // already stored.
        listView = (ListView) view.findViewById(R.id.news_list);
        // newsDatas is null until initNewsData runs, so calling this first would give the adapter
        // a null list.
        NewsAdapter newsAdapter = new NewsAdapter(context, R.layout.news_item, newsDatas);
        listView.setAdapter(newsAdapter);
        //    点击新闻Item跳转至详细新闻页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position and id are ignored, so every item opens the same detail page and passes no
            // item data.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public void initNewsData() {
        newsDatas = new ArrayList<NewsData>();
        // Builds ten identical entries, all with the same drawable, title, content and time.
        for (int i = 0; i < 10; i++) {
            NewsData newsData = new NewsData();
            newsData.setImage(R.drawable.add_bd);
            newsData.setTitle("中国移动2016年净利近6倍于电信");
            newsData.setContent("中国移动2016年净利近6倍于电信萨克斯的功能四姑娘的时刻更健康功能");
            newsData.setTime("2017/2/27 15:40:10");
            newsDatas.add(newsData);
        }
    }
}
