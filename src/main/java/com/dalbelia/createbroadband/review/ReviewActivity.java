/*
 * Shows one stored build record as a chain of review steps and lets the user act on the step the
 * record has reached. onCreate binds the views, then initData reads the NewDataTable extra, fills
 * the form through setViewData (which also sets scheduleStatus and newBuilderId) and loads the
 * token. setView then uses scheduleStatus to hand the current step's views, and after them each
 * later step's header and body, to ReviewStatusNormal, to swap upload and display grids, and to
 * wire the commit button. Commit sends either a plain opinion request on a worker thread through
 * NetWorkUtils (sendReview) or a multipart OkGo upload of compressed pictures and files, and
 * results come back through showResponse or toasts. Picture and file grids keep paths in
 * LinkedLists whose trailing null is the add tile; picks are inserted at the front in
 * onActivityResult, after a storage and camera permission check for pictures.
 */
package com.dalbelia.createbroadband.review;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.ImageBaseActivity;
import com.dalbelia.createbroadband.review.adapter.ShowPicAdapter;
import com.dalbelia.createbroadband.review.bean.NewDataTable;
import com.dalbelia.createbroadband.review.event.ChooseTimeOnclick;
import com.dalbelia.createbroadband.review.event.ReviewOnclickListener;
import com.dalbelia.global.URLClass;
import com.dalbelia.login.LoginActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.dalbelia.utils.uploadfile.FileUtils;
import com.dalbelia.utils.uploadfile.MyFileGridView;
import com.dalbelia.utils.uploadfile.adapter.UploadFileAdapter;
import com.dalbelia.utils.uploadimage.ImageUtils;
import com.dalbelia.utils.uploadimage.MyImageGridView;
import com.dalbelia.utils.uploadimage.adapter.CompressImageUtils;
import com.dalbelia.utils.uploadimage.adapter.UploadImageAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * State falls into three groups: the bound views, the record fields (newDataTable, newBuilderId,
 * scheduleStatus, token) set once during onCreate, and per-submit scratch fields (status,
 * reviewReason and the sCon strings) that the commit handler writes just before a request reads
 * them.
 */
public class ReviewActivity extends ImageBaseActivity {
    /**
     * Set to this in initView; dialogs, toasts, SpUtils and ReviewStatusNormal all take it, so
     * initView must run before anything else that uses it.
     */
    private Context mContext;
    /**
     * Log tag for every Log.e call here; the calls trace paths, bodies and upload progress.
     */
    private static String TAG = "ReviewActivity";

    /**
     * The application step has a toggle and body like the others but no pass or fail pair;
     * setViewData fills its people, time and reason fields from the record.
     */
    private TextView apButton;
    private LinearLayout apContent;
    /**
     * Holds the dialog for the latest submit, either the spinner made in sendReview or the
     * horizontal bar made in showProDialog. The dismiss calls and upProgress all use this one
     * field, so a new submit replaces the reference to any earlier dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Request code for the document chooser; onActivityResult tells it apart from the picture grid
     * codes 1 to 4 by this value, and it also differs from the permission code 201.
     */
    private static final int FILE_SELECT_CODE = 202;

    // View
    private Toolbar toolbar;
    /**
     * Each review step below has a RelativeLayout header, a TextView toggle and a LinearLayout
     * body; the toggle is wired to ReviewOnclickListener with its body, and setView passes header
     * and body to ReviewStatusNormal.
     */
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private RelativeLayout apRelative;
    private RelativeLayout areaRelative;
    private TextView areaButton;
    private LinearLayout areaContent;
    private RelativeLayout townRelative;
    private TextView townButton;
    private LinearLayout townContent;
    private RelativeLayout villageRelative;
    private TextView villageButton;
    private LinearLayout villageContent;
    private RelativeLayout countyMRelative;
    private TextView countyMButton;
    private LinearLayout countyMContent;
    private RelativeLayout countyIRelative;
    private TextView countyIButton;
    private LinearLayout countyIContent;
    private RelativeLayout countyMARelative;
    private TextView countyMAButton;
    private LinearLayout countyMAContent;
    private RelativeLayout cityMRelative;
    private TextView cityMButton;
    private LinearLayout cityMContent;
    private RelativeLayout cityBRelative;
    private TextView cityBButton;
    private LinearLayout cityBContent;
    private RelativeLayout designRelative;
    private TextView designButton;
    private LinearLayout designContent;
    private RelativeLayout allBRelative;
    private TextView allBButton;
    private LinearLayout allBContent;
    private RelativeLayout constructionRelative;
    private TextView constructionButton;
    private LinearLayout constructionContent;
    private RelativeLayout outsourcingRelative;
    private TextView outsourcingButton;
    private LinearLayout outsourcingContent;
    private RelativeLayout acceptanceRelative;
    private TextView acceptanceButton;
    private LinearLayout acceptanceContent;

    /**
     * Pass and fail pairs per step; setViewData checks them from the stored status through
     * checkType, and at commit only the pass button is read, so an unchecked pass button counts as
     * fail.
     */
    private RadioButton countyMAPass;
    private RadioButton countyMAFail;
    private RadioButton countyMPass;
    private RadioButton countyMFail;
    private RadioButton countyIPass;
    private RadioButton countyIFail;
    private RadioButton cityMAPass;
    private RadioButton cityMAFail;
    private RadioButton cityBPass;
    private RadioButton cityBFail;

    private RadioButton allBPass;
    private RadioButton allBFail;
    private RadioButton designPass;
    private RadioButton designFail;
    /**
     * Upload grids for pictures and design files; each picture upload grid has a display GridView
     * for the same step, and setView shows one and hides the other depending on the step.
     */
    private MyImageGridView designUploadPictures;
    private MyFileGridView designUploadFiles;
    private MyImageGridView constructionUploadPictures;
    private MyImageGridView fiberUploadPictures;
    private MyImageGridView acceptanceUploadPictures;
    private RadioButton outsourcingPass;
    private RadioButton outsourcingFail;
    private RadioButton acceptancePass;
    private RadioButton acceptanceFail;
    /**
     * Read-only record fields and per-step people, time and reason fields; setViewData writes
     * them, and the commit path reads the reason fields, designPort, designPercent and the
     * construction fields.
     */
    private EditText tpeopleInfo;
    private EditText tfamilyInfo;
    private EditText streetNumInfo;
    private EditText streetInfo;
    private EditText sceneNameInfo;
    private EditText sceneTypeInfo;
    private EditText gridInfo;
    private EditText townInfo;
    private EditText areaInfo;
    private EditText countyInfo;
    private EditText villageInfo;
    private EditText villageTypeInfo;
    private EditText villageNumInfo;
    private EditText vfamilyInfo;
    private EditText vpeopleNumInfo;
    private EditText apPeople;
    private EditText apTime;
    private EditText apReason;
    private EditText countyMAPeople;
    private EditText countyMATime;
    private EditText countyMAReason;
    private EditText countyMPeople;
    private EditText countyMTime;
    private EditText countyMReason;
    private EditText countyIPeople;
    private EditText countyITime;
    private EditText countyIReason;
    private EditText cityMAPeople;
    private EditText cityMATime;
    private EditText cityMAReason;
    private EditText cityBPeople;
    private EditText cityBTime;
    private EditText cityBReason;
    private EditText designPeople;
    private EditText designTime;
    private EditText designPort;
    private EditText designPercent;
    private EditText designReason;
    private EditText allBPeople;
    private EditText allBTime;
    private EditText allBReason;
    private EditText outsourcingPeople;
    private EditText outsourcingTime;
    private EditText outsourcingReason;
    private EditText acceptancePeople;
    private EditText acceptanceTime;
    private EditText acceptanceReason;
    private EditText conStatus;
    private EditText conStartTime;
    private EditText conPlanTime;
    private EditText conFinishTime;
    /**
     * Cancel just finishes the screen; commit dispatches on scheduleStatus in setView.
     */
    private Button btnCancel;
    private Button btnCommit;
    private RelativeLayout bottomNavigation;

    /**
     * Filled from the stored user in initData and sent with every request; it stays empty until
     * then.
     */
    private String token = "";
    /**
     * Step number parsed from the record in setViewData; the switches in setView handle 1 to 10.
     * Without a record extra it stays 0, which matches no case, so no step is prepared and commit
     * sends nothing.
     */
    private int scheduleStatus = 0;
    /**
     * "1" when the step's pass button is checked and "0" otherwise; rewritten on each submit and
     * read later by the worker thread in sendReview.
     */
    private String status = "1";
    /**
     * Trimmed opinion text from the current step's reason field; an empty value stops the submit
     * before any request starts.
     */
    private String reviewReason = "";
    /**
     * Record passed in the intent extras under "newDataTable"; setView reads it again for picture
     * lists and the construction sub-stage.
     */
    private NewDataTable newDataTable;
    /**
     * String form of the record id, set in setViewData and sent as newBuilderId with every
     * request; stays empty when no record arrives.
     */
    private String newBuilderId = "";

    /* 图片展示 */
    private GridView designShowPictures;
    /**
     * Display adapters for pictures already stored on the server; created in initData and attached
     * only when loadShowPic finds a non-empty list.
     */
    private ShowPicAdapter designPicAdapter;
    private GridView constructionShowPictures;
    private ShowPicAdapter constructionPicAdapter;
    private GridView fiberShowPictures;
    private ShowPicAdapter fiberPicAdapter;
    private GridView acceptanceShowPictures;
    private ShowPicAdapter acceptancePicAdapter;

    /**
     * Full picture URLs built by loadShowPic; each list is cleared before it is refilled, so a
     * second load does not duplicate entries.
     */
    private List<String> designUrlList;
    private List<String> constructionUrlList;
    private List<String> fiberUrlList;
    private List<String> acceptanceUrlList;

    /* 上传图片适配器以及集合 */
    private UploadImageAdapter designAdapter;
    /**
     * Each upload adapter is built over its LinkedList in setView and refreshed through update
     * after every add or remove.
     */
    private UploadImageAdapter constructionAdapter;
    private UploadImageAdapter fiberAdapter;
    private UploadImageAdapter acceptanceAdapter;

    /**
     * Adapter for designFileList; the design document grid uses the field listeners mItemClick and
     * mItemLongClick rather than the inner classes.
     */
    private UploadFileAdapter designFileAdapter;
    /**
     * Filled only by the commit handler for step 8, just before fiberUpload or sendReview sends
     * them; empty otherwise.
     */
    private String sConStatus = "";
    private String sConStartTime = "";
    private String sConPlanTime = "";
    private String sConFinishTime = "";

    /**
     * Date fields are TextViews that ChooseTimeOnclick fills in sub-stage "2" of step 8;
     * fiberStatus is typed by hand.
     */
    private TextView fiberStartTime;
    private EditText fiberStatus;
    private TextView fiberStopTime;
    private TextView fiberFinishTime;

    /**
     * Free-text fields for sub-stage "3" of step 8; their trimmed text goes into sConDescription
     * and sCompleteDescription at commit.
     */
    private EditText conDescription;
    private String sConDescription = "";
    private EditText completeDescription;
    private String sCompleteDescription = "";
    /**
     * Sub-stage of step 8 as "1", "2" or "3"; assigned from the record in setView only when
     * scheduleStatus is 8, and the commit handler reads it only in that same case.
     */
    private String buildSchedule;

    /**
     * Picked paths per grid. setView appends one null as the add tile, and picks are added at the
     * front, so real paths always come before the null; for example picking a then b gives [b, a,
     * null].
     */
    private LinkedList<String> designDataList = new LinkedList<>();
    private LinkedList<String> designFileList = new LinkedList<>();
    private LinkedList<String> constructionDataList = new LinkedList<>();
    private LinkedList<String> fiberDataList = new LinkedList<>();
    private LinkedList<String> acceptanceDataList = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        initView();
        initData();
        setView();

    }

    /**
     * Binds every view by id; only mContext is set here besides views, and it must precede
     * initData, which passes it to SpUtils.
     */
    private void initView() {
        mContext = this;
        apButton = (TextView) findViewById(R.id.apButton);
        apContent = (LinearLayout) findViewById(R.id.apContent);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
        apRelative = (RelativeLayout) findViewById(R.id.apRelative);
        countyMRelative = (RelativeLayout) findViewById(R.id.countyMRelative);
        countyMButton = (TextView) findViewById(R.id.countyMButton);
        countyMContent = (LinearLayout) findViewById(R.id.countyMContent);
        countyIRelative = (RelativeLayout) findViewById(R.id.countyIRelative);
        countyIButton = (TextView) findViewById(R.id.countyIButton);
        countyIContent = (LinearLayout) findViewById(R.id.countyIContent);

        designUploadPictures = (MyImageGridView) findViewById(R.id.design_upload_pictures);
        constructionUploadPictures = (MyImageGridView) findViewById(R.id.construction_upload_pictures);
        bottomNavigation = (RelativeLayout) findViewById(R.id.bottom_navigation);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        countyMARelative = (RelativeLayout) findViewById(R.id.countyMARelative);
        countyMAButton = (TextView) findViewById(R.id.countyMAButton);
        countyMAContent = (LinearLayout) findViewById(R.id.countyMAContent);
        cityMRelative = (RelativeLayout) findViewById(R.id.cityMRelative);
        cityMButton = (TextView) findViewById(R.id.cityMButton);
        cityMContent = (LinearLayout) findViewById(R.id.cityMContent);
        cityBRelative = (RelativeLayout) findViewById(R.id.cityBRelative);
        cityBButton = (TextView) findViewById(R.id.cityBButton);
        cityBContent = (LinearLayout) findViewById(R.id.cityBContent);
        designRelative = (RelativeLayout) findViewById(R.id.designRelative);
        designButton = (TextView) findViewById(R.id.designButton);
        designContent = (LinearLayout) findViewById(R.id.designContent);
        allBRelative = (RelativeLayout) findViewById(R.id.allBRelative);
        allBButton = (TextView) findViewById(R.id.allBButton);
        allBContent = (LinearLayout) findViewById(R.id.allBContent);
        constructionRelative = (RelativeLayout) findViewById(R.id.constructionRelative);
        constructionButton = (TextView) findViewById(R.id.constructionButton);
        constructionContent = (LinearLayout) findViewById(R.id.constructionContent);
        outsourcingRelative = (RelativeLayout) findViewById(R.id.outsourcingRelative);
        outsourcingButton = (TextView) findViewById(R.id.outsourcingButton);
        outsourcingContent = (LinearLayout) findViewById(R.id.outsourcingContent);
        areaRelative = (RelativeLayout) findViewById(R.id.areaRelative);
        areaButton = (TextView) findViewById(R.id.areaButton);
        areaContent = (LinearLayout) findViewById(R.id.areaContent);
        townRelative = (RelativeLayout) findViewById(R.id.townRelative);
        townButton = (TextView) findViewById(R.id.townButton);
        townContent = (LinearLayout) findViewById(R.id.townContent);
        villageRelative = (RelativeLayout) findViewById(R.id.villageRelative);
        villageButton = (TextView) findViewById(R.id.villageButton);
        villageContent = (LinearLayout) findViewById(R.id.villageContent);

        countyInfo = (EditText) findViewById(R.id.county_info);
        areaInfo = (EditText) findViewById(R.id.area_info);
        townInfo = (EditText) findViewById(R.id.town_info);
        gridInfo = (EditText) findViewById(R.id.grid_info);
        sceneTypeInfo = (EditText) findViewById(R.id.sceneType_info);
        sceneNameInfo = (EditText) findViewById(R.id.sceneName_info);
        streetInfo = (EditText) findViewById(R.id.street_info);
        streetNumInfo = (EditText) findViewById(R.id.streetNum_info);
        tfamilyInfo = (EditText) findViewById(R.id.tfamily_info);
        tpeopleInfo = (EditText) findViewById(R.id.tpeople_info);
        villageInfo = (EditText) findViewById(R.id.village_info);
        villageTypeInfo = (EditText) findViewById(R.id.villageType_info);
        villageNumInfo = (EditText) findViewById(R.id.villageNum_info);
        vfamilyInfo = (EditText) findViewById(R.id.vfamily_info);
        vpeopleNumInfo = (EditText) findViewById(R.id.vpeopleNum_info);
        apPeople = (EditText) findViewById(R.id.ap_people);
        apTime = (EditText) findViewById(R.id.ap_time);
        apReason = (EditText) findViewById(R.id.ap_reason);
        countyMAPeople = (EditText) findViewById(R.id.countyMA_people);
        countyMATime = (EditText) findViewById(R.id.countyMA_time);
        countyMAPass = (RadioButton) findViewById(R.id.countyMA_pass);
        countyMAFail = (RadioButton) findViewById(R.id.countyMA_fail);
        countyMAReason = (EditText) findViewById(R.id.countyMA_reason);
        countyIPeople = (EditText) findViewById(R.id.countyI_people);
        countyITime = (EditText) findViewById(R.id.countyI_time);
        countyIPass = (RadioButton) findViewById(R.id.countyI_pass);
        countyIFail = (RadioButton) findViewById(R.id.countyI_fail);
        countyIReason = (EditText) findViewById(R.id.countyI_reason);
        countyMPeople = (EditText) findViewById(R.id.countyM_people);
        countyMTime = (EditText) findViewById(R.id.countyM_time);
        countyMPass = (RadioButton) findViewById(R.id.countyM_pass);
        countyMFail = (RadioButton) findViewById(R.id.countyM_fail);
        countyMReason = (EditText) findViewById(R.id.countyM_reason);
        cityMAPeople = (EditText) findViewById(R.id.cityMA_people);
        cityMATime = (EditText) findViewById(R.id.cityMA_time);
        cityMAPass = (RadioButton) findViewById(R.id.cityMA_pass);
        cityMAFail = (RadioButton) findViewById(R.id.cityMA_fail);
        cityMAReason = (EditText) findViewById(R.id.cityMA_reason);
        cityBPeople = (EditText) findViewById(R.id.cityB_people);
        cityBTime = (EditText) findViewById(R.id.cityB_time);
        cityBPass = (RadioButton) findViewById(R.id.cityB_pass);
        cityBFail = (RadioButton) findViewById(R.id.cityB_fail);
        cityBReason = (EditText) findViewById(R.id.cityB_reason);
        designPeople = (EditText) findViewById(R.id.design_people);
        designTime = (EditText) findViewById(R.id.design_time);
        designPass = (RadioButton) findViewById(R.id.design_pass);
        designFail = (RadioButton) findViewById(R.id.design_fail);
        designReason = (EditText) findViewById(R.id.design_reason);
        allBPeople = (EditText) findViewById(R.id.allB_people);
        allBTime = (EditText) findViewById(R.id.allB_time);
        allBPass = (RadioButton) findViewById(R.id.allB_pass);
        allBFail = (RadioButton) findViewById(R.id.allB_fail);
        allBReason = (EditText) findViewById(R.id.allB_reason);
        outsourcingPeople = (EditText) findViewById(R.id.outsourcing_people);
        outsourcingTime = (EditText) findViewById(R.id.outsourcing_time);
        outsourcingPass = (RadioButton) findViewById(R.id.outsourcing_pass);
        outsourcingFail = (RadioButton) findViewById(R.id.outsourcing_fail);
        outsourcingReason = (EditText) findViewById(R.id.outsourcing_reason);

        conStatus = (EditText) findViewById(R.id.conStatus);
        conStartTime = (EditText) findViewById(R.id.conStartTime);
        conPlanTime = (EditText) findViewById(R.id.conPlanTime);
        conFinishTime = (EditText) findViewById(R.id.conFinishTime);

        fiberStartTime = (TextView) findViewById(R.id.fiberStartTime);
        fiberStatus = (EditText) findViewById(R.id.fiberStatus);
        fiberStopTime = (TextView) findViewById(R.id.fiberStopTime);
        fiberFinishTime = (TextView) findViewById(R.id.fiberFinishTime);

        conDescription = (EditText) findViewById(R.id.conDescription);
        completeDescription = (EditText) findViewById(R.id.completeDescription);

        acceptanceRelative = (RelativeLayout) findViewById(R.id.acceptanceRelative);
        acceptanceButton = (TextView) findViewById(R.id.acceptanceButton);
        acceptanceContent = (LinearLayout) findViewById(R.id.acceptanceContent);
        acceptancePass = (RadioButton) findViewById(R.id.acceptance_pass);
        acceptanceFail = (RadioButton) findViewById(R.id.acceptance_fail);
        acceptanceReason = (EditText) findViewById(R.id.acceptance_reason);

        designPort = (EditText) findViewById(R.id.design_port);
        designPercent = (EditText) findViewById(R.id.design_percent);

        fiberUploadPictures = (MyImageGridView) findViewById(R.id.fiber_upload_pictures);
        acceptanceUploadPictures = (MyImageGridView) findViewById(R.id.acceptance_upload_pictures);

        designUploadFiles = (MyFileGridView) findViewById(R.id.design_upload_files);

        designShowPictures = (GridView) findViewById(R.id.design_show_pictures);
        constructionShowPictures = (GridView) findViewById(R.id.construction_show_pictures);
        fiberShowPictures = (GridView) findViewById(R.id.fiber_show_pictures);
        acceptanceShowPictures = (GridView) findViewById(R.id.acceptance_show_pictures);

        acceptancePeople = (EditText) findViewById(R.id.acceptancePeople);
        acceptanceTime = (EditText) findViewById(R.id.acceptance_time);


    }

    /**
     * A missing bundle skips setViewData, leaving newDataTable null and scheduleStatus at 0, but
     * the token and adapters are still set up.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            newDataTable = (NewDataTable) bundle.getSerializable("newDataTable");
            // 设置界面数据
            setViewData(newDataTable);
        }
        // The token is read after setViewData, so it is ready by the time setView wires the commit
        // button.
        User user = SpUtils.getUser(mContext);
        token = user.getToken();

        designUrlList = new ArrayList<>();
        constructionUrlList = new ArrayList<>();
        fiberUrlList = new ArrayList<>();
        acceptanceUrlList = new ArrayList<>();

        // The display adapters are created here and attached to their grids only by loadShowPic in
        // setView.
        designPicAdapter = new ShowPicAdapter(this);
        constructionPicAdapter = new ShowPicAdapter(this);
        fiberPicAdapter = new ShowPicAdapter(this);
        acceptancePicAdapter = new ShowPicAdapter(this);
    }


    /**
     * Turns a comma-separated list of stored picture names into full URLs on the display grid; an
     * empty string leaves the grid without an adapter, so it shows nothing.
     */
    private void loadShowPic(String url, List<String> urlList, ShowPicAdapter adapter, GridView pictures) {
        Log.e(TAG, "loadShowPic: "+url);
        if (!url.isEmpty()) {
            urlList.clear();
            // For "a.jpg,b.jpg" this gives two names and the list becomes loadPicHome + "a.jpg"
            // and loadPicHome + "b.jpg"; String.split drops trailing empty pieces, so a final
            // comma adds no entry.
            String[] lists = url.split(",");
            for (String picUrl : lists) {
                urlList.add(URLClass.loadPicHome + picUrl);
                Log.e(TAG, "loadShowPic: "+URLClass.loadPicHome + picUrl );
            }
            // The adapter gets the list before the grid gets the adapter, so the first layout
            // already sees the URLs.
            adapter.setUrlList(urlList);
            pictures.setAdapter(adapter);
        }

    }

    /**
     * Sets up the toolbar, the commit dispatch, the step toggles, the current and later steps, and
     * the upload grids; it reads newDataTable and scheduleStatus, so initData must have run.
     */
    private void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("审核");
        toolbarSave.setVisibility(View.GONE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each step's stored pictures go to its display grid; setViewData and the switches below
        // decide which of these grids stays visible.
        loadShowPic(newDataTable.getDesignLocalPics(), designUrlList, designPicAdapter, designShowPictures);
        loadShowPic(newDataTable.getBuildPics1(), constructionUrlList, constructionPicAdapter, constructionShowPictures);
        loadShowPic(newDataTable.getBuildPics2(), fiberUrlList, fiberPicAdapter, fiberShowPictures);
        loadShowPic(newDataTable.getUploadPic1(), acceptanceUrlList, acceptancePicAdapter, acceptanceShowPictures);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Maps the record's step to the request to send: steps 1 to 5 use sendReview with
                // index step minus 1, step 7 uses index 6, step 6 and step 10 use multipart
                // uploads, step 8 depends on buildSchedule, and step 9 uses index 10. For example
                // step 3 sends countyMReview with the countyM pass button and reason.
                switch (scheduleStatus) {
                    case 1:// 县移动部经理审批
                        sendReview(countyMAPass, countyMAReason, 0);
                        break;
                    case 2:// 县中心主任审批
                        sendReview(countyIPass, countyIReason, 1);
                        break;
                    case 3:// 县经理审批
                        sendReview(countyMPass, countyMReason, 2);
                        break;
                    case 4:// 市公司主创总师审批
                        sendReview(cityMAPass, cityMAReason, 3);
                        break;
                    case 5:// 市主创主任审批
                        sendReview(cityBPass, cityBReason, 4);
                        break;
                    case 6:// 设计部上传审批设计资料
                        // Design step sends its opinion together with compressed pictures and the
                        // chosen documents in one multipart request.
                        sendAndUpload(designPass, designReason, designDataList, designFileList);
                        break;
                    case 7:// 省公司关于下放权限的修改
                        sendReview(allBPass, allBReason, 6);
                        break;
                    case 8:// 施工部上传更新施工进度
                        // Sub-stage "2" copies the four fiber fields into the sCon strings before
                        // fiberUpload posts them; sub-stage "1" matches neither branch because
                        // that case closes the screen through its dialog.
                        if (buildSchedule.equals("2")) {
                            sConStartTime = fiberStartTime.getText().toString().trim();
                            sConStatus = fiberStatus.getText().toString().trim();
                            sConPlanTime = fiberStopTime.getText().toString().trim();
                            sConFinishTime = fiberFinishTime.getText().toString().trim();
                            Log.e(TAG, "onClick: "+sConStatus + sConStartTime + sConPlanTime + sConFinishTime );
                            fiberUpload(fiberDataList);

                        } else if (buildSchedule.equals("3")) {
                            sConDescription = conDescription.getText().toString().trim();
                            sCompleteDescription = completeDescription.getText().toString().trim();
                            Log.e(TAG, "onClick: " + sConDescription + ";" + sCompleteDescription);
                            // Index 9 builds constructionThreeReview from the two descriptions set
                            // just above; status and reviewReason are still derived from the allB
                            // views by sendReview before the thread starts.
                            sendReview(allBPass, allBReason, 9);
                        }
                        break;
                    case 9:// 外包中心审核外包币、外包资料上传
                        sendReview(outsourcingPass, outsourcingReason, 10);
                        break;
                    case 10:// 县市区上传验收资料
                        // Acceptance sends status, reason and compressed pictures as one multipart
                        // request.
                        acceptanceUpload(acceptancePass, acceptanceReason, acceptanceDataList);
                        break;
                }
            }
        });

        // 点击折叠展开评审环节
        areaButton.setOnClickListener(new ReviewOnclickListener(areaButton, areaContent));
        townButton.setOnClickListener(new ReviewOnclickListener(townButton, townContent));
        villageButton.setOnClickListener(new ReviewOnclickListener(villageButton, villageContent));
        apButton.setOnClickListener(new ReviewOnclickListener(apButton, apContent));
        countyMButton.setOnClickListener(new ReviewOnclickListener(countyMButton, countyMContent));
        countyIButton.setOnClickListener(new ReviewOnclickListener(countyIButton, countyIContent));
        countyMAButton.setOnClickListener(new ReviewOnclickListener(countyMAButton, countyMAContent));
        cityMButton.setOnClickListener(new ReviewOnclickListener(cityMButton, cityMContent));
        cityBButton.setOnClickListener(new ReviewOnclickListener(cityBButton, cityBContent));
        designButton.setOnClickListener(new ReviewOnclickListener(designButton, designContent));
        allBButton.setOnClickListener(new ReviewOnclickListener(allBButton, allBContent));
        constructionButton.setOnClickListener(new ReviewOnclickListener(constructionButton, constructionContent));
        outsourcingButton.setOnClickListener(new ReviewOnclickListener(outsourcingButton, outsourcingContent));
        acceptanceButton.setOnClickListener(new ReviewOnclickListener(acceptanceButton, acceptanceContent));

        // 展示评审环节
        switch (scheduleStatus) {
            // Each case gives ReviewStatusNormal the current step's header and body and, for steps
            // with a decision, its pass, fail and reason views.
            case 1:// 县移动部经理审批
                new ReviewStatusNormal(mContext, countyMARelative, countyMAContent, countyMAPass, countyMAFail, countyMAReason);
                break;
            case 2:// 县中心主任审批
                new ReviewStatusNormal(mContext, countyIRelative, countyIContent, countyIPass, countyIFail, countyIReason);
                break;
            case 3:// 县经理审批
                new ReviewStatusNormal(mContext, countyMRelative, countyMContent, countyMPass, countyMFail, countyMReason);
                break;
            case 4:// 市公司主创总师审批
                new ReviewStatusNormal(mContext, cityMRelative, cityMContent, cityMAPass, cityMAFail, cityMAReason);
                break;
            case 5:// 主创主任审批
                new ReviewStatusNormal(mContext, cityBRelative, cityBContent, cityBPass, cityBFail, cityBReason);
                break;
            case 6:// 设计上传审批设计资料
                // Only the design step swaps its display grid for the upload grid and makes the
                // port and percentage fields editable.
                designShowPictures.setVisibility(View.GONE);
                designUploadPictures.setVisibility(View.VISIBLE);
                new ReviewStatusNormal(mContext, designRelative, designContent, designPass, designFail, designReason);
                designPort.setEnabled(true);
                designPercent.setEnabled(true);
                break;
            case 7:// 省公司关于下放权限的修改
                new ReviewStatusNormal(mContext, allBRelative, allBContent, allBPass, allBFail, allBReason);
                break;
            case 8:// 上传施工进度
                // The sub-stage is read here and kept in the field so the commit handler can pick
                // the matching branch later.
                buildSchedule = newDataTable.getBuildSchedule();
                // Sub-stage "1" shows a non-cancelable dialog whose button finishes the screen, so
                // the user cannot submit this sub-stage here.
                if (buildSchedule.equals("1")) {
                    new ReviewStatusNormal(mContext, constructionRelative, constructionContent, null);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ReviewActivity.this);
                    dialog.setTitle("提示！");
                    dialog.setMessage("请到PC端填写施工进度详细信息！");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    dialog.show();

                    constructionShowPictures.setVisibility(View.GONE);
                    constructionUploadPictures.setVisibility(View.VISIBLE);

                } else if (buildSchedule.equals("2")) {
                    // Sub-stage "2" enables the fiber fields and attaches a date picker to each
                    // date TextView, then shows the fiber upload grid.
                    new ReviewStatusNormal(mContext, constructionRelative, constructionContent, null);
                    fiberStartTime.setEnabled(true);
                    fiberStartTime.setOnClickListener(new ChooseTimeOnclick(mContext, fiberStartTime));
                    fiberStatus.setEnabled(true);
                    fiberStopTime.setEnabled(true);
                    fiberStopTime.setOnClickListener(new ChooseTimeOnclick(mContext, fiberStopTime));
                    fiberFinishTime.setEnabled(true);
                    fiberFinishTime.setOnClickListener(new ChooseTimeOnclick(mContext, fiberFinishTime));

                    fiberShowPictures.setVisibility(View.GONE);
                    fiberUploadPictures.setVisibility(View.VISIBLE);

                } else if (buildSchedule.equals("3")) {
                    // Sub-stage "3" also hands both description fields to ReviewStatusNormal on
                    // their own.
                    new ReviewStatusNormal(mContext, constructionRelative, constructionContent, null);
                    new ReviewStatusNormal(mContext, conDescription);
                    new ReviewStatusNormal(mContext, completeDescription);
                }
                break;
            case 9:// 外包中心审核外包币、外包资料上传

                new ReviewStatusNormal(mContext, outsourcingRelative, outsourcingContent, outsourcingPass, outsourcingFail, outsourcingReason);

                break;
            case 10:// 县市区上传验收资料
                new ReviewStatusNormal(mContext, acceptanceRelative, acceptanceContent, acceptancePass, acceptanceFail, acceptanceReason);

                // Acceptance swaps its display grid for the upload grid; the later fall-through
                // does not reach this step when it is current, so the swap stays.
                acceptanceShowPictures.setVisibility(View.GONE);
                acceptanceUploadPictures.setVisibility(View.VISIBLE);
                break;
        }


        // 处理当前环节之后的各评审环节（依次贯穿执行）
        switch (scheduleStatus) {
            // Cases fall through on purpose: starting from the current step, every later step's
            // header and body go to ReviewStatusNormal. For example scheduleStatus 3 runs cases 3
            // to 9, covering cityM, cityB, design, allB, construction, outsourcing and acceptance;
            // scheduleStatus 10 matches nothing here.
            case 1:
                new ReviewStatusNormal(mContext, countyIRelative, countyIContent);
            case 2:
                new ReviewStatusNormal(mContext, countyMRelative, countyMContent);
            case 3:
                new ReviewStatusNormal(mContext, cityMRelative, cityMContent);
            case 4:
                new ReviewStatusNormal(mContext, cityBRelative, cityBContent);
            case 5:
                // For steps before design, the design grid goes back to display mode, undoing
                // nothing from the switch above because case 6 there is not reached with these
                // values.
                designShowPictures.setVisibility(View.VISIBLE);
                designUploadPictures.setVisibility(View.GONE);
                new ReviewStatusNormal(mContext, designRelative, designContent);
            case 6:
                new ReviewStatusNormal(mContext, allBRelative, allBContent);
            case 7:
                new ReviewStatusNormal(mContext, constructionRelative, constructionContent);

                // Steps before 8 reset both construction and fiber grids to display mode; from
                // step 8 on this block is skipped, so the grids chosen for the sub-stage stay.
                constructionShowPictures.setVisibility(View.VISIBLE);
                constructionUploadPictures.setVisibility(View.GONE);
                fiberShowPictures.setVisibility(View.VISIBLE);
                fiberUploadPictures.setVisibility(View.GONE);

            case 8:
                new ReviewStatusNormal(mContext, outsourcingRelative, outsourcingContent);
            case 9:
                new ReviewStatusNormal(mContext, acceptanceRelative, acceptanceContent);
                // The acceptance grid is put in display mode for every step below 10.
                acceptanceShowPictures.setVisibility(View.VISIBLE);
                acceptanceUploadPictures.setVisibility(View.GONE);
                break;
        }

        /*  设计部上传相关设置  */
        // 上传图片选择
        designDataList.addLast(null);
        // The null appended above is the add tile: mItemClick opens the picture flow only for a
        // null item, and the upload loops stop at the first null.
        designAdapter = new UploadImageAdapter(this, designDataList);
        designUploadPictures.setAdapter(designAdapter);
        // new mItemClick(1) uses the inner class named mItemClick, not the field of the same name;
        // the number is the grid id that requestPermission stores and onActivityResult later
        // matches as a request code.
        designUploadPictures.setOnItemClickListener(new mItemClick(1));
        designUploadPictures.setOnItemLongClickListener(new mItemLongClick(1));

        // 上传文件
        designFileList.addLast(null);
        designFileAdapter = new UploadFileAdapter(this, designFileList);
        designUploadFiles.setAdapter(designFileAdapter);
        // Here mItemClick and mItemLongClick are the fields, which open the document chooser and
        // remove from designFileList.
        designUploadFiles.setOnItemClickListener(mItemClick);
        designUploadFiles.setOnItemLongClickListener(mItemLongClick);

        /*  施工部上传相关设置  */
        fiberDataList.addLast(null);
        // Grid id 2 is the fiber picture grid; onActivityResult adds request code 2 results to
        // fiberDataList.
        fiberAdapter = new UploadImageAdapter(this, fiberDataList);
        fiberUploadPictures.setAdapter(fiberAdapter);
        fiberUploadPictures.setOnItemClickListener(new mItemClick(2));
        fiberUploadPictures.setOnItemLongClickListener(new mItemLongClick(2));

        constructionDataList.addLast(null);
        // Grid id 3 is the construction picture grid.
        constructionAdapter = new UploadImageAdapter(this, constructionDataList);
        constructionUploadPictures.setAdapter(constructionAdapter);
        constructionUploadPictures.setOnItemClickListener(new mItemClick(3));
        constructionUploadPictures.setOnItemLongClickListener(new mItemLongClick(3));


        /* 验收资料上传相关设置 */
        acceptanceDataList.addLast(null);
        // Grid id 4 is the acceptance picture grid.
        acceptanceAdapter = new UploadImageAdapter(this, acceptanceDataList);
        acceptanceUploadPictures.setAdapter(acceptanceAdapter);
        acceptanceUploadPictures.setOnItemClickListener(new mItemClick(4));
        acceptanceUploadPictures.setOnItemLongClickListener(new mItemLongClick(4));
    }

    /**
     * Asks any app that can return an openable file of any type; the answer comes back to
     * onActivityResult under FILE_SELECT_CODE, and a device with no such app gets a toast instead.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Design step submit: derives status and reason, compresses each picked picture, collects the
     * picked documents and posts all of them with the port and ratio fields to countyReviewUrl.
     */
    public void sendAndUpload(final RadioButton reviewPass,final EditText reviewReasonText, LinkedList<String> dataList, LinkedList<String> fileList) {
        // If neither button is checked the status is still "0", the same as fail.
        if (reviewPass.isChecked()) {
            status = "1";
        } else {
            status = "0";
        }
        reviewReason = reviewReasonText.getText().toString().trim();
        // An empty opinion only shows a toast; no files are compressed and no request starts.
        if (reviewReason.isEmpty()) {
            Toast.makeText(mContext, "审核意见不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // mkdirs creates the folder on first use; the compressed pictures are written beside
            // it, as shown below.
            File sdCard = Environment.getExternalStorageDirectory();
            File homewideDir = new File(sdCard, "/HomeWide");
            homewideDir.mkdirs();

            // 压缩后存储路径
            File compressDir = new File(homewideDir, "compress");
            ArrayList<File> files = new ArrayList<>();
            // The loop stops at the trailing null. With two pictures picked the list is
            // [p1, p2, null], so i runs 0 and 1; a full grid of three has no null and sends all three.
            for (int i = 0; i < dataList.size() && dataList.get(i) != null; i++) {
                Log.e(TAG, "onClick: " + dataList.get(i));
                // Paths are built by plain concatenation, so picture 0 goes to
                // <sdcard>/HomeWide/compress0Pic.jpg; the names repeat for every submit, so index
                // 0 of any upload reuses the same file.
                String targetPath = compressDir.getPath() + String.valueOf(i) + "Pic.jpg";
                // Each path is passed to CompressImageUtils with 30 and the returned path is what
                // gets uploaded.
                String path = CompressImageUtils.compressImage(dataList.get(i), targetPath, 30);
                Log.e(TAG, "sendAndUpload: " + path);
                files.add(new File(path));
            }

            // Documents go up as they are, without compression, and stop at the add tile like the
            // pictures.
            ArrayList<File> myFiles = new ArrayList<>();
            for (int i = 0; i < fileList.size() && fileList.get(i) != null; i++) {
                Log.e(TAG, "onClick: " + fileList.get(i));
                myFiles.add(new File(fileList.get(i)));
            }
            // The progress bar must exist before the post starts, because upProgress writes into
            // progressDialog.
            showProDialog();
            // Sent as multipart with this activity as tag, so the dialog's cancel button can
            // cancel it; files1 carries pictures and files2 documents.
            OkGo.post(URLClass.countyReviewUrl)
                    .tag(this)
                    .isMultipart(true)
                    .params("newBuilderId", newBuilderId)
                    .params("diExamineStatus", status)
                    .params("diExamineReason", reviewReason)
                    .params("designPredictPort", designPort.getText().toString())
                    .params("withTheRatio", designPercent.getText().toString())
                    .params("token", token)
                    .addFileParams("files1", files)
                    .addFileParams("files2", myFiles)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e(TAG, "onSuccess: 成功");
                            // An expired token (tokenError) or a refused write comes here too, not to onError.
                            if (!s.contains("success")) {
                                // showResponse dismisses the progress bar itself, so returning
                                // here leaves no dialog up; chooseId 1 with false shows the
                                // failure dialog and keeps the screen open.
                                showResponse(s.equals("tokenError") ? 2 : 1, false);
                                return;
                            }
                            // On success the bar is dismissed, a toast is shown and the screen
                            // closes.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(mContext, "审核成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            Log.e(TAG, "onError: 失败！");
                            super.onError(call, response, e);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                           if(response != null && response.body().toString().equals("tokenError")){
                               Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                               Intent intent = new Intent(mContext, LoginActivity.class);
                               startActivity(intent);
                               SpUtils.putBoolean(mContext, "autoLogin", false);
                               finish();

                           }else {
                               Toast.makeText(mContext, "审核失败！", Toast.LENGTH_SHORT).show();
                           }
                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            super.upProgress(currentSize, totalSize, progress, networkSpeed);
                            // Progress arrives as a fraction, so 0.42 becomes 42 on a bar whose
                            // maximum showProDialog sets to 100.
                            progressDialog.setProgress((int) (progress * 100));
                            Log.e(TAG, "upProgress: " + progress);
                        }
                    });
        }
    }

    /**
     * Acceptance submit: the same status, reason and compression steps as sendAndUpload, but only
     * pictures are sent, under files5, with the acceptance status and reason names.
     */
    public void acceptanceUpload(final RadioButton reviewPass,final EditText reviewReasonText, LinkedList<String> dataList) {
        if (reviewPass.isChecked()) {
            status = "1";
        } else {
            status = "0";
        }
        reviewReason = reviewReasonText.getText().toString().trim();
        if (reviewReason.isEmpty()) {
            Toast.makeText(mContext, "审核意见不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            File sdCard = Environment.getExternalStorageDirectory();
            File homewideDir = new File(sdCard, "/HomeWide");
            homewideDir.mkdirs();

            // 压缩后存储路径
            File compressDir = new File(homewideDir, "compress");
            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < dataList.size() && dataList.get(i) != null; i++) {
                Log.e(TAG, "onClick: " + dataList.get(i));
                String targetPath = compressDir.getPath() + String.valueOf(i) + "Pic.jpg";
                String path = CompressImageUtils.compressImage(dataList.get(i), targetPath, 30);
                Log.e(TAG, "sendAndUpload: " + path);
                files.add(new File(path));
            }

            showProDialog();
            // The post carries newBuilderId, the acceptance status and reason, the token and the
            // compressed pictures.
            OkGo.post(URLClass.countyReviewUrl)
                    .tag(this)
                    .isMultipart(true)
                    .params("newBuilderId", newBuilderId)
                    .params("countyNDAcceptStatus", status)
                    .params("countyNDAcceptReason", reviewReason)
                    .params("token", token)
                    .addFileParams("files5", files)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e(TAG, "onSuccess: 成功");
                            // An expired token (tokenError) or a refused write comes here too, not to onError.
                            if (!s.contains("success")) {
                                showResponse(s.equals("tokenError") ? 2 : 1, false);
                                return;
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(mContext, "审核成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            Log.e(TAG, "onError: 失败！");
                            super.onError(call, response, e);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if(response != null && response.body().toString().equals("tokenError")){
                                Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                                SpUtils.putBoolean(mContext, "autoLogin", false);
                                finish();
                            }else {
                                Toast.makeText(mContext, "审核失败！", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            super.upProgress(currentSize, totalSize, progress, networkSpeed);
                            progressDialog.setProgress((int) (progress * 100));
                            Log.e(TAG, "upProgress: " + progress);
                        }
                    });
        }
    }

    /**
     * Fiber submit for sub-stage "2" of step 8; it sends no pass or fail and no opinion, and has
     * no empty-field check, so it always posts the four sCon strings and whatever pictures are
     * picked.
     */
    public void fiberUpload(LinkedList<String> dataList) {
        File sdCard = Environment.getExternalStorageDirectory();
        File homewideDir = new File(sdCard, "/HomeWide");
        homewideDir.mkdirs();

        // 压缩后存储路径
        File compressDir = new File(homewideDir, "compress");
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < dataList.size() && dataList.get(i) != null; i++) {
            Log.e(TAG, "onClick: " + dataList.get(i));
            String targetPath = compressDir.getPath() + String.valueOf(i) + "Pic.jpg";
            String path = CompressImageUtils.compressImage(dataList.get(i), targetPath, 30);
            Log.e(TAG, "sendAndUpload: " + path);
            files.add(new File(path));
        }

        showProDialog();
        // The sCon strings were set by the commit handler from the fiber fields right before this
        // call.
        OkGo.post(URLClass.countyReviewUrl)
                .tag(this)
                .isMultipart(true)
                .params("newBuilderId", newBuilderId)
                .params("buildStartDate2", sConStartTime)
                .params("buildPlanDate2", sConPlanTime)
                .params("buildStaus2", sConStatus)
                .params("build2PlanDate2", sConFinishTime)
                .params("token", token)
                .addFileParams("files4", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e(TAG, "onSuccess: 成功");
                        // An expired token (tokenError) or a refused write comes here too, not to onError.
                        if (!s.contains("success")) {
                            showResponse(s.equals("tokenError") ? 2 : 1, false);
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(mContext, "上传成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Log.e(TAG, "onError: 失败！");
                        super.onError(call, response, e);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if(response != null && response.body().toString().equals("tokenError")){
                            Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            SpUtils.putBoolean(mContext, "autoLogin", false);
                            finish();
                        }else {
                            Toast.makeText(mContext, "审核失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        progressDialog.setProgress((int) (progress * 100));
                        Log.e(TAG, "upProgress: " + progress);
                    }
                });
    }

    /**
     * Builds a new horizontal bar for each upload, non-cancelable by back, with a button that
     * cancels every request tagged with this activity.
     */
    public void showProDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMax(100);
        progressDialog.setTitle("上传中");
        progressDialog.setMessage("上传图片的完成百分比");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setButton("取消提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 请求以本 Activity 作为 tag 发出
                OkGo.getInstance().cancelTag(ReviewActivity.this);
            }
        });
        progressDialog.show();
    }


    /**
     * Plain opinion submit: status and reason are fixed on the main thread, then a worker thread
     * builds the request chosen by reviewPeople, runs it and reports through showResponse.
     */
    public void sendReview(final RadioButton reviewPass, final EditText reviewReasonText, final int reviewPeople) {
        if (reviewPass.isChecked()) {
            status = "1";
        } else {
            status = "0";
        }
        reviewReason = reviewReasonText.getText().toString().trim();
        if (reviewReason.isEmpty()) {
            Toast.makeText(mContext, "审核意见不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "sendReview:0 " + status);
            Log.e(TAG, "sendReview: reason" + reviewReason);
            // The spinner is cancelable by back (last argument true); cancelling it does not stop
            // the worker thread.
            progressDialog = ProgressDialog.show(mContext, "提交", "提交中，请等待...", false, true);
            // 网络请求通过子线程处理
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // An index with no case leaves call null; the resulting NullPointerException
                    // is caught by the outer catch and shows the failure dialog.
                    Call call = null;
                    // Each case passes newBuilderId, the token and either status and reason or the
                    // construction strings, so those fields must be set before the thread starts.
                    switch (reviewPeople) {
                        case 0: // 县移动部经理审批
                            call = NetWorkUtils.getInstance().countyMAReview(newBuilderId, status, reviewReason, token);
                            break;
                        case 1:// 县中心主任审批
                            call = NetWorkUtils.getInstance().countyIReview(newBuilderId, status, reviewReason, token);
                            break;
                        case 2:// 县经理审批
                            call = NetWorkUtils.getInstance().countyMReview(newBuilderId, status, reviewReason, token);

                            break;
                        case 3: // 市公司主创总师审业务部
                            call = NetWorkUtils.getInstance().cityMAReview(newBuilderId, status, reviewReason, token);

                            break;
                        case 4:// 市主创主任
                            call = NetWorkUtils.getInstance().cityBReview(newBuilderId, status, reviewReason, token);
                            break;
                        case 5:// 设计部上传审批设计资料
                            call = NetWorkUtils.getInstance().designReview(newBuilderId, status, reviewReason, token);
                            break;
                        case 6:// 省公司关于下放权限的修改
                            call = NetWorkUtils.getInstance().allBReview(newBuilderId, status, reviewReason, token);
                            break;
                        case 7:// 施工部上传详细施工性质和预计完成时间
                            call = NetWorkUtils.getInstance().constructionOneReview(newBuilderId, sConStartTime, sConPlanTime, sConStatus, sConFinishTime, token);
                            break;
                        case 8:
                            call = NetWorkUtils.getInstance().constructionTwoReview(newBuilderId, sConStartTime,sConStatus,sConPlanTime,  sConFinishTime, token);
                            break;
                        case 9:
                            call = NetWorkUtils.getInstance().constructionThreeReview(newBuilderId, sConDescription, sCompleteDescription, token);

                            break;
                        case 10:// 外包中心
                            call = NetWorkUtils.getInstance().outsourcingReview(newBuilderId, status, reviewReason, token);
                            break;
                        case 11:// 验收页面
                            call = NetWorkUtils.getInstance().acceptanceReview(newBuilderId, status, reviewReason, token);
                            break;
                    }
                    try {
                        Log.e(TAG, "run: "+call.toString() );
                        // execute is synchronous, which is why this runs on a separate thread;
                        // Android throws NetworkOnMainThreadException for network calls on the
                        // main thread.
                        Response response = call.execute();
                        String responseData = response.body().string();
                        // The raw body is compared before JSON parsing because an expired token
                        // comes back as the plain word tokenError, not as JSON.
                        if(responseData.equals("tokenError")){
                            showResponse(2,true);
                        }else {
                            Log.e(TAG, "run: 4-21" + responseData);
                            try {
                                //用 json对象来解析
                                JSONObject jsonObject = new JSONObject(responseData);
                                // Only "status" equal to "success" counts as success; any other
                                // value, a body that is not JSON or has no "status", and a failed
                                // request show the failure dialog.
                                String result = jsonObject.getString("status");
                                if (result.equals("success")) {
                                    showResponse(1,true);
                                } else {
                                    showResponse(1,false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showResponse(1, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showResponse(1, false);
                    }
                }
            }).start();
        }

    }

    /**
     * Called from the worker thread or an upload's answer. chooseId 1 shows the result dialog for
     * s. chooseId 2 handles an expired token by opening LoginActivity, clearing autoLogin and
     * closing this screen.
     */
    private void showResponse(final int chooseId,final Boolean s) {
        progressDialog.dismiss();
        // The dialogs, toasts and finish run inside runOnUiThread because sendReview reaches here
        // from its worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (chooseId) {
                    case 1:
                        ReviewResponse(s);
                        break;
                    case 2:
                        Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        SpUtils.putBoolean(mContext, "autoLogin", false);

                        finish();
                        break;
                }
            }
        });
    }


    /**
     * true shows a non-cancelable success dialog whose button finishes the screen; false shows a
     * failure dialog whose button does nothing else, so the user stays and can submit again.
     */
    private void ReviewResponse(Boolean s) {
        if (s) {
            final AlertDialog.Builder reasonDialog = new AlertDialog.Builder(mContext);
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
            final AlertDialog.Builder reasonDialog = new AlertDialog.Builder(mContext);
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

    /**
     * Copies the record into the form, sets newBuilderId and scheduleStatus, and fills each
     * earlier step's results; it runs before the token and display adapters exist.
     */
    private void setViewData(NewDataTable newDataTable) {
        newBuilderId = String.valueOf(newDataTable.getId());
        Log.e(TAG, "setViewData: "+newBuilderId );
        countyInfo.setText(newDataTable.getAllInfo().getCounty());
        areaInfo.setText(newDataTable.getAllInfo().getDistrict());
        townInfo.setText(newDataTable.getAllInfo().getTownship());
        // areaType "1" shows the town fields and hides the village block; any other value shows
        // the village fields and hides the town block.
        if (newDataTable.getAllInfo().getAreaType().equals("1")) {
            gridInfo.setText("城镇");
            villageRelative.setVisibility(View.GONE);
            villageContent.setVisibility(View.GONE);
            sceneTypeInfo.setText(newDataTable.getAllInfo().getSceneType());
            sceneNameInfo.setText(newDataTable.getAllInfo().getSceneDesignation());
            streetInfo.setText(newDataTable.getAllInfo().getAddressStreet());
            streetNumInfo.setText(newDataTable.getAllInfo().getAddressStreetNum());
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

        apPeople.setText(newDataTable.getCreateAppUser().getUserName());
        apTime.setText(newDataTable.getCreateAppDate());
        apReason.setText(newDataTable.getApplyReason());
        // Integer.valueOf throws NumberFormatException for text that is not a number. Each block
        // below fills one step once the record has passed it; for example scheduleStatus 4 fills
        // the first three county steps and leaves the city, design and later steps blank.
        scheduleStatus = Integer.valueOf(newDataTable.getScheduleStatus());
        /* 显示县移动部接口人相关审批内容 */
        if (scheduleStatus > 1) {
            countyMAPeople.setText(newDataTable.getCountyMDExamineUser().getUserName());
            countyMATime.setText(newDataTable.getCountyMDExamineDate());
            checkType(countyMAPass, countyMAFail, newDataTable.getCountyMDExamineStatus());
            countyMAReason.setText(newDataTable.getCountyMDExamineReason());
        }
        /* 显示县中心接口人相关审批内容 */
        if (scheduleStatus > 2) {
            countyIPeople.setText(newDataTable.getCountyNDExamineUser().getUserName());
            countyITime.setText(newDataTable.getCountyNDExamineDate());
            checkType(countyIPass, countyIFail, newDataTable.getCountyNDExamineStatus());
            countyIReason.setText(newDataTable.getCountyNDExamineReason());
        }
        /* 显示县主创经理相关审批内容 */
        if (scheduleStatus > 3) {
            countyMPeople.setText(newDataTable.getCountyMBExamineUser().getUserName());
            countyMTime.setText(newDataTable.getCountyMBExamineDate());
            checkType(countyMPass, countyMFail, newDataTable.getCountyMBExamineStatus());
            countyMReason.setText(newDataTable.getCountyMBExamineReason());
        }

        /* 显示市主创审业务部相关审批内容 */
        if (scheduleStatus > 4) {
            cityMAPeople.setText(newDataTable.getCityMDExamineUser().getUserName());
            cityMATime.setText(newDataTable.getCityMDExamineDate());
            checkType(cityMAPass, cityMAFail, newDataTable.getCityMDExamineStatus());
            cityMAReason.setText(newDataTable.getCityMDExamineReason());
        }

        /* 显示市经营主任相关审批内容 */
        if (scheduleStatus > 5) {
            cityBPeople.setText(newDataTable.getSdExamineUser().getUserName());
            cityBTime.setText(newDataTable.getSdExamineDate());
            checkType(cityBPass, cityBFail, newDataTable.getSdExamineStatus());
            cityBReason.setText(newDataTable.getSdExamineReason());
        }

        /* 显示设计部相关审批内容 */
        if (scheduleStatus > 6) {
            designPeople.setText(newDataTable.getDesignPaperUploadUser().getUserName());
            designTime.setText(newDataTable.getDiExamineDate());
            checkType(designPass, designFail, newDataTable.getDiExamineStatus());
            designPort.setText(newDataTable.getDesignPredictPort());
            designPercent.setText(newDataTable.getWithTheRatio());
            designReason.setText(newDataTable.getDiExamineReason());

            // Only the visibility is set here; the grid gets its URLs from loadShowPic in setView.
            designShowPictures.setVisibility(View.VISIBLE);
        }

        /* 省公司上传关于下放权限相关的审批记录 */
        if (scheduleStatus > 7) {
            allBPeople.setText(newDataTable.getSdExaminePaperUser().getUserName());
            allBTime.setText(newDataTable.getSdExaminePaperDate());
            checkType(allBPass, allBFail, newDataTable.getSdExaminePaperStatus());
            allBReason.setText(newDataTable.getSdExaminePaperReason());
        }

        /* 显示外包中心审批相关内容 */
        if (scheduleStatus > 9) {
            outsourcingPeople.setText(newDataTable.getMmExamineUser().getUserName());
            outsourcingTime.setText(newDataTable.getMmExamineDate());
            checkType(outsourcingPass, outsourcingFail, newDataTable.getMmExamineStatus());
            outsourcingReason.setText(newDataTable.getMmExamineReason());
        }
        /* 显示验收部审批 */
        if (scheduleStatus > 10) {
            checkType(acceptancePass, acceptanceFail, newDataTable.getCountyNDAcceptStatus());
            acceptancePeople.setText(newDataTable.getCountyNDAcceptUser().getUserName());
            acceptanceTime.setText(newDataTable.getCountyNDAcceptDate());
            acceptanceReason.setText(newDataTable.getCountyNDAcceptReason());

            acceptanceShowPictures.setVisibility(View.VISIBLE);

        }

    }

    /**
     * "1" checks pass, "0" checks fail, and any other text clears both, so a step without a stored
     * decision shows no choice.
     */
    private void checkType(RadioButton pass, RadioButton fail, String status) {
        if (status.equals("1")) {
            pass.setChecked(true);
            fail.setChecked(false);
        } else if (status.equals("0")) {
            pass.setChecked(false);
            fail.setChecked(true);
        } else {
            pass.setChecked(false);
            fail.setChecked(false);
        }
    }

    /**
     * The grid id is kept in a field because the answer arrives later in
     * onRequestPermissionsResult. Only permissions not yet granted are requested; INTERNET is a
     * normal permission granted at install, so in practice the list holds storage and camera.
     */
    public void requestPermission(int chooseId) {
        this.chooseId = chooseId;
        final String[] needPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.INTERNET
        };
        final List<String> requestPermissions = new ArrayList<>();
        for (int i = 0; i < needPermissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, needPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(needPermissions[i]);
            }
        }

        // The explanation dialog comes first; the system request is made only from its button.
        if (!requestPermissions.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("你需要开启以下权限").setMessage("访问存储空间, 读取媒体信息。\n访问网络，获取网络数据。\n使用相机，拍摄照片。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ReviewActivity.this, requestPermissions.toArray(new String[requestPermissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }
                    });

            builder.show();

        } else {
            // With everything already granted, the picture dialog opens at once for the stored
            // grid id.
            showPictureDailog(chooseId);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult; it differs from FILE_SELECT_CODE and the
     * picture codes 1 to 4.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 201;
    /** The grid whose add tile asked for the permissions; its picture dialog opens on the answer. */
    private int chooseId;


    /**
     * Click listener for picture grids, carrying its grid id; only the null add tile reacts, so
     * tapping a picked picture does nothing.
     */
    private class mItemClick implements AdapterView.OnItemClickListener {
        private int chooseId;

        private mItemClick(int chooseId) {
            this.chooseId = chooseId;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
            // getItemAtPosition returns the list entry, so null means the trailing add tile.
            if (parent.getItemAtPosition(position) == null) {
                requestPermission(chooseId);
            }
        }
    }

    /**
     * Long-press removal for picture grids; the add tile is ignored, so it can never be removed.
     */
    private class mItemLongClick implements AdapterView.OnItemLongClickListener {
        private int chooseId;

        private mItemLongClick(int chooseId) {
            this.chooseId = chooseId;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
            if (parent.getItemAtPosition(position) != null) {
                switch (chooseId) {
                    case 1:
                        // remove(Object) drops the first entry equal to the path, so with the same
                        // path picked twice one press removes one copy.
                        designDataList.remove(parent.getItemAtPosition(position));
                        designAdapter.update(designDataList);
                        break;
                    case 2:
                        fiberDataList.remove(parent.getItemAtPosition(position));
                        fiberAdapter.update(fiberDataList);
                        break;
                    case 3:
                        constructionDataList.remove(parent.getItemAtPosition(position));
                        constructionAdapter.update(constructionDataList);
                        break;
                    case 4:
                        acceptanceDataList.remove(parent.getItemAtPosition(position));
                        acceptanceAdapter.update(acceptanceDataList);
                        break;
                }
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * Document grid click: the null add tile opens the system file chooser, which needs no
     * permission dialog here.
     */
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) == null) {
                showFileChooser();
            }

        }
    };

    /**
     * Document grid long press removes the pressed path from designFileList and refreshes its
     * adapter; the add tile is left in place.
     */
    private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
            if (parent.getItemAtPosition(position) != null) {
                designFileList.remove(parent.getItemAtPosition(position));
                designFileAdapter.update(designFileList);
            }
            return true;
        }
    };

    /**
     * Projection used only to test whether the picked image's Uri can be queried through the
     * content resolver.
     */
    String[] proj = {MediaStore.Images.Media.DATA};

    /**
     * Two results arrive here: a document under FILE_SELECT_CODE, and pictures under codes 1 to 4,
     * matching the grid ids the item listeners pass on. Cancelled results are ignored; a
     * successful result with any other code computes a path but adds it nowhere.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == FILE_SELECT_CODE) {
            // The chooser returns a content Uri; FileUtils turns it into a file path, and a
            // URISyntaxException leaves the path null so nothing is added.
            Uri uri = data.getData();
            Log.e(TAG, "File Uri: " + uri.toString());
            // Get the path
            String path = null;
            try {
                path = FileUtils.getPath(this, uri);
                Log.e(TAG, "onActivityResult: " + path);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "File Path: " + path);
            // addFirst keeps the null tile last, so the upload loop that stops at it never sends it.
            if (path != null) {
                // 将选中的文件加入设计文件列表
                designFileList.addFirst(path);
                designFileAdapter.update(designFileList);
            }

        } else if (resultCode == RESULT_OK) {
            // A returned Uri means a gallery pick; no Uri means a camera shot, whose path is
            // mImagePath, inherited from ImageBaseActivity.
            String pathStr;
            if (data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                // 查询不到时改由 ImageUtils 解析 Uri
                Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);

                // A null cursor means the resolver could not query the Uri, so ImageUtils builds
                // another one from the intent; otherwise the cursor is only closed.
                if (cursor == null) {
                    selectedImage = ImageUtils.getUri(this, data);
                } else {
                    cursor.close();
                }


                pathStr = ImageUtils.getFilePathByFileUri(this, selectedImage);

            } else {
                pathStr = mImagePath;
            }
            // The request code picks the list, and addFirst keeps the add tile at the end; for
            // example code 2 puts the path at the head of fiberDataList.
            switch (requestCode) {
                case 1:
                    // 在设计图片列表中获取图片的路径
                    designDataList.addFirst(pathStr);
                    designAdapter.update(designDataList);
                    break;
                case 2:
                    // 在连接图片列表中获取图片路径
                    fiberDataList.addFirst(pathStr);
                    fiberAdapter.update(fiberDataList);
                    break;
                case 3:
                    // 在连接图片列表中获取图片路径
                    constructionDataList.addFirst(pathStr);
                    constructionAdapter.update(constructionDataList);
                    break;
                case 4:
                    acceptanceDataList.addFirst(pathStr);
                    acceptanceAdapter.update(acceptanceDataList);
                    break;
            }
        }
    }


    /**
     * Runs after the system permission request that requestPermission starts from its dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions != null && permissions.length != 0) {
            switch (requestCode) {
                case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                    // Results are paired by index into a map, so checks below can look permissions
                    // up by name.
                    Map<String, Integer> perms = new HashMap<>();
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // 未出现在结果中的权限在请求前已被授予
                    Integer storageResult = perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    Integer cameraResult = perms.get(Manifest.permission.CAMERA);
                    // A permission missing from the map counts as granted, since it was not
                    // requested; for example storage granted and camera denied opens the settings
                    // dialog, while storage granted with camera absent opens the picture dialog
                    // for chooseId.
                    if ((storageResult == null || storageResult == PackageManager.PERMISSION_GRANTED)
                            && (cameraResult == null || cameraResult == PackageManager.PERMISSION_GRANTED)) {
                        showPictureDailog(chooseId);
                    } else {
                        //  用户拒绝授权
                        new AlertDialog.Builder(mContext).setTitle("拒绝这些权限, 你将不能很好的使用")
                                .setMessage("访问存储空间, 读取媒体信息访问网络，获取网络数据。\n使用相机，拍摄照片。")
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            // An empty result, as when the request is interrupted, still opens the picture dialog
            // for the stored grid id.
            showPictureDailog(chooseId);
        }


    }

    /**
     * The toolbar's up arrow, enabled in setView, closes the screen without sending anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
