/*
 * Shows the project manager's approval and arrangement screen: a horizontal strip of six workflow
 * steps, two spinners, an opinion text box and a date label. The form state lives in fields that
 * readData fills from SpUtils and saveData writes back under fixed keys, so a draft survives
 * leaving the screen. The toolbar save button stores the draft. The commit button asks for
 * confirmation, then clears the fields, stores the cleared state and closes the screen. setView
 * needs initView to have bound the views first, since it wires listeners onto them and calls
 * readData.
 */
package com.dalbelia.createbroadband.design;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.progress.adapter.HorizontalProgressAdapter;
import com.dalbelia.createbroadband.progress.bean.ProgressList;
import com.dalbelia.utils.SpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ManagerPlanActivity extends BaseActivity {

    private TextView toolbarSave;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private Button btnCancel, btnCommit;
    private TextView tvArrange;
    /**
     * Opinion text: reloaded from the "managerIdea" key, and taken again from etIdea on every
     * save.
     */
    private String idea = "";
    private Spinner spSupervisor, spConstruct;
    //选中的状态值
    private int supervisorState, constructState;
    //选中的数据内容
    private String supervisorValue,constructValue;
    private EditText etIdea;
    private RecyclerView progressDisplay;
    private List<ProgressList> progressLists = new ArrayList<>();
    /**
     * Holds either a picked date as year-month-day without zero padding, or the placeholder "点击选择"
     * meaning no date was chosen; readData and clearData both depend on that placeholder.
     */
    private String time;
    private HorizontalProgressAdapter adapter;

    @Override
    public void setLayoutView() {
        setContentView(R.layout.actvity_manager_plan);
    }

    @Override
    public void initData() {
        // Builds six fixed workflow steps in display order: the first four get state "1" and the
        // last two get "0". The list is handed to HorizontalProgressAdapter in setView.
        ProgressList progressList = new ProgressList();
        progressList.setTitle("片区申请");
        progressList.setState("1");
        progressLists.add(progressList);

        ProgressList progressList1 = new ProgressList();
        progressList1.setTitle("设计院");
        progressList1.setState("1");
        progressLists.add(progressList1);

        ProgressList progressList2 = new ProgressList();
        progressList2.setTitle("项目经理");
        progressList2.setState("1");
        progressLists.add(progressList2);

        ProgressList progressList3 = new ProgressList();
        progressList3.setTitle("区县市场网部");
        progressList3.setState("1");
        progressLists.add(progressList3);

        ProgressList progressList4 = new ProgressList();
        progressList4.setTitle("施工单位");
        progressList4.setState("0");
        progressLists.add(progressList4);

        ProgressList progressList5 = new ProgressList();
        progressList5.setTitle("外包部");
        progressList5.setState("0");
        progressLists.add(progressList5);
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        tvArrange = (TextView) findViewById(R.id.tv_arrange_time);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
        spSupervisor = (Spinner) findViewById(R.id.sp_supervisor);
        spConstruct = (Spinner) findViewById(R.id.sp_construct);
        etIdea = (EditText) findViewById(R.id.et_idea);
        progressDisplay = (RecyclerView) findViewById(R.id.progress_display);
    }

    @Override
    public void setView() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbarTitle.setText("项目经理审批及安排");

        LinearLayoutManager layoutManager = new LinearLayoutManager(ManagerPlanActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        progressDisplay.setLayoutManager(layoutManager);

        adapter = new HorizontalProgressAdapter(progressLists);
        progressDisplay.setAdapter(adapter);

        // Restores the saved draft before the spinner listeners are attached below; from then on
        // those listeners keep the value fields in step with the selected positions.
        readData();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvArrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 将dialog对象创建出来
                AlertDialog.Builder dialog = new AlertDialog.Builder(ManagerPlanActivity.this);
                // 设置dialog的相关属性
                dialog.setTitle("提示");
                dialog.setMessage("确认提交吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(ManagerPlanActivity.this,"提交数据",Toast.LENGTH_SHORT).show();
                        // clearData runs before finish, so the stored draft is wiped and the next
                        // opening starts from an empty form.
                        clearData();
                        finish();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        //保存操作
        toolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current form as the draft with no checks, so an empty opinion, no
                // date or default selections are all saved as they are.
                saveData();
                makeToast("保存成功");
            }
        });

        // Spinner positions index straight into this array, so both spinners must list their
        // entries in the same order as arrange_state, or the stored value will not match the shown
        // item.
        String[] arrange = getResources().getStringArray(R.array.arrange_state);

        //选中监听
        spSupervisor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                supervisorState = position;
                supervisorValue = arrange[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //选中监听
        spConstruct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                constructState = position;
                constructValue = arrange[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void clearData() {
        // The text box is emptied before saveData because saveData reads the opinion from etIdea,
        // not from the idea field. The states go to 0 and time goes back to the placeholder, so
        // the next readData shows the first spinner items and no date.
        etIdea.setText("");
        supervisorValue = "";
        constructValue = "";
        supervisorState = 0;
        constructState = 0;
        time = "点击选择";
        saveData();
    }

    private void readData() {
        // The defaults are empty strings, position 0 and the placeholder, so a first visit shows
        // an empty form.
        idea = SpUtils.getString(this, "managerIdea","");
        supervisorValue = SpUtils.getString(this, "supervisorValue", "");
        constructValue = SpUtils.getString(this, "constructValue", "");
        supervisorState = SpUtils.getInt(this, "supervisorState", 0);
        constructState = SpUtils.getInt(this, "constructState", 0);
        time = SpUtils.getString(this, "managerTime", "点击选择");

        if (idea != null) {
            etIdea.setText(idea + "");
        }

        // The placeholder is skipped so the label keeps its layout text when no date was saved.
        if(!time.equals("点击选择")){
            tvArrange.setText(time);
        }

        // Restores the selections by position; the matching value strings were read back from
        // storage separately above.
        spSupervisor.setSelection(supervisorState);
        spConstruct.setSelection(constructState);

    }

    private void saveData() {
        // Takes the opinion from the text box at save time; the other five values come from fields
        // that the spinner listeners and the date picker keep current.
        idea = etIdea.getText().toString();
        SpUtils.putString(this, "managerIdea", idea);
        SpUtils.putString(this, "supervisorValue", supervisorValue);
        SpUtils.putString(this, "constructValue", constructValue);
        SpUtils.putInt(this, "supervisorState", supervisorState);
        SpUtils.putInt(this, "constructState", constructState);
        SpUtils.putString(this, "managerTime", time);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //对toolbar添加返回按钮事件监听
        switch (item.getItemId()){
            // The up arrow closes the screen, and the call then carries on to the superclass
            // handler, which runs for every item.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示选择时间的对话框
     *
     */
    private void showTimeDialog() {
        // The dialog opens on today's date, read through three separate Calendar instances.
        DatePickerDialog dialog = new DatePickerDialog(ManagerPlanActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // For example, picking 8 March 2017 delivers month 2, so time becomes "2017-3-8".
                month = month + 1;//month从0开始，需要 + 1 处理
                time = year + "-" + month + "-" + dayOfMonth;
                // The label update is posted to the looper of the thread running this callback, so
                // it happens after onDateSet returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        tvArrange.setText(time);
                    }
                });
            }
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }
}
