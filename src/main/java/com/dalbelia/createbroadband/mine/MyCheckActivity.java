/*
 * Shows a review list through MyCheckListAdapter, built from eight fixed DepartmentCheckBean
 * entries rather than from server data. initData creates the adapter and the list. setView hands
 * the list to the adapter, attaches the adapter to the RecyclerView and then calls loadData, which
 * refills the list and notifies the adapter. Because setView uses both objects, initData has to
 * run before it.
 */
package com.dalbelia.createbroadband.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.bean.DepartmentCheckBean;
import com.dalbelia.createbroadband.mine.adapter.MyCheckListAdapter;

import java.util.ArrayList;

public class MyCheckActivity extends BaseActivity{

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private RecyclerView rvMyCheck;
    private MyCheckListAdapter adapter;


    /**
     * Handed to the adapter once in setView; loadData then changes this same object instead of
     * replacing it.
     */
    private ArrayList<DepartmentCheckBean> list;

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_my_check);
    }

    @Override
    public void initData() {
        adapter = new MyCheckListAdapter(this);
        list = new ArrayList<>();
    }

    @Override
    public void initView() {
        rvMyCheck = (RecyclerView) findViewById(R.id.rv_my_check);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { //返回键图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("我的审核");
        toolbarSave.setVisibility(View.INVISIBLE);

        // The list is passed while still empty and is filled afterwards by loadData at the end of
        // this method.
        adapter.setList(list);
        rvMyCheck.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        rvMyCheck.setAdapter(adapter);
        adapter.setMc(new MyCheckListAdapter.MycheckClick() {
            @Override
            public void OnItemClick(int position) {
            }
        });
        loadData();
    }

    /**
     * Clears the list first so that a second call does not duplicate entries. It then adds the
     * fixed entries and calls notifyDataSetChanged so the RecyclerView redraws from the changed
     * list.
     */
    private void loadData() {
        list.clear();
        list.add(new DepartmentCheckBean("成南立交宽带扩容", true, "2017-4-1", "认为扩容是必要的"));
        list.add(new DepartmentCheckBean("成南立交宽带扩容", true, "2017-4-9", "认为扩容是必要的"));
        list.add(new DepartmentCheckBean("成南立交宽带扩容", false, "2017-4-1", "认为扩容是必要的"));
        list.add(new DepartmentCheckBean("成南立交宽带扩容", true, "2017-4-5", "认为扩容是必要的"));
        list.add(new DepartmentCheckBean("成南立交宽带扩容", false, "2017-4-2", "认为扩容是必要的"));
        list.add(new DepartmentCheckBean("成南立交宽带扩容", true, "2017-4-1", "认为扩容是必要的"));
        list.add(new DepartmentCheckBean("成南立交宽带扩容", false, "2017-4-1", "认为扩容是必要的"));
        list.add(new DepartmentCheckBean("成南立交宽带扩容", true, "2017-4-6", "认为扩容是必要的"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
