/*
 * Lets the user file an add-point application for one record handed in from the full information
 * table, which is shown read-only next to a free-text reason. The record arrives as a serialized
 * FullDoseTable extra. Its id also keys a draft of the reason in SpUtils: the draft is restored on
 * open, written by the toolbar save action and before each submit, and cleared after a successful
 * submit. Submitting runs the request on a new thread and reports back through showResponse; id,
 * reason and token are fields shared by these steps. Leaving by back, by up or through the
 * missing-record dialog sets result code 5.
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
import com.dalbelia.global.URLClass;
import com.dalbelia.login.LoginActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddApplicationActivity extends BaseActivity {
    private String TAG = "AddApplicationActivity";

    private String token = "";
    /**
     * This static copy of the endpoint is read from URLClass when the class loads, and every
     * submit posts to it.
     */
    private static String url = URLClass.addApUrl;
    private URLClass urlClass = new URLClass();

    /**
     * saveData, clearData, showFullDoseTable and the submit thread all write these, so they hold
     * whichever values were read last.
     */
    private String id = "", reason = "";
    /**
     * It is created in sendApplication just before the request starts, and showResponse depends on
     * it being non-null.
     */
    private ProgressDialog progressDialog;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView is called once more here, after the base onCreate, and it reassigns mContext
        // and every view field.
        initView();
    }

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private RelativeLayout bottomNavigation;  //底部导航
    private Button btnCancel;
    private Button btnCommit;


    private LinearLayout lTown;
    private TextView apCounty;
    private TextView apArea;
    private TextView apTown;
    private TextView apGridName;
    private TextView apGrid;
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

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_add_application);
    }

    @Override
    public void initData() {
        // The user is read through mContext, which only initView assigns, so initView must have
        // run before this.
        User user = SpUtils.getUser(mContext);
        token = user.getToken();
        // The form is filled only when the activity was started with extras. Without them applyId
        // stays empty and a submit is refused.
        getFullDoseTableOne();
    }

    @Override
    public void initView() {
        // The activity itself serves as the context for every dialog, toast and SpUtils call in
        // this class.
        mContext = AddApplicationActivity.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
        bottomNavigation = (RelativeLayout) findViewById(R.id.bottom_navigation);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        //家宽补点信息
        lTown = (LinearLayout) findViewById(R.id.l_town);
        lVillage = (LinearLayout) findViewById(R.id.l_village);
        apCounty = (TextView) findViewById(R.id.ap_County);
        apArea = (TextView) findViewById(R.id.ap_Area);
        apTown = (TextView) findViewById(R.id.ap_Town);
        apGridName = (TextView) findViewById(R.id.ap_GridName);
        apGrid = (TextView) findViewById(R.id.ap_Grid);
        apSceneType = (TextView) findViewById(R.id.ap_SceneType);
        apScene = (TextView) findViewById(R.id.ap_Scene);
        apAdStreet = (TextView) findViewById(R.id.ap_AdStreet);
        apAdStreetNum = (TextView) findViewById(R.id.ap_AdStreetNum);
        apFamilyNum = (TextView) findViewById(R.id.ap_family_num);
        apPeople = (TextView) findViewById(R.id.ap_people);

        applyId = (TextView) findViewById(R.id.applyId);
        applyReason = (EditText) findViewById(R.id.applyReason);


        apVillageType = (TextView) findViewById(R.id.ap_village_type);
        apVillageNum = (TextView) findViewById(R.id.ap_village_num);
        apVFamilyNum = (TextView) findViewById(R.id.ap_v_family_num);
        apVPeople = (TextView) findViewById(R.id.ap_v_people);


    }


    @Override
    public void setView() {
        setSupportActionBar(toolbar); // 将Toolbar显示到界面
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //设置左上角图标为返回图号
        }
        toolbarTitle.setText("家宽补点");

        // Cancel closes the page without setting a result, unlike back and up.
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
        toolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveData returns 0 when no record id is shown, so the toast appears only when a
                // draft was actually stored.
                if (saveData() == 1) {
                    Toast.makeText(mContext, "保存成功!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private FullDoseTable fullDoseTable;
    //获取全信息表传过来的信息!
    private void getFullDoseTableOne() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fullDoseTable = (FullDoseTable) bundle.getSerializable("fulldosetable");
            showFullDoseTable(fullDoseTable);
        }
    }

    /**
     * Called from the submit thread, so UI work is posted to the main thread; the progress dialog
     * is closed first. chooseId 1 shows the result dialog; 2 means the token expired: success is
     * ignored, auto-login is turned off and the login screen opened; 3 means no answer came.
     */
    private void showResponse(final int chooseId, final Boolean success) {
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
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        SpUtils.putBoolean(mContext, "autoLogin", false);
                        finish();
                        break;
                    case 3:
                        Toast.makeText(mContext, "网络错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                }


            }
        });


    }

    private void showFullDoseTable(FullDoseTable fullDoseTable) {
        apCounty.setText(fullDoseTable.getCounty());
        apArea.setText(fullDoseTable.getDistrict());
        apTown.setText(fullDoseTable.getTownship());
        // The draft key is the prefix plus the trimmed id, so id 42 gives addPointsReason42, the
        // same key saveData writes. An empty string is shown when no draft exists.
        reason = SpUtils.getString(this, "addPointsReason" + String.valueOf(fullDoseTable.getId()).trim(), "");
        applyReason.setText(reason);

        // Area type "1" selects the town layout with grid, scene and street details. Any other
        // value shows the village layout and reuses apGrid for the village name under a different
        // label. Both branches fill applyId, which sendApplication checks.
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

    private void sendApplication() {
        // An empty id means no record was loaded. Confirming the dialog sets result 5 and closes
        // the page instead of submitting.
        if (applyId.getText().toString().isEmpty()) {
            AlertDialog.Builder chooseDialog = new AlertDialog.Builder(mContext);
            chooseDialog.setTitle("提示");
            chooseDialog.setMessage("请从全信息表进入本页面");
            chooseDialog.setCancelable(false);
            chooseDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setResult(5);
                    finish();
                }
            });
            chooseDialog.show();
        } else if (applyReason.getText().toString().isEmpty()) {
            AlertDialog.Builder reasonDialog = new AlertDialog.Builder(mContext);
            reasonDialog.setTitle("提示");
            reasonDialog.setMessage("请填写申请理由！");
            reasonDialog.setCancelable(false);
            reasonDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    applyReason.requestFocus();
                }
            });
            reasonDialog.show();
        } else {
            // The untrimmed reason is stored as a draft before sending, so the text survives a
            // failed or lost request for the next visit.
            saveData();
            // The last argument makes the dialog cancelable, so back dismisses it while the
            // request keeps running; an answer that comes after the page closed shows nothing.
            progressDialog = ProgressDialog.show(mContext, "提交", "提交中，请等待...", false, true);
            new Thread(new Runnable() {
                public void run() {
                    // id and reason are read again on this thread and kept in the shared fields,
                    // and both are trimmed before the request.
                    id = applyId.getText().toString().trim();
                    reason = applyReason.getText().toString().trim();
                    Call call = NetWorkUtils.getInstance()
                            .Application(url, id, reason, token);
                    try {
                        // A failure to execute the call or read the body, such as no connection,
                        // lands in the outer catch and is reported as code 3. A body that is not
                        // valid JSON, or has no status, is reported as a failed application
                        // instead.
                        Response response = call.execute();
                        String responseData = response.body().string();
                        // A bad token comes back as the plain text "tokenError", so it is checked
                        // before JSON parsing. Any other body must be JSON with a "status" field,
                        // and only "success" counts as accepted; any other body is a failure.
                        if (responseData.equals("tokenError")) {
                            showResponse(2, true);
                        } else {
                            try {
                                JSONObject obj = new JSONObject(responseData);
                                String status = obj.getString("status");
                                if (status.equals("success")) {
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
                        e.printStackTrace();
                        showResponse(3, false);
                    }
                }
            }).start();

        }

    }


    private void ApplicationResponse(Boolean success) {
        // This returns early when the activity is already closing, for example after a back press
        // during a submit, so no dialog is attached to a closing window.
        if (isFinishing()) {
            return;
        }
        // On success, confirming clears the saved draft and closes the page. On failure the dialog
        // only closes, leaving the form and its stored draft in place for another try.
        if (success) {
            AlertDialog.Builder reasonDialog = new AlertDialog.Builder(mContext);
            reasonDialog.setTitle("提示");
            reasonDialog.setMessage("补点申请提交成功！");
            reasonDialog.setCancelable(false);
            reasonDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    clearData();
                    finish();
                }
            });
            reasonDialog.show();
        } else {
            AlertDialog.Builder reasonDialog = new AlertDialog.Builder(mContext);
            reasonDialog.setTitle("提示");
            reasonDialog.setMessage("补点申请提交失败！");
            reasonDialog.setCancelable(false);
            reasonDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            reasonDialog.show();
        }
    }

    /**
     * Returns 1 after storing the reason under addPointsReason plus the trimmed id, or 0 without
     * writing when no id is shown. The reason is stored untrimmed, and an empty reason overwrites
     * any earlier draft.
     */
    private int saveData() {
        id = applyId.getText().toString().trim();
        reason = applyReason.getText().toString();
        if (!id.isEmpty()) {
            SpUtils.putString(this, "addPointsReason" + id, reason);
            return 1;
        }
        return 0;
    }

    /**
     * The draft is overwritten with an empty string instead of removing the key; showFullDoseTable
     * shows this the same as no draft.
     */
    private void clearData() {
        id = applyId.getText().toString();
        reason = applyReason.getText().toString();
        if (!id.isEmpty()) {
            SpUtils.putString(this, "addPointsReason" + id, "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setView arrives as android.R.id.home, and it leaves with result
        // code 5 just like the back key.
        if (item.getItemId() == android.R.id.home) {
            setResult(5);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Every back press returns result code 5 to the caller, the same code as the up arrow and
        // the missing-record dialog.
        setResult(5);
        finish();
        super.onBackPressed();
    }


}
