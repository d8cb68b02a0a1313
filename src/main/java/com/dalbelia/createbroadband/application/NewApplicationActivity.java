/*
 * Shows one full-information table record passed in through the intent, lets the user write an
 * application reason for it and save that reason locally, and submits the reason to the server.
 * The record arrives through getFullDoseTableOne, and showFullDoseTable fills either the town
 * group or the village group of fields depending on the area type. The reason draft is kept in
 * SpUtils under "newApReason" plus the record id, so reopening the same record restores it.
 * Submission runs the network call on a worker thread and sends each outcome through showResponse
 * to the UI thread. There, success clears the draft and closes the page with result code 5.
 */
package com.dalbelia.createbroadband.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.login.LoginActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class NewApplicationActivity extends BaseActivity {
    private String TAG = "NewApplicationActivity";
    private Context mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private TextView apCounty;
    private TextView apArea;
    private TextView apTown;
    private TextView apGridName;
    private TextView apGrid;
    private LinearLayout lTown;
    private TextView apSceneType;
    private TextView apScene;
    private TextView apAdStreet;
    private TextView apAdStreetNum;

    private TextView apFamilyNum;
    private TextView apPeople;
    private LinearLayout lVillage;
    private TextView apVillageType;
    private TextView apVillageNum;
    private TextView apVFamilyNum;
    private TextView apVPeople;
    private TextView applyId;
    private EditText applyReason;
    private RelativeLayout bottomNavigation;
    private Button btnCommit;
    private Button btnCancel;
    /**
     * saveData, clearData and the submit thread each rewrite id and reason from the views before
     * using them, so these fields only hold whatever the latest of those calls read.
     */
    private String id = "";
    private String reason = "";
    /**
     * initData replaces this with the token of the user stored through SpUtils. It is sent with
     * every submit, and a "tokenError" answer means the server no longer accepts it.
     */
    private String token = "YOUR_TOKEN";
    /**
     * This is the record from the intent extra "fulldosetable". It stays null when no extras came,
     * which leaves applyId empty, and sendApplication treats an empty applyId as having no data.
     */
    private FullDoseTable fullDoseTable;
    /**
     * A new dialog is created for each submit, and showResponse dismisses it for every outcome.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views and assigns mContext. initData and the click listeners read mContext.
        initView();
    }

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_new_application);
    }

    @Override
    public void initData() {
        // The stored user's token replaces the placeholder before the record is loaded.
        User user = SpUtils.getUser(mContext);
        token = user.getToken();
        getFullDoseTableOne();
    }

    @Override
    public void initView() {
        mContext = this;
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSave = findViewById(R.id.toolbar_save);
        apCounty = findViewById(R.id.ap_County);
        apArea = findViewById(R.id.ap_Area);
        apTown = findViewById(R.id.ap_Town);
        apGridName = findViewById(R.id.ap_GridName);
        apGrid = findViewById(R.id.ap_Grid);
        lTown = findViewById(R.id.l_town);
        apSceneType = findViewById(R.id.ap_SceneType);
        apScene = findViewById(R.id.ap_Scene);
        apAdStreet = findViewById(R.id.ap_AdStreet);
        apAdStreetNum = findViewById(R.id.ap_AdStreetNum);
        apFamilyNum = findViewById(R.id.ap_family_num);
        apPeople = findViewById(R.id.ap_people);
        lVillage = findViewById(R.id.l_village);
        apVillageType = findViewById(R.id.ap_village_type);
        apVillageNum = findViewById(R.id.ap_village_num);
        apVFamilyNum = findViewById(R.id.ap_v_family_num);
        apVPeople = findViewById(R.id.ap_v_people);
        applyId = findViewById(R.id.applyId);
        applyReason = findViewById(R.id.applyReason);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCommit = findViewById(R.id.btn_commit);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);//默认没有标题
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//返回按钮
        }
        toolbarTitle.setText("家宽新增");
        // Saving only stores the reason on the device. saveData returns 1 only when a record id is
        // shown, so with no record the click shows no message.
        toolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveData() == 1) {
                    Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApplication();
            }
        });
    }

    private void getFullDoseTableOne() {
        // With no extras nothing is filled in and every field keeps its layout default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fullDoseTable = (FullDoseTable) bundle.getSerializable("fulldosetable");
            showFullDoseTable(fullDoseTable);
        }
    }

    private void showFullDoseTable(FullDoseTable fullDoseTable) {
        if (fullDoseTable != null) {
            apCounty.setText(fullDoseTable.getCounty());
            apArea.setText(fullDoseTable.getDistrict());
            apTown.setText(fullDoseTable.getTownship());
            // The key is built from the same id text that applyId shows below, so saveData and
            // clearData use the same entry. For id 42 the key is "newApReason42", and a missing
            // entry gives an empty reason.
            reason = SpUtils.getString(this, "newApReason" + String.valueOf(fullDoseTable.getId()).trim(), "");
            applyReason.setText(reason);
            // Area type "1" shows the town group and puts the grid name in apGrid. Any other value
            // shows the village group and puts the village name in the same apGrid field.
            if (fullDoseTable.getAreaType().equals("1")) {
                apGridName.setText("网格名称:");
                lVillage.setVisibility(View.GONE);
                lTown.setVisibility(View.VISIBLE);
                Log.e(TAG, "run: " + fullDoseTable.getAreaType());
                apGrid.setText(fullDoseTable.getGridDesignation());
                apSceneType.setText(fullDoseTable.getSceneType());
                apScene.setText(fullDoseTable.getSceneDesignation());
                apAdStreet.setText(fullDoseTable.getAddressStreet());
                apAdStreetNum.setText(fullDoseTable.getAddressStreetNum());
                apFamilyNum.setText(fullDoseTable.getResidentCapacity());
                apPeople.setText(fullDoseTable.getCustomerSize());
                applyId.setText(String.valueOf(fullDoseTable.getId()));
            } else {
                apGridName.setText("行政村名称:");
                apGrid.setText(fullDoseTable.getVillageDesignation());
                lVillage.setVisibility(View.VISIBLE);
                lTown.setVisibility(View.GONE);
                apVillageType.setText(fullDoseTable.getVillageType());
                apVillageNum.setText(fullDoseTable.getVillageNum());
                apVFamilyNum.setText(fullDoseTable.getResidentCapacity());
                apVPeople.setText(fullDoseTable.getCustomerSize());
                applyId.setText(String.valueOf(fullDoseTable.getId()));
            }
        }
    }
//保存申请理由
    private int saveData() {
        // Returns 1 when a record id is shown and the reason was stored, otherwise 0. An empty
        // reason is still stored and overwrites any earlier draft.
        int can = 0;
        id = applyId.getText().toString().trim();
        reason = applyReason.getText().toString().trim();
        if (!id.isEmpty()) {
            SpUtils.putString(this, "newApReason"+id, reason);
            can = 1;
        }
        return can;
    }

    //提交成功后清除申请理由
    private void clearData() {
        id = applyId.getText().toString().trim();
        reason = applyReason.getText().toString().trim();
        if (!id.isEmpty()) {
            // Writes an empty string instead of removing the key, so the next visit to this record
            // restores an empty reason.
            SpUtils.putString(this, "newApReason"+id, "");
        }
    }

    //提交申请
    private void sendApplication() {
        // An empty id means no record came in through the intent. The page cannot submit, so it
        // closes once the dialog is confirmed.
        if (applyId.getText().toString().isEmpty()) {
            AlertDialog.Builder chooseDialog = new AlertDialog.Builder(mContext);
            chooseDialog.setTitle("提示");
            chooseDialog.setMessage("没有数据，请从全信息表进入本页面");
            chooseDialog.setCancelable(false);
            chooseDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            chooseDialog.show();
        } else {
            // An empty reason blocks the submit and returns focus to the reason field, and nothing
            // is saved or sent.
            if (applyReason.getText().toString().isEmpty()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("提示！");
                dialog.setMessage("申请理由不能为空！");
                dialog.setCancelable(false);
                dialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyReason.requestFocus();
                    }
                });
                dialog.show();
            } else {
                // Stores the draft first, so the reason is kept even if the submit fails or the
                // page is left.
                saveData();
                // The last argument makes the progress dialog cancelable. Dismissing it does not
                // stop the request running on the thread below; an answer that comes after the
                // page closed shows nothing.
                progressDialog = ProgressDialog.show(mContext, "提交", "提交中，请等待...", false, true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The id and reason are read again on the worker thread just before the
                        // call. execute blocks this thread until the server answers or the call
                        // fails.
                        id = applyId.getText().toString().trim();
                        reason = applyReason.getText().toString().trim();
                        Call call = NetWorkUtils.getInstance().Application(id, reason, token);
                        try {
                            Response response = call.execute();
                            String responseData = response.body().string();
                            // The plain body "tokenError" is checked before any JSON parsing,
                            // because that text would not parse as a JSON object.
                            if(responseData.equals("tokenError")) {
                                showResponse(2,true);
                            } else {
                                Log.e(TAG, "run: 4-21"+responseData );
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    String isNull = jsonObject.getString("status");
                                    // Only status "success" counts as accepted. Any other status,
                                    // a body that is not JSON, or one with no "status" shows the
                                    // failure dialog.
                                    if (isNull.equals("success")) {
                                        showResponse(1, true);
                                    } else {
                                        showResponse(1, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showResponse(1, false);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from execute or from reading the body lands here and
                            // is reported as a network error.
                            e.printStackTrace();
                            showResponse(3, false);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * chooseId 1 reports a submit result, with success as the success flag. chooseId 2 handles an
     * expired token: it opens login, sets autoLogin to false and closes this page. chooseId 3
     * reports that no answer came. Other values do nothing.
     */
    private void showResponse(int chooseId, Boolean success) {
        // Every outcome passes through here, so the progress dialog is closed in each case before
        // the chosen branch is posted to the UI thread.
        progressDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (chooseId) {
                    case 1:
                        ApplicationResponse(success);
                        break;
                    case 2:
                        Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                        // Opens login and then closes this page, so the user must sign in again
                        // before retrying. The saved draft stays in place.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        SpUtils.putBoolean(mContext, "autoLogin", false);
                        finish();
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

    private void ApplicationResponse(Boolean success) {
        // The page may already be closing when a late answer arrives, and in that case no dialog
        // is shown.
        if (isFinishing()) {
            return;
        }
        if (success) {
            AlertDialog.Builder reasonDialog = new AlertDialog.Builder(mContext);
            reasonDialog.setTitle("提示");
            reasonDialog.setMessage("家宽新增申请提交成功！");
            reasonDialog.setCancelable(false);
            reasonDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only after the user confirms success is the draft cleared and result code 5
                    // returned to the caller.
                    clearData();
                    setResult(5);
                    finish();
                }
            });
            reasonDialog.show();
        } else {
            AlertDialog.Builder reasonDialog = new AlertDialog.Builder(mContext);
            reasonDialog.setTitle("提示");
            reasonDialog.setMessage("家宽新增申请提交失败！");
            reasonDialog.setCancelable(false);
            // Failure leaves the page open with the saved draft in place, so the user can submit
            // again.
            reasonDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            reasonDialog.show();
        }
    }

    //返回键结合
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the page with result code 5, the same code used after a
        // successful submit and for the back key.
        if (item.getItemId() == android.R.id.home) {
            setResult(5);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Result code 5 is set here as well, so the back key gives the caller the same code as a
        // successful submit. The cancel button, by contrast, calls finish without setting a
        // result.
        setResult(5);
        finish();
        super.onBackPressed();
    }
}
