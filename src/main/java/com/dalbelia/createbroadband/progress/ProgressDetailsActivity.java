/*
 * Shows the approval steps of one work order as a list of titled rows. Each row gets a result word
 * and a date once the order's schedule status has passed that step. initData reads the row sent by
 * ProgressActivity and, by its "type" extra, builds either eleven 新增/补点 steps in addProgress or
 * eight 扩容 steps in expansionProgress. It then binds them to lvProgress through
 * ProgressDetailAdapter. Both builders go through setStatus, which checks whichever of
 * newDataTable and expansionDataTable was set.
 */
package com.dalbelia.createbroadband.progress;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.progress.adapter.ProgressDetail;
import com.dalbelia.createbroadband.progress.adapter.ProgressDetailAdapter;
import com.dalbelia.createbroadband.review.bean.ExpansionDataTable;
import com.dalbelia.createbroadband.review.bean.NewDataTable;

import java.util.ArrayList;

/**
 * 进度详情
 */
public class ProgressDetailsActivity extends BaseActivity {
    // Toobar
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    // 进度列表
    private ListView lvProgress;
    private Context mContext;
    private String TAG = "ProgressDetailsActivity";
    /**
     * Only one of these two is set, by addProgress or by expansionProgress; the other stays null,
     * and setStatus depends on that.
     */
    private NewDataTable newDataTable;
    private ExpansionDataTable expansionDataTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up here because the builders in initData bind their adapter to
        // lvProgress and use mContext.
        initView();
    }

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_progress_details);
    }

    /**
     * Callers pass the step's date second and its result word third: the word is stored as status
     * and the date as time.
     */
    private ProgressDetail setStatus(String content, String time, String status) {
        ProgressDetail bean = new ProgressDetail();
        bean.setTitle(content);
        try {
            // On the 扩容 path newDataTable is null, so this throws NullPointerException and the
            // catch repeats the check on expansionDataTable.
            if (newDataTable.getCreateAppDate().isEmpty()) {
                // An empty application date blanks every step's status and sets no time, whatever
                // the schedule status.
                bean.setStatus("");
            } else {
                bean.setStatus(status);
                bean.setTime(time);
            }
        } catch (Exception e) {
            if (expansionDataTable.getExpAppDate().isEmpty()) {
                bean.setStatus("");
            } else {
                bean.setStatus(status);
                bean.setTime(time);
            }
        }
        return bean;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only "add" picks the 新增/补点 builder; ProgressActivity sends "expapansion" for 扩容
            // rows, which go to the else branch.
            if (bundle.getString("type").equals("add")) {
                addProgress(bundle);
            } else {
                expansionProgress(bundle);
            }
        }
    }

    private void expansionProgress(Bundle bundle) {
        expansionDataTable = (ExpansionDataTable) bundle.getSerializable("expansionDataTable");
        Log.e(TAG, "expansionProgress: " + expansionDataTable.getScheduleStatus().toString());
        ArrayList<ProgressDetail> list = new ArrayList<>();
        int scheduleStatus = 0;
        // A status that does not parse as an int is caught here and leaves 0, so all eight steps
        // show blank.
        try {
            scheduleStatus = Integer.parseInt(expansionDataTable.getScheduleStatus().toString());
        } catch (Exception e) {

        }
        // A status of n fills the first n of the eight steps and leaves the rest blank. For
        // example, 3 fills 装维人员申请, 片区销售人员审核 and 区县市场部审核. Every filled step shows getExpAppDate as
        // its time.
        if (scheduleStatus > 0) {
            list.add(setStatus("装维人员申请",expansionDataTable.getExpAppDate(),"申请"));
        } else {
            list.add(setStatus("装维人员申请","",""));
        }
        if (scheduleStatus > 1) {
            list.add(setStatus("片区销售人员审核",expansionDataTable.getExpAppDate(),"通过"));
        } else {
            list.add(setStatus("片区销售人员审核","",""));
        }
        if (scheduleStatus > 2) {
            list.add(setStatus("区县市场部审核",expansionDataTable.getExpAppDate(),"通过"));
        } else {
            list.add(setStatus("区县市场部审核","",""));
        }
        if (scheduleStatus > 3) {
            list.add(setStatus("区县网络部审核",expansionDataTable.getExpAppDate(),"通过"));
        } else {
            list.add(setStatus("区县网络部审核","",""));
        }
        if (scheduleStatus > 4) {
            list.add(setStatus("区县分公司副总审核",expansionDataTable.getExpAppDate(),"通过"));
        } else {
            list.add(setStatus("区县分公司副总审核","",""));
        }
        if (scheduleStatus > 5) {
            list.add(setStatus("市公司全业务部审核",expansionDataTable.getExpAppDate(),"通过"));
        } else {
            list.add(setStatus("市公司全业务部审核","",""));
        }
        if (scheduleStatus > 6) {
            list.add(setStatus("扩容施工",expansionDataTable.getExpAppDate(),"完成"));
        } else {
            list.add(setStatus("扩容施工","",""));
        }
        if (scheduleStatus > 7) {
            list.add(setStatus("区县网络部验收",expansionDataTable.getExpAppDate(),"合格"));
        } else {
            list.add(setStatus("区县网络部验收","",""));
        }
        // Always eight rows, filled or blank, in approval order.
        ProgressDetailAdapter myAdapter = new ProgressDetailAdapter(mContext, R.layout.item_progress_detail, list);
        lvProgress.setAdapter(myAdapter);
    }

    private void addProgress(Bundle bundle) {
        newDataTable = (NewDataTable) bundle.getSerializable("newDataTable");

        // Unlike the 扩容 path, this parse has no fallback to 0.
        int scheduleStatus = Integer.valueOf(newDataTable.getScheduleStatus());
        ArrayList<ProgressDetail> list = new ArrayList<>();
        // Status n fills the first n of the eleven steps, each with its own date field. For
        // example, 5 fills 片区申请 through 市公司市场部 with the create, county market, county network,
        // county branch and city market dates. A status of 11 or more fills all eleven.
        if (scheduleStatus > 0) {
            list.add(setStatus("片区申请", newDataTable.getCreateAppDate(),"申请"));
        } else {
            list.add(setStatus("片区申请","",""));
        }
        if (scheduleStatus > 1) {
            list.add(setStatus("区县市场部", newDataTable.getCountyMDExamineDate(),"通过"));
        } else {
            list.add(setStatus("区县市场部","",""));
        }
        if (scheduleStatus > 2) {
            list.add(setStatus("区县网络部", newDataTable.getCountyNDExamineDate(),"通过"));
        } else {
            list.add(setStatus("区县网络部","",""));
        }
        if (scheduleStatus > 3) {
            list.add(setStatus("区县分管", newDataTable.getCountyMBExamineDate(),"通过"));
        } else {
            list.add(setStatus("区县分管","",""));
        }
        if (scheduleStatus > 4) {
            list.add(setStatus("市公司市场部", newDataTable.getCityMDExamineDate(),"通过"));
        } else {
            list.add(setStatus("市公司市场部","",""));
        }
        if (scheduleStatus > 5) {
            list.add(setStatus("市公司业务部", newDataTable.getSdExamineDate(),"通过"));
        } else {
            list.add(setStatus("市公司业务部","",""));
        }
        if (scheduleStatus > 6) {
            list.add(setStatus("设计院", newDataTable.getDiExamineDate(),"设计完成"));
        } else {
            list.add(setStatus("设计院","",""));
        }
        if (scheduleStatus > 7) {
            list.add(setStatus("全业务", newDataTable.getSdExaminePaperDate(),"通过"));
        } else {
            list.add(setStatus("全业务","",""));
        }
        if (scheduleStatus > 8) {
            list.add(setStatus("施工单位", newDataTable.getUploadDate(),"施工完成"));
        } else {
            list.add(setStatus("施工单位","",""));
        }
        if (scheduleStatus > 9) {
            list.add(setStatus("外包部", newDataTable.getMmExamineDate(),"通过"));
        } else {
            list.add(setStatus("外包部","",""));
        }
        if (scheduleStatus > 10) {
            list.add(setStatus("验收成果", newDataTable.getCountyNDAcceptDate(),"通过"));
        } else {
            list.add(setStatus("验收成果","",""));
        }
        // Always eleven rows, filled or blank, in approval order.
        ProgressDetailAdapter myAdapter = new ProgressDetailAdapter(mContext, R.layout.item_progress_detail, list);
        lvProgress.setAdapter(myAdapter);
    }

    @Override
    public void initView() {
        mContext = this;
        // 工具栏
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSave = findViewById(R.id.toolbar_save);

        // 进度列表
        lvProgress = findViewById(R.id.lv_progress);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("进度详情");
        // The detail screen has no save action, so that toolbar item is hidden.
        toolbarSave.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow returns to the list.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
