/*
 * Screen where a department records its check of a request, with a pass or fail choice, a check
 * date and a comment, under a horizontal strip showing the stages of the process. Setup follows
 * the base order: initView finds the views, initData fills in the department name and the stage
 * list, and setView builds the toolbar, progress strip, labels and click handlers from them.
 * Cancel and the toolbar home button close the screen. Commit asks for confirmation first, then
 * shows a toast and closes.
 */
package com.dalbelia.createbroadband.design;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.bean.DepartmentCheckBean;
import com.dalbelia.createbroadband.progress.adapter.HorizontalProgressAdapter;
import com.dalbelia.createbroadband.progress.bean.ProgressList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DepartmentCheckActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarSave;
    private TextView toolbarTitle;
    private TextView tvCheckPerson;
    private TextView tvCheckState;
    private TextView tvCheckTime;
    private EditText etCheckIdea;
    private Button btnCancel;
    private Button btnCommit;

    private RadioButton rbPass;
    private RadioButton rbNoPass;

    private TextView tvTimePick;

    /**
     * Department name used for the title, labels and hint. It is set in initData, which runs
     * before setView reads it.
     */
    private String theme;
    private String value;

    private Bundle bundle;
    private DepartmentCheckBean bean;


    private RecyclerView progressDisplay;
    private HorizontalProgressAdapter adapter;
    /**
     * Stage list given to the progress adapter; it is filled in initData before setView creates
     * the adapter from it.
     */
    private List<ProgressList> progressLists=new ArrayList<>();

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_department_check);

    }

    @Override
    public void initData() {

        // Sets the department name, then adds six stages in display order; the first four get
        // state "1" and the last two get "0".
        theme="网络部";
        ProgressList list=new ProgressList();
        list.setTitle("片区申请");
        list.setState("1");
        progressLists.add(list);
        list=new ProgressList();
        list.setTitle("设计院");
        list.setState("1");
        progressLists.add(list);
        list=new ProgressList();
        list.setTitle("项目经理");
        list.setState("1");
        progressLists.add(list);
        list=new ProgressList();
        list.setTitle("区县市场网部");
        list.setState("1");
        progressLists.add(list);
        list=new ProgressList();
        list.setTitle("施工单位");
        list.setState("0");
        progressLists.add(list);
        list=new ProgressList();
        list.setTitle("外包部");
        list.setState("0");
        progressLists.add(list);
    }

    @Override
    public void initView() {

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbarTitle=(TextView)findViewById(R.id.toolbar_title);

        tvCheckPerson=(TextView)findViewById(R.id.tv_check_person);
        tvCheckState=(TextView)findViewById(R.id.tv_check_state);
        tvCheckTime=(TextView)findViewById(R.id.tv_check_time);

        etCheckIdea=(EditText)findViewById(R.id.et_check_idea);

        btnCancel=(Button)findViewById(R.id.btn_cancel);
        btnCommit=(Button)findViewById(R.id.btn_commit);

        tvTimePick=(TextView)findViewById(R.id.tv_check_time_pick);

        rbPass=(RadioButton)findViewById(R.id.rb_pass);
        rbNoPass=(RadioButton)findViewById(R.id.rb_no_pass);

        toolbarSave=(TextView)findViewById(R.id.toolbar_save);

        progressDisplay=(RecyclerView)findViewById(R.id.progress_display);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            // The theme is shown in a custom title view, so the default action bar title is
            // hidden. The home arrow is handled in onOptionsItemSelected.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText(theme);


        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // A horizontal layout places the stages left to right in list order.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        progressDisplay.setLayoutManager(layoutManager);

        adapter=new HorizontalProgressAdapter(progressLists);
        progressDisplay.setAdapter(adapter);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This must run after theme is set; it fills the labels and puts today's date in the date
        // field.
        setXX();

        tvTimePick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date, taken from three separate Calendar reads.
                DatePickerDialog dialog=new DatePickerDialog(DepartmentCheckActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        // month is zero-based, so one is added. Values are not zero-padded, so the
                        // first day of January shows as year-1-1.
                        final String time=year+"-"+(month+1)+"-"+dayOfMonth;

                        // The text update is posted to this thread's Handler, so it runs after the
                        // date callback returns rather than inside it.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                tvTimePick.setText(time);
                            }
                        });

                    }
                },Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                dialog.show();
            }
        });


        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog=new AlertDialog.Builder(DepartmentCheckActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("确认提交吗？");
                // Confirm only shows a toast and closes the screen; cancel just dismisses the
                // dialog.
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(DepartmentCheckActivity.this,"提交数据",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    private void setValue(){

        if (value.equals("check")){
            if (bean!=null){
                bean=(DepartmentCheckBean) bundle.getSerializable("department");
                if (bean.isPass()){
                    rbPass.setChecked(true);
                }else {
                    rbNoPass.setChecked(true);
                }
                tvTimePick.setText(bean.getTime());
                etCheckIdea.setText(bean.getIdea());
                etCheckIdea.setKeyListener(null);

                toolbarSave.setVisibility(View.INVISIBLE);
                btnCancel.setVisibility(View.INVISIBLE);
                btnCommit.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setXX(){
        // The project manager stage is labelled by its name alone. Any other theme, including the
        // one set in initData, gets the person suffix.
        if (theme.equals("项目经理")){
            tvCheckPerson.setText(theme);
        }else {
            tvCheckPerson.setText(theme+"负责人");
        }
        tvCheckState.setText(theme+"审核状态");
        tvCheckTime.setText(theme+"审核时间");

        // Calendar.MONTH is zero-based
        tvTimePick.setText(Calendar.getInstance().get(Calendar.YEAR)+"-"
                +(Calendar.getInstance().get(Calendar.MONTH)+1)+"-"
                +Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        etCheckIdea.setHint("请输入"+theme+"的审核意见");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the call still falls through to super, whose result is
        // returned.
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
