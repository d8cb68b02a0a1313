/*
 * Builds the home screen: it inflates the home layout, finds eight icon images and a news list,
 * fills the list with locally built entries, and wires up clicks. initView must run before
 * initData and setView, because both use the views it stores in fields. Each icon gets its own
 * HomeOnClickListener built from the host activity. Each news row leads to NewsDetailActivity,
 * whatever its position.
 */
package com.dalbelia.createbroadband.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseFragment;
import com.dalbelia.home.adapter.NewsAdapter;
import com.dalbelia.home.data.NewsData;
import com.dalbelia.home.homeview.HomeOnClickListener;
import com.dalbelia.home.homeview.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    //首页中的8个图标
    private  ImageView hCreateBD;//新建宽带
    private  ImageView hAddBD;//新装电视
    private  ImageView hExpansionBD;//扩容宽带
    private  ImageView hReviewProgress;//审批进度
    private  ImageView hProgressSearch;//进度查询
    private  ImageView hProgressReport;//进度上报
    private  ImageView hExpansionPool;//空端口扩容
    private  ImageView hManagement;//管理人员

    private ListView listView;
    private List<NewsData> newsDatas;

    @Override
    public View setLayoutView(ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the returned
        // view is not added to it here.
        View v = LayoutInflater.from(mactivity).inflate(R.layout.home, container, false);

        return v;
    }

    @Override
    public void initView(View view) {
        hCreateBD = (ImageView) view.findViewById(R.id.h_create_bd);
        hAddBD = (ImageView) view.findViewById(R.id.h_add_bd);
        hExpansionBD = (ImageView) view.findViewById(R.id.h_expansion_bd);
        hReviewProgress = (ImageView) view.findViewById(R.id.h_review_progress);
        hProgressSearch = (ImageView) view.findViewById(R.id.h_progress_search);
        hProgressReport = (ImageView) view.findViewById(R.id.h_progress_report);
        hExpansionPool = (ImageView) view.findViewById(R.id.h_expansion_pool);
        hManagement = (ImageView) view.findViewById(R.id.h_management);
        listView = (ListView) view.findViewById(R.id.news_list);
    }

    @Override
    public void initData() {
        initNewsData();
        // The adapter gets the list that initNewsData just filled and uses the news_item layout
        // for each row; if initView has not run, listView is still null.
        NewsAdapter newsAdapter =new NewsAdapter(mactivity, R.layout.news_item,newsDatas);
        listView.setAdapter(newsAdapter);
    }

    @Override
    public void setView() {
        // Each icon gets a separate listener instance that receives the clicked view, so telling
        // the icons apart is up to that listener.
        hCreateBD.setOnClickListener(new HomeOnClickListener(mactivity));
        hAddBD.setOnClickListener(new HomeOnClickListener(mactivity));
        hExpansionBD.setOnClickListener(new HomeOnClickListener(mactivity));
        hReviewProgress.setOnClickListener(new HomeOnClickListener(mactivity));
        hProgressSearch.setOnClickListener(new HomeOnClickListener(mactivity));
        hProgressReport.setOnClickListener(new HomeOnClickListener(mactivity));
        hExpansionPool.setOnClickListener(new HomeOnClickListener(mactivity));
        hManagement.setOnClickListener(new HomeOnClickListener(mactivity));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position and id are not used, so every row passes the same class to ToActivity.
                ToActivity(NewsDetailActivity.class);
            }
        });
    }

    public void initNewsData(){
        // Each call replaces the list with a new one of ten identical entries that share the same
        // image, title, text and time, so repeated calls never grow it.
        newsDatas =new ArrayList<>();
        for(int i =0;i<10;i++) {
            NewsData newsData = new NewsData();
            newsData.setImage(R.drawable.add_bd);
            newsData.setTitle("中国移动2016年净利近6倍于电信");
            newsData.setContent("中国移动2016年净利近6倍于电信萨克斯的功能四姑娘的时刻更健康功能");
            newsData.setTime("2017/2/27 15:40:10");
            newsDatas.add(newsData);
        }
    }

}
