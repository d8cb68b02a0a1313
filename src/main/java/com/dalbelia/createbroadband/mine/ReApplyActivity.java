/*
 * Shows a broadband build request that a county manager has already reviewed, and lets its
 * applicant send it back for review with a new reason. The record arrives as a serializable extra,
 * and its fields are written into read-only form sections. The urban or rural area type decides
 * which of the town and village sections stays visible. On commit, the reason goes to the server
 * on a worker thread, and the answer is posted back to the UI thread as a toast or dialog.
 * initView must run before initData or setView, since both write into the views it looks up.
 */
package com.dalbelia.createbroadband.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.review.ReviewStatusNormal;
import com.dalbelia.createbroadband.review.bean.NewDataTable;
import com.dalbelia.createbroadband.review.event.ReviewOnclickListener;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The field groups below follow the layout's collapsible sections: area, town, village, applicant
 * and county manager review.
 */
public class ReApplyActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle, toolbarSave;
    private RelativeLayout areaRelative, townRelative, villageRelative, apRelative, bottomNavigation, countyMARelative;
    //市县区信息
    private TextView areaButton;
    private LinearLayout areaContent;
    private EditText countyInfo, areaInfo, townInfo, gridInfo;
    //镇级信息
    private TextView townButton;
    private LinearLayout townContent;
    private EditText sceneTypeInfo, sceneNameInfo, streetInfo, streetNumInfo, tfamilyInfo, tpeopleInfo;
    //村级信息
    private TextView villageButton;
    private LinearLayout villageContent;
    private EditText villageInfo, villageTypeInfo, villageNumInfo, vfamilyInfo, vpeopleNumInfo;
    //申请人信息
    private TextView apButton;
    private LinearLayout apContent;
    private EditText apPeople, apTime, apReason;
    //按钮
    private Button btnCancel, btnCommit;
    //    县级管理员审批
    private TextView countyMAButton;
    private LinearLayout countyMAContent;
    private EditText countyMAPeople, countyMATime, countyMAReason;
    private RadioButton countyMAPass, countyMAFail;

    /**
     * Record taken from the "newDataTable" extra; it stays null when the intent carries no extras.
     */
    private NewDataTable newDataTable;
    /**
     * String form of the record id, sent with the reason so the server knows which request is
     * reapplied; for an id of 42 it holds "42".
     */
    private String newBuilderId;

    /**
     * Reason text read from apReason at the moment of commit; only ever set to a non-empty value.
     */
    private String reApplyReason;

    private Context mContext;
    private static String TAG = "ReApplyActivity";
    /**
     * Created in initData and replaced by the one ProgressDialog.show returns, so sendReview needs
     * initData to have run before it checks isShowing.
     */
    private ProgressDialog progressDialog;

    /**
     * Login token of the stored user, passed with every reapply call.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_re_apply);
    }

    @Override
    public void initData() {
        token = SpUtils.getUser(this).getToken();
        Bundle bundle = getIntent().getExtras();
        // Without extras the form stays empty and newBuilderId stays null.
        if (bundle != null) {
            newDataTable = (NewDataTable) bundle.getSerializable("newDataTable");
            setViewData(newDataTable);
        }
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void initView() {
        // Kept so that toasts and dialogs built inside anonymous listeners and runnables can reach
        // the activity.
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
        areaRelative = (RelativeLayout) findViewById(R.id.areaRelative);
        areaButton = (TextView) findViewById(R.id.areaButton);
        areaContent = (LinearLayout) findViewById(R.id.areaContent);
        countyInfo = (EditText) findViewById(R.id.county_info);
        areaInfo = (EditText) findViewById(R.id.area_info);
        townInfo = (EditText) findViewById(R.id.town_info);
        gridInfo = (EditText) findViewById(R.id.grid_info);
        townRelative = (RelativeLayout) findViewById(R.id.townRelative);
        townButton = (TextView) findViewById(R.id.townButton);
        townContent = (LinearLayout) findViewById(R.id.townContent);
        sceneTypeInfo = (EditText) findViewById(R.id.sceneType_info);
        sceneNameInfo = (EditText) findViewById(R.id.sceneName_info);
        streetInfo = (EditText) findViewById(R.id.street_info);
        streetNumInfo = (EditText) findViewById(R.id.streetNum_info);
        tfamilyInfo = (EditText) findViewById(R.id.tfamily_info);
        tpeopleInfo = (EditText) findViewById(R.id.tpeople_info);
        villageRelative = (RelativeLayout) findViewById(R.id.villageRelative);
        villageButton = (TextView) findViewById(R.id.villageButton);
        villageContent = (LinearLayout) findViewById(R.id.villageContent);
        villageInfo = (EditText) findViewById(R.id.village_info);
        villageTypeInfo = (EditText) findViewById(R.id.villageType_info);
        villageNumInfo = (EditText) findViewById(R.id.villageNum_info);
        vfamilyInfo = (EditText) findViewById(R.id.vfamily_info);
        vpeopleNumInfo = (EditText) findViewById(R.id.vpeopleNum_info);
        apRelative = (RelativeLayout) findViewById(R.id.apRelative);
        apButton = (TextView) findViewById(R.id.apButton);
        apContent = (LinearLayout) findViewById(R.id.apContent);
        apPeople = (EditText) findViewById(R.id.ap_people);
        apTime = (EditText) findViewById(R.id.ap_time);
        apReason = (EditText) findViewById(R.id.ap_reason);
        bottomNavigation = (RelativeLayout) findViewById(R.id.bottom_navigation);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        countyMARelative = (RelativeLayout) findViewById(R.id.countyMARelative);
        countyMAButton = (TextView) findViewById(R.id.countyMAButton);
        countyMAContent = (LinearLayout) findViewById(R.id.countyMAContent);
        countyMAPeople = (EditText) findViewById(R.id.countyMA_people);
        countyMATime = (EditText) findViewById(R.id.countyMA_time);
        countyMAPass = (RadioButton) findViewById(R.id.countyMA_pass);
        countyMAFail = (RadioButton) findViewById(R.id.countyMA_fail);
        countyMAReason = (EditText) findViewById(R.id.countyMA_reason);
    }

    @Override
    public void setView() {
        //        设置标题栏、后退按钮、保存按钮
        setSupportActionBar(toolbar);
        // The custom toolbarTitle view shows the title, so the built-in one is hidden; the up
        // arrow fires android.R.id.home, which onOptionsItemSelected handles.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("我的申请");
        // INVISIBLE rather than GONE keeps the save view's space, so the title does not shift.
        toolbarSave.setVisibility(View.INVISIBLE);
        //        设置可折叠栏
        areaButton.setOnClickListener(new ReviewOnclickListener(areaButton, areaContent));
        townButton.setOnClickListener(new ReviewOnclickListener(townButton, townContent));
        villageButton.setOnClickListener(new ReviewOnclickListener(villageButton, villageContent));
        apButton.setOnClickListener(new ReviewOnclickListener(apButton, apContent));
        countyMAButton.setOnClickListener(new ReviewOnclickListener(countyMAButton, countyMAContent));
        //        初始化红点
        new ReviewStatusNormal(mContext, apRelative, apContent, apReason, null);
        //        设置按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reApplyReason = apReason.getText().toString();
                // isEmpty only checks length, so a reason of two spaces has length 2 and is still
                // sent.
                if (reApplyReason.isEmpty())
                    Toast.makeText(mContext, "申请理由不能为空！", Toast.LENGTH_SHORT).show();
                else sendReview(reApplyReason);
            }
        });
    }

    private void setViewData(NewDataTable newDataTable) {
        // Stored before any view is filled, because sendReview later needs it to name the record.
        newBuilderId = String.valueOf(newDataTable.getId());
        Log.e(TAG, "setViewData: " + newBuilderId);
        countyInfo.setText(newDataTable.getAllInfo().getCounty());
        areaInfo.setText(newDataTable.getAllInfo().getDistrict());
        townInfo.setText(newDataTable.getAllInfo().getTownship());
        // Area type "1" is urban: the village section is hidden and the town fields are filled.
        // Any other value, such as "0" or "2", is treated as rural and hides the town section
        // instead. getAreaType() is called on directly, so it must not be null here.
        if (newDataTable.getAllInfo().getAreaType().equals("1")) {
            gridInfo.setText("城镇");
            villageRelative.setVisibility(View.GONE);
            villageContent.setVisibility(View.GONE);
            sceneTypeInfo.setText(newDataTable.getAllInfo().getSceneType());
            sceneNameInfo.setText(newDataTable.getAllInfo().getSceneDesignation());
            streetInfo.setText(newDataTable.getAllInfo().getAddressStreet());
            streetNumInfo.setText(newDataTable.getAllInfo().getAddressStreetNum());
            // Resident capacity and customer size go to the town fields here and to the village
            // fields in the rural branch, so each is shown exactly once.
            tfamilyInfo.setText(newDataTable.getAllInfo().getResidentCapacity());
            tpeopleInfo.setText(newDataTable.getAllInfo().getCustomerSize());
        } else {
            gridInfo.setText("乡村");
            townRelative.setVisibility(View.GONE);
            townContent.setVisibility(View.GONE);
            villageInfo.setText(newDataTable.getAllInfo().getVillageDesignation());
            villageTypeInfo.setText(newDataTable.getAllInfo().getVillageType());
            villageNumInfo.setText(newDataTable.getAllInfo().getVillageNum());
            vfamilyInfo.setText(newDataTable.getAllInfo().getResidentCapacity());
            vpeopleNumInfo.setText(newDataTable.getAllInfo().getCustomerSize());
        }
        // The applicant and county manager values are shown as they came from the record; only
        // apReason's text is read back on commit.
        apPeople.setText(newDataTable.getCreateAppUser().getUserName());
        apTime.setText(newDataTable.getCreateAppDate());
        apReason.setText(newDataTable.getApplyReason());
        countyMAPeople.setText(newDataTable.getCountyMDExamineUser().getUserName());
        countyMATime.setText(newDataTable.getCountyMDExamineDate());
        checkType(countyMAPass, countyMAFail, newDataTable.getCountyMDExamineStatus());
        countyMAReason.setText(newDataTable.getCountyMDExamineReason());

        //        初始化红点
        new ReviewStatusNormal(mContext, countyMARelative, countyMAContent);
    }

    /**
     * Maps a review status string onto the two radio buttons. "1" checks pass, "0" checks fail,
     * and anything else, such as "" or "2", clears both. The type must not be null.
     */
    private void checkType(RadioButton pass, RadioButton fail, String type) {
        if (type.equals("1")) {
            pass.setChecked(true);
            fail.setChecked(false);
        } else if (type.equals("0")) {
            pass.setChecked(false);
            fail.setChecked(true);
        } else {
            pass.setChecked(false);
            fail.setChecked(false);
        }
    }

    /**
     * Shows a progress dialog unless one is already up, then runs the blocking call.execute() on a
     * new thread, because Android forbids network calls on the main thread. Every path inside the
     * try blocks ends in exactly one showResponse call: (1, true) on success, (1, false) on any
     * other status or an unparsable body, and (3, false) when the request or body read throws.
     */
    public void sendReview(String reason) {
        Log.e(TAG, "sendReview: reason" + reApplyReason);
        if (!progressDialog.isShowing()) {
            // The last argument makes the dialog cancelable. Cancelling hides it but does not stop
            // the request thread; an answer that comes after the page closed shows nothing.
            progressDialog = ProgressDialog.show(mContext, "提交", "提交中，请等待...", false, true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the reason parameter, which the commit listener passes from reApplyReason,
                // so both hold the same text.
                Call call = NetWorkUtils.getInstance().reApply(newBuilderId, reason, token);
                try {
                    Log.e(TAG, "run: " + call.toString());
                    Response response = call.execute();
                    // string() reads the whole body at once, so responseData is the complete
                    // answer before parsing.
                    String responseData = response.body().string();
                    Log.e(TAG, "run: 4-21" + responseData);
                    try {
                        JSONObject resultJson = new JSONObject(responseData);
                        String status = resultJson.getString("status");
                        // Only the exact status "success" counts as accepted. Any other status
                        // value, or a body that is not JSON with a status, shows the failure
                        // dialog.
                        if (status.equals("success")) {
                            showResponse(1, true);
                        } else showResponse(1, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showResponse(1, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showResponse(3, false);
                }
            }
        }).start();
    }

    /**
     * Called on the worker thread. The dialog is dismissed right there, and only the result
     * handling is posted to the UI thread. chooseId selects the kind of message and s the outcome
     * within kind 1.
     */
    private void showResponse(final int chooseId, final Boolean s) {
        progressDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1 reports the answer and 3 that no answer came; any other value does nothing on
                // the UI thread.
                switch (chooseId) {
                    case 1:
                        ReviewResponse(s);
                        break;
                    case 3:
                        Toast.makeText(mContext, "网络错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The isFinishing guard stops a dialog from being shown on an activity that is closing, which
     * Android does not allow. On success, the non-cancelable dialog's button finishes the
     * activity, so the user cannot submit the same request twice. On failure, the button only
     * closes the dialog, leaving the page and the typed reason in place to retry.
     */
    private void ReviewResponse(Boolean s) {
        if (isFinishing()) {
            return;
        }
        if (s) {
            AlertDialog.Builder reasonDialog = new AlertDialog.Builder(mContext);
            reasonDialog.setTitle("提示");
            reasonDialog.setMessage("审核提交成功！");
            reasonDialog.setCancelable(false);
            reasonDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            reasonDialog.show();
        } else {
            AlertDialog.Builder reasonDialog = new AlertDialog.Builder(mContext);
            reasonDialog.setTitle("提示");
            reasonDialog.setMessage("审核提交失败！");
            reasonDialog.setCancelable(false);
            reasonDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            reasonDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the toolbar's up arrow but still passes every item to super, so other items
        // keep their default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
