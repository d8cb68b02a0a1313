/*
 * Lists sample expansion-pool entries, each with an area, a date and a status, in a ListView under
 * a toolbar whose save button is hidden. initData fills the shared list with twelve hard-coded
 * rows, and setView hands it to ExpansionPoolAdapter with the item_expansion_pool layout. Tapping
 * any row opens ExpansionPoolDetailActivity, and the toolbar's up arrow closes the screen.
 */
package com.dalbelia.createbroadband.expansionpool;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.expansionpool.adapter.ExpansionPoolAdapter;
import com.dalbelia.createbroadband.expansionpool.adapter.ExpansionPoolData;

import java.util.ArrayList;
import java.util.List;

public class ExpansionPoolActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle, toolbarSave;
    private ListView listView;
    private List<ExpansionPoolData> expansionPoolDataList = new ArrayList<>();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity as a context reference, set only after the superclass onCreate
        // returns.
        mContext = this;
    }

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_expansion_pool);
    }

    @Override
    public void initData() {
        // The loop counters only set row counts. Indices 0–1 give two unprocessed rows, 2–6 give
        // five in-progress rows and 7–11 give five finished rows: twelve in all, in that order.
        for (int i = 0; i < 2; i++) {
            ExpansionPoolData expansionPoolData = new ExpansionPoolData();
            expansionPoolData.setArea("龙泉");
            expansionPoolData.setTime("2017-3-8");
            expansionPoolData.setStatus("未处理");
            expansionPoolDataList.add(expansionPoolData);
        }

        for (int i = 2; i < 7; i++) {
            ExpansionPoolData expansionPoolData = new ExpansionPoolData();
            expansionPoolData.setArea("武侯区");
            expansionPoolData.setTime("2017-3-9");
            expansionPoolData.setStatus("处理中");
            expansionPoolDataList.add(expansionPoolData);
        }

        for (int i = 7; i < 12; i++) {
            ExpansionPoolData expansionPoolData = new ExpansionPoolData();
            expansionPoolData.setArea("上锦");
            expansionPoolData.setTime("2017-3-12");
            expansionPoolData.setStatus("完成");
            expansionPoolDataList.add(expansionPoolData);
        }
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
        toolbarSave.setVisibility(View.GONE);//先将保存按钮隐藏
        listView = (ListView) findViewById(R.id.expansion_pools);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbarTitle.setText("扩容池");

        // The adapter gets the list that initData filled; setView adds no rows itself.
        ExpansionPoolAdapter expansionPoolAdapter = new ExpansionPoolAdapter(ExpansionPoolActivity.this, R.layout.item_expansion_pool, expansionPoolDataList);
        listView.setAdapter(expansionPoolAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position and row data are not passed on, so every row opens the same
                // detail screen.
                ToActivity(ExpansionPoolDetailActivity.class);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //对toolbar添加返回按钮事件监听
        switch (item.getItemId()){
            // Finishes on the up arrow, then still delegates to the superclass handler.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
