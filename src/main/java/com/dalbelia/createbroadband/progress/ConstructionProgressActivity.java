/*
 * Shows a construction progress report for one broadband record and uploads the pictures picked
 * for it. onCreate runs initView, initData and setView in that order: initData writes into the
 * views initView found, and setView reads the newDataTable that initData took from the intent
 * extras. The record's place is shown in an area section plus either a town or a village section,
 * and the date fields get pickers. Picked picture paths live in dataList, which the grid adapter,
 * the click and long-click listeners, onActivityResult and the commit button all share. Adding a
 * picture runs from the add cell through requestPermission, the permission result and the picture
 * dialog to onActivityResult.
 */
package com.dalbelia.createbroadband.progress;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.ImageBaseActivity;
import com.dalbelia.createbroadband.review.bean.ExpansionDataTable;
import com.dalbelia.createbroadband.review.bean.NewDataTable;
import com.dalbelia.createbroadband.review.event.ChooseTimeOnclick;
import com.dalbelia.createbroadband.review.event.ReviewOnclickListener;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.global.URLClass;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.uploadimage.ImageUtils;
import com.dalbelia.utils.uploadimage.MyImageGridView;
import com.dalbelia.utils.uploadimage.adapter.UploadImageAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Builds on ImageBaseActivity; showPictureDailog and mImagePath, used below but not declared in
 * this class, are inherited through it.
 */
public class ConstructionProgressActivity extends ImageBaseActivity {

    private String TAG = "ConstructionProgressActivity";
    /**
     * Login token copied from the stored user in initData; empty until then.
     */
    private String token = "";
    /**
     * Record id as text, set by setViewData from whichever table came in the extras; it stays
     * empty when the intent carried no extras.
     */
    private String newBuilderId = "";
    private int scheduleStatus = 0;

    private Context mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private Spinner constructionType;
    private RelativeLayout bottomNavigation;
    private Button btnCancel;
    private Button btnCommit;
    private TextView conStartTime;
    private TextView conPlanTime;
    private TextView conCompleteTime;
    private RecyclerView constructionList;
    private MyImageGridView constructionUploadPictures;
    private EditText conDescription;
    private RelativeLayout areaRelative;
    private TextView areaButton;
    private LinearLayout areaContent;
    private EditText countyInfo;
    private EditText areaInfo;
    private EditText townInfo;
    private EditText gridInfo;
    private RelativeLayout townRelative;
    private TextView townButton;
    private LinearLayout townContent;
    private EditText sceneTypeInfo;
    private EditText sceneNameInfo;
    private EditText streetInfo;
    private EditText streetNumInfo;
    private EditText tfamilyInfo;
    private EditText tpeopleInfo;
    private RelativeLayout villageRelative;
    private TextView villageButton;
    private LinearLayout villageContent;
    private EditText villageInfo;
    private EditText villageTypeInfo;
    private EditText villageNumInfo;
    private EditText vfamilyInfo;
    private EditText vpeopleNumInfo;
    private TextView fiberStartTime;
    private TextView fiberPlanTime;
    private TextView fiberCompleteTime;
    private RecyclerView fiberList;
    private LinearLayout reFiberContent;
    private LinearLayout reUploadContent;
    private LinearLayout reDescriptionContent;
    private EditText completeDescription;

    private NewDataTable newDataTable;
    private ProgressDialog progressDialog;
    /**
     * Build schedule of the new-build record, or empty for an expansion record or when there were
     * no extras; only the value "1" makes the construction date fields pickable.
     */
    private String buildSchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_progress);

        initView();
        initData();
        setView();
    }

    /**
     * Besides looking up views this sets mContext, which initData passes to SpUtils.getUser, so
     * initView has to run before initData.
     */
    public void initView() {
        mContext = this;
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSave = findViewById(R.id.toolbar_save);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSave = findViewById(R.id.toolbar_save);

        constructionType = findViewById(R.id.constructionType);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCommit = findViewById(R.id.btn_commit);
        conStartTime = findViewById(R.id.conStartTime);
        conPlanTime = findViewById(R.id.conPlanTime);
        conCompleteTime = findViewById(R.id.conCompleteTime);

        constructionList = findViewById(R.id.construction_list);
        constructionUploadPictures = findViewById(R.id.construction_upload_pictures);
        conDescription = findViewById(R.id.conDescription);
        areaRelative = findViewById(R.id.areaRelative);
        areaButton = findViewById(R.id.areaButton);
        areaContent = findViewById(R.id.areaContent);
        countyInfo = findViewById(R.id.county_info);
        areaInfo = findViewById(R.id.area_info);
        townInfo = findViewById(R.id.town_info);
        gridInfo = findViewById(R.id.grid_info);

        townRelative = findViewById(R.id.townRelative);
        townButton = findViewById(R.id.townButton);
        townContent = findViewById(R.id.townContent);
        sceneTypeInfo = findViewById(R.id.sceneType_info);
        sceneNameInfo = findViewById(R.id.sceneName_info);
        streetInfo = findViewById(R.id.street_info);
        streetNumInfo = findViewById(R.id.streetNum_info);
        tfamilyInfo = findViewById(R.id.tfamily_info);
        tpeopleInfo = findViewById(R.id.tpeople_info);

        villageRelative = findViewById(R.id.villageRelative);
        villageButton = findViewById(R.id.villageButton);
        villageContent = findViewById(R.id.villageContent);
        villageInfo = findViewById(R.id.village_info);
        villageTypeInfo = findViewById(R.id.villageType_info);
        villageNumInfo = findViewById(R.id.villageNum_info);
        vfamilyInfo = findViewById(R.id.vfamily_info);
        vpeopleNumInfo = findViewById(R.id.vpeopleNum_info);

        fiberStartTime = findViewById(R.id.fiberStartTime);
        fiberPlanTime = findViewById(R.id.fiberPlanTime);
        fiberCompleteTime = findViewById(R.id.fiberCompleteTime);

        fiberList = findViewById(R.id.fiber_list);
        reFiberContent = findViewById(R.id.re_fiber_content);
        reUploadContent = findViewById(R.id.re_upload_content);
        reDescriptionContent = findViewById(R.id.re_description_content);
        completeDescription = findViewById(R.id.completeDescription);
    }

    /**
     * Reads the record from the extras and then the login token. When an expansion table is
     * present it supplies the id and place. Otherwise newDataTable must be present, or getId is
     * called on null. newDataTable is stored in both cases, because setView reads its build
     * schedule.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            newDataTable = (NewDataTable) bundle.getSerializable("newDataTable");
            // A 扩容 row of 进度上报 comes under "expansionDataTable" and shows its place the same way.
            ExpansionDataTable expansionDataTable = (ExpansionDataTable) bundle.getSerializable("expansionDataTable");
            if (expansionDataTable != null) {
                setViewData(expansionDataTable.getId(), expansionDataTable.getAllInfo());
            } else {
                setViewData(newDataTable.getId(), newDataTable.getAllInfo());
            }
        }

        // Runs even without extras; getToken is called on the returned user, so a stored user must
        // exist by the time this screen opens.
        User user = SpUtils.getUser(mContext);
        token = user.getToken();
    }

    /**
     * Fills the place fields and keeps only the section that fits the area type. Example: area
     * type "1" shows 城镇 in the grid field, hides the village header and panel, and fills the scene
     * and street fields. Any other value, such as "2", shows 乡村 and hides the town header and
     * panel instead. equals is called on getAreaType, so a null area type fails here.
     */
    private void setViewData(int id, FullDoseTable allInfo){
        newBuilderId = String.valueOf(id);
        Log.e(TAG, "setViewData: " + newBuilderId);
        countyInfo.setText(allInfo.getCounty());
        areaInfo.setText(allInfo.getDistrict());
        townInfo.setText(allInfo.getTownship());
        if (allInfo.getAreaType().equals("1")) {
            gridInfo.setText("城镇");
            villageRelative.setVisibility(View.GONE);
            villageContent.setVisibility(View.GONE);
            sceneTypeInfo.setText(allInfo.getSceneType());
            sceneNameInfo.setText(allInfo.getSceneDesignation());
            streetInfo.setText(allInfo.getAddressStreet());
            streetNumInfo.setText(allInfo.getAddressStreetNum());
            // Resident capacity and customer size go to the town's family and people fields in
            // this branch and to the village's matching fields in the other.
            tfamilyInfo.setText(allInfo.getResidentCapacity());
            tpeopleInfo.setText(allInfo.getCustomerSize());
        } else {
            gridInfo.setText("乡村");
            townRelative.setVisibility(View.GONE);
            townContent.setVisibility(View.GONE);
            villageInfo.setText(allInfo.getVillageDesignation());
            villageTypeInfo.setText(allInfo.getVillageType());
            villageNumInfo.setText(allInfo.getVillageNum());
            vfamilyInfo.setText(allInfo.getResidentCapacity());
            vpeopleNumInfo.setText(allInfo.getCustomerSize());
        }
    }

    /**
     * Wires the toolbar, section headers, date pickers, picture grid and commit button. It runs
     * after initData because the build schedule check reads newDataTable.
     */
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The title text is shown in toolbarTitle rather than by the action bar, and the up
            // arrow enabled next is handled in onOptionsItemSelected.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("施工上报");
        // No save action on this screen; the bottom commit button is the only way to send
        // pictures.
        toolbarSave.setVisibility(View.GONE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each header button gets its own listener bound to the content panel of the same section.
        areaButton.setOnClickListener(new ReviewOnclickListener(
                areaButton, areaContent));
        townButton.setOnClickListener(new ReviewOnclickListener(
                townButton, townContent));
        villageButton.setOnClickListener(new ReviewOnclickListener(
                villageButton, villageContent));

       // An expansion record has no build schedule and works as one whose schedule is not "1".
       // For a new-build record equals is called on the value, so it must not be null.
       buildSchedule = newDataTable == null ? "" : newDataTable.getBuildSchedule();
        // Construction dates get pickers only when the schedule is exactly "1"; for an empty or
        // other schedule no listener is attached to them here.
        if (buildSchedule.equals("1")) {
            conStartTime.setEnabled(true);
            conStartTime.setOnClickListener(new ChooseTimeOnclick(mContext, conStartTime));
            conPlanTime.setEnabled(true);
            conPlanTime.setOnClickListener(new ChooseTimeOnclick(mContext, conPlanTime));
            conCompleteTime.setEnabled(true);
            conCompleteTime.setOnClickListener(new ChooseTimeOnclick(mContext, conCompleteTime));
        }

        // Fiber dates get pickers for every record, whatever its schedule.
        fiberStartTime.setEnabled(true);
        fiberStartTime.setOnClickListener(new ChooseTimeOnclick(mContext, fiberStartTime));
        fiberPlanTime.setEnabled(true);
        fiberPlanTime.setOnClickListener(new ChooseTimeOnclick(mContext, fiberPlanTime));
        fiberCompleteTime.setEnabled(true);
        fiberCompleteTime.setOnClickListener(new ChooseTimeOnclick(mContext, fiberCompleteTime));

        // The trailing null is the "add picture" cell and must stay last. A click on it asks for
        // permissions, a long click on it is ignored, the commit loop stops before it, and new
        // paths go in with addFirst so it keeps its place. A full grid of three drops it.
        dataList.addLast(null);
        // The adapter is handed dataList itself, and each later change to the list is followed by
        // adapter.update so the grid shows it.
        adapter = new UploadImageAdapter(this, dataList);
        constructionUploadPictures.setVisibility(View.VISIBLE);
        constructionUploadPictures.setAdapter(adapter);
        constructionUploadPictures.setOnItemClickListener(mItemClick);
        constructionUploadPictures.setOnItemLongClickListener(mItemLongClick);

        // Builds the file list from dataList, shows a blocking progress dialog and posts the files
        // as one multipart request.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上传图片
                Log.e(TAG, "onClick: " + URLClass.uploadImageUrl);

                ArrayList<File> files = new ArrayList<>();
                // Stops at the trailing null cell, so it is never turned into a File; a full grid of
                // three has none. With no pictures picked the list is empty and the upload is still sent.
                for (int i = 0; i < dataList.size() && dataList.get(i) != null; i++) {
                    Log.e(TAG, "onClick: " + dataList.get(i));
                    files.add(new File(dataList.get(i)));
                }

                // A new dialog is made on each commit; with setCancelable(false) the back button
                // cannot close it, so only the callbacks below dismiss it.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle("上传图片");
                progressDialog.setMessage("请稍候...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Every file goes under the same field name, so the server receives repeated file2
                // parts in grid order, newest picture first.
                OkGo.post(URLClass.image)
                        .tag(this)
                        .isMultipart(true)
                        .addFileParams("file2", files)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Log.e(TAG, "onSuccess: " + s);
                                // The toast shows the raw response text right after the success
                                // message.
                                Toast.makeText(mContext, "上传成功！"+s, Toast.LENGTH_SHORT).show();
                                if(progressDialog != null){
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Log.e(TAG, "onError: 失败！");
                                // The dialog is closed only after super.onError has returned.
                                super.onError(call, response, e);
                                progressDialog.dismiss();
                            }

                            @Override
                            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                // Only hands progress to the superclass; the indeterminate dialog
                                // shows no percentage.
                                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                            }
                        });
            }
        });
    }

    /**
     * Paths in grid order, newest first, followed by the null add cell while it is present.
     */
    private LinkedList<String> dataList = new LinkedList<>();
    private UploadImageAdapter adapter;
    /**
     * Links the system request made in requestPermission to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 201; //权限请求标识

    /**
     * Asks only for permissions not yet granted. If any are missing, the explaining dialog has to
     * be confirmed before the system request is made; dismissing it makes no request at all. If
     * none are missing, the picture dialog opens at once.
     */
    public void requestPermission(){
        //当前需用的权限
        final String[] needPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.INTERNET,
        };
        //去掉已经获取的权限
        final List<String> requestPermissions = new ArrayList<>();
        // Example: with storage granted and camera not, only the camera permission goes into the
        // list, and only it is sent in the request.
        for (int i = 0; i < needPermissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, needPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(needPermissions[i]);
            }
        }
        //如果还有权限未获取就申请，否则就显示对话框
        if (!requestPermissions.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("你需要开启以下权限")
                    .setMessage("访问存储空间, 读取媒体信息。\n访问网络，获取网络数据。\n使用相机，拍摄照片。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ConstructionProgressActivity.this,
                                    requestPermissions.toArray(new String[requestPermissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }
                    });
            builder.show();
        } else {
            showPictureDailog();
        }
    }

    /**
     * Picture cells do nothing on a plain click; only the null add cell starts the permission
     * check.
     */
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) == null) {
                requestPermission();
            }
        }
    };

    /**
     * Removes the long-pressed picture by value, so if one path is in the list twice the first
     * copy is the one removed. Returning true consumes the press, even on the add cell, so no item
     * click follows it.
     */
    private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) != null) {
                dataList.remove(parent.getItemAtPosition(position));
                adapter.update(dataList);
            }
            return true;
        }
    };

    /**
     * Projection for the test query in onActivityResult; only whether a cursor comes back matters,
     * and no column of it is read.
     */
    String[] proj = {MediaStore.Images.Media.DATA};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                String path = null;
                if (data != null && data.getData() != null) {
                    //选择照片时返回的Uri
                    Uri uri = data.getData();
                /*
                 * 查询选择图片
                 * 1、android多媒体数据库的Uri
                 * 2、手机当中外部存储卡的Uri
                 * */
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    // A null cursor means the resolver could not query this Uri, so
                    // ImageUtils.getUri builds another from the intent before the path is looked
                    // up; a cursor that did come back is closed unread.
                    if (cursor == null) {
                        uri = ImageUtils.getUri(this, data);
                    } else {
                        cursor.close();
                    }
                    path = ImageUtils.getFilePathByFileUri(this, uri);
                }else {
                    //拍摄照片时返回的path
                    path = mImagePath;
                }
                // Example: picking picture A and then picture B leaves the list as B, A, add cell.
                dataList.addFirst(path);
                adapter.update(dataList);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions != null && permissions.length != 0) {
            switch (requestCode) {
                case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                    // Results are keyed by permission name because the granted array follows the
                    // order of the request. That request holds only the permissions that were
                    // still missing, so storage and camera start as granted.
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                    // grantResults is read at the same index as permissions, so the two arrays are
                    // taken to be the same length.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // INTERNET is asked for but not tested here. Example: camera alone requested
                    // and denied leaves storage granted and camera denied, so the settings dialog
                    // appears instead of the picture dialog.
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        //选择照片
                        showPictureDailog();
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        alertDialog.setTitle("拒绝这些权限, 你将不能很好的使用");
                        alertDialog.setMessage("访问存储空间, 读取媒体信息访问网络，获取网络数据。\n使用相机，拍摄照片。");
                        alertDialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's page in the system settings, where the user can
                                // grant the denied permissions by hand; nothing here checks them
                                // again on return.
                                Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                appDetailsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(appDetailsIntent);
                            }
                        });
                        alertDialog.show();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            // An empty result, which the platform gives when the request is interrupted, opens the
            // picture dialog whatever the request code.
            showPictureDailog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setView closes the screen the same way the cancel button does;
        // the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
