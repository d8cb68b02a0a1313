/*
 * Shows one broadband build record as a long form of approval steps and lets the user submit the
 * step that scheduleStatus marks as current. The record arrives as a NewDataTable in the launching
 * intent. onCreate binds the views, then initData fills the form from the record and reads the
 * login token, then setView sets up the current step's section and the sections of the steps after
 * it. A submit goes one of two ways: sendReview posts plain fields on a worker thread through
 * NetWorkUtils, while sendAndUpload, fiberUpload and acceptanceUpload compress the picked pictures
 * and send multipart requests through OkGo. Picked pictures and documents sit in linked lists that
 * end in a null add slot; the permission request, onActivityResult and long presses change them.
 * Every submit reports through showResponse or its own OkGo callbacks, which close the progress
 * dialog and then show the outcome or send the user back to login.
 */
package com.dalbelia.createbroadband.review;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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
import com.lzy.okgo.request.PostRequest;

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
 * Builds on ImageBaseActivity, which provides showPictureDailog and the mImagePath field that this
 * class reads after a picture is picked.
 */
public class AddReviewActivity extends ImageBaseActivity {

  /**
   * It differs from the picture request codes 1–4, so onActivityResult can tell file picks
   * apart.
   */
  private static final int FILE_SELECT_CODE = 202;

  /**
   * The request code passed to ActivityCompat.requestPermissions. onRequestPermissionsResult
   * handles only this code itself and passes any other code to the superclass.
   */
  private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 201;

  /** The grid whose add tile asked for the permissions; its picture dialog opens on the answer. */
  private int chooseId;

  private static String TAG = "ReviewActivity";

  /**
   * Copied once from URLClass.addReviewUrl when the class loads. sendReview posts to this copy,
   * while the three multipart uploads read URLClass.addReviewUrl directly.
   */
  private static String addUrl = URLClass.addReviewUrl;

  /**
   * The form key under which newBuilderId, the record id, goes into every request, on both the
   * plain path and the multipart path.
   */
  private static String idName = "supplementId";

  /*
   * 使用布局控件
   */
  private RelativeLayout apRelative;

  /**
   * Each review section is a trio: a RelativeLayout row, a header TextView, and a LinearLayout of
   * content. setView pairs every header with its content through a ReviewOnclickListener.
   */
  private TextView apButton;

  private LinearLayout apContent;

  private Toolbar toolbar;

  private RelativeLayout bottomNavigation;

  private Button btnCancel;

  private TextView toolbarTitle;

  private TextView toolbarSave;

  private Button btnCommit;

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

  private RelativeLayout countyMARelative;

  private TextView countyMAButton;

  private LinearLayout countyMAContent;

  private RelativeLayout cityMRelative;

  private TextView cityMButton;

  private LinearLayout cityMContent;

  private RelativeLayout cityBRelative;

  private TextView cityBButton;

  private LinearLayout cityBContent;

  /**
   * These fields show the record's location and size. setViewData fills them, and which of the
   * town or village group stays visible depends on the record's area type.
   */
  private EditText countyInfo;

  private EditText areaInfo;

  private EditText townInfo;

  private EditText gridInfo;

  private EditText sceneTypeInfo;

  private EditText sceneNameInfo;

  private EditText streetInfo;

  private EditText streetNumInfo;

  private EditText tfamilyInfo;

  private EditText tpeopleInfo;

  private EditText vfamilyInfo;

  private EditText vpeopleNumInfo;

  private EditText villageTypeInfo;

  private EditText villageNumInfo;

  private EditText villageInfo;

  /**
   * Each step has the same set of fields: people, time, a pass and a fail RadioButton, and a
   * reason. setViewData fills the fields of steps that are already past. On commit, the current
   * step's pass button and reason field are read.
   */
  private EditText apPeople;

  private EditText apTime;

  private EditText apReason;

  private EditText countyMAPeople;

  private EditText countyMATime;

  private RadioButton countyMAPass;

  private RadioButton countyMAFail;

  private EditText countyMAReason;

  private EditText countyIPeople;

  private EditText countyITime;

  private RadioButton countyIPass;

  private RadioButton countyIFail;

  private EditText countyIReason;

  private EditText countyMPeople;

  private EditText countyMTime;

  private RadioButton countyMPass;

  private RadioButton countyMFail;

  private EditText countyMReason;

  private EditText cityMAPeople;

  private EditText cityMATime;

  private RadioButton cityMAPass;

  private RadioButton cityMAFail;

  private EditText cityMAReason;

  private EditText cityBPeople;

  private EditText cityBTime;

  private RadioButton cityBPass;

  private RadioButton cityBFail;

  private EditText cityBReason;

  private EditText designPeople;

  private EditText designTime;

  private RadioButton designPass;

  private RadioButton designFail;

  private EditText designReason;

  private EditText allBPeople;

  private EditText allBTime;

  private RadioButton allBPass;

  private RadioButton allBFail;

  private EditText allBReason;

  private EditText outsourcingPeople;

  private EditText outsourcingTime;

  private RadioButton outsourcingPass;

  private RadioButton outsourcingFail;

  private EditText outsourcingReason;

  private EditText conStatus;

  private EditText conStartTime;

  private EditText conPlanTime;

  private EditText conFinishTime;

  /**
   * These are TextViews, not EditTexts, because setView attaches ChooseTimeOnclick to them when
   * buildSchedule is "2". The commit handler then copies their text into the sCon* fields.
   */
  private TextView fiberStartTime;

  private EditText fiberStatus;

  private TextView fiberStopTime;

  private TextView fiberFinishTime;

  /**
   * Read only when buildSchedule is "3". Their trimmed text becomes sConDescription and
   * sCompleteDescription for sendReview index 9.
   */
  private EditText conDescription;

  private EditText completeDescription;

  private RadioButton acceptancePass;

  private RadioButton acceptanceFail;

  private EditText acceptanceReason;

  /**
   * setViewData fills these from an earlier design step. They are enabled for editing only at
   * scheduleStatus 6, and their text is sent as designPredictPort and withTheRatio.
   */
  private EditText designPort;

  private EditText designPercent;

  /**
   * Each upload grid has a show grid of the same step (the GridView fields below). setView makes
   * exactly one of the two visible: the upload grid for the current step and the show grid for
   * later steps.
   */
  private MyImageGridView fiberUploadPictures;

  private MyImageGridView acceptanceUploadPictures;

  private MyImageGridView constructionUploadPictures;

    private MyImageGridView designUploadPictures;

    private MyFileGridView designUploadFiles;

  private EditText acceptancePeople;

  private EditText acceptanceTime;

  private Context mContext;

  /**
   * Taken from the stored User in initData. It is sent as the "token" parameter on every request.
   */
  private String token = "";

  /**
   * Parsed from the record in setViewData, and 0 when the intent has no extras. Both switches in
   * setView and the commit switch key on it, so at 0 no section is set up and commit does nothing.
   */
  private int scheduleStatus = 0;

  /**
   * "1" when the current step's pass button is checked, otherwise "0". A step with neither button
   * checked therefore sends "0". It is shared with the worker thread in sendReview.
   */
  private String status = "1";

  private String reviewReason = "";

    /**
     * The record id as a string, set in setViewData. It is empty until then, so requests rely on
     * setViewData having run first.
     */
    private String newBuilderId = "";

  /**
   * These four values are copied from the fiber TextViews by the commit handler just before
   * fiberUpload reads them. The order matters: calling fiberUpload without that copy would send
   * the previous or empty values.
   */
  private String sConStatus = "";

  private String sConStartTime = "";

  private String sConPlanTime = "";

  private String sConFinishTime = "";

  private String sConDescription = "";

  private String sCompleteDescription = "";

  private UploadImageAdapter constructionAdapter;

    private UploadImageAdapter acceptanceAdapter;

    private UploadImageAdapter designAdapter;

    private UploadImageAdapter fiberAdapter;

    /**
     * Local paths of picked design pictures, newest first, followed by one trailing null. Index 1
     * of mItemClick and mItemLongClick, and request code 1 in onActivityResult, act on this list.
     */
    private LinkedList<String> designDataList = new LinkedList<>();

    /**
     * Paths of picked documents for the design step, kept in the same newest-first, trailing-null
     * shape. Only the anonymous mItemClick and mItemLongClick fields and the FILE_SELECT_CODE
     * result change it.
     */
    private LinkedList<String> designFileList = new LinkedList<>();

    private LinkedList<String> constructionDataList = new LinkedList<>();

    private LinkedList<String> fiberDataList = new LinkedList<>();

    private LinkedList<String> acceptanceDataList = new LinkedList<>();

    /**
     * Set only inside setView's case 8. The commit handler reads it only when scheduleStatus is 8,
     * so it is always assigned by then.
     */
    private String buildSchedule;

    private UploadFileAdapter designFileAdapter;

  /**
   * Replaced on every submit, by showProDialog for uploads and by ProgressDialog.show in
   * sendReview. The callbacks and showResponse dismiss whichever dialog was created last.
   */
  private ProgressDialog progressDialog;

  /**
   * Read from the intent extra "newDataTable". setView dereferences it without a null check, so
   * the activity must be started with that extra.
   */
  private NewDataTable newDataTable;

  /**
   * Read-only picture grids. setView fills them through loadShowPic from the record's
   * comma-separated picture names.
   */
  private GridView designShowPictures;

  private GridView constructionShowPictures;

  private GridView fiberShowPictures;

  private GridView acceptanceShowPictures;

  private List<String> urlList;

  private ShowPicAdapter showPicAdapter;

    /**
     * One list and one ShowPicAdapter per show grid. They are created in initData and filled by
     * loadShowPic in setView.
     */
    private List<String> designUrlList;

  private ShowPicAdapter designPicAdapter;

  private List<String> constructionUrlList;

  private ShowPicAdapter constructionPicAdapter;

  private List<String> fiberUrlList;

  private ShowPicAdapter fiberPicAdapter;

  private List<String> acceptanceUrlList;

  private ShowPicAdapter acceptancePicAdapter;

  /**
   * The order is required: initData fills views that initView looked up, and setView reads
   * scheduleStatus and newDataTable, which initData sets.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_review);
    initView();
    initData();
    setView();
  }

  /**
   * Looks up every view once and also stores the activity as mContext for later dialogs, toasts
   * and intents.
   */
  private void initView() {
    mContext = this;
    apButton = findViewById(R.id.apButton);
    apContent = findViewById(R.id.apContent);

    toolbar = findViewById(R.id.toolbar);
    toolbarTitle = findViewById(R.id.toolbar_title);
    toolbarSave = findViewById(R.id.toolbar_save);

    apRelative = findViewById(R.id.apRelative);
    countyMRelative = findViewById(R.id.countyMRelative);
    countyMButton = findViewById(R.id.countyMButton);
    countyMContent = findViewById(R.id.countyMContent);
    countyIRelative = findViewById(R.id.countyIRelative);
    countyIButton = findViewById(R.id.countyIButton);
    countyIContent = findViewById(R.id.countyIContent);
      designUploadPictures = findViewById(R.id.design_upload_pictures);
      constructionUploadPictures = findViewById(R.id.construction_upload_pictures);
    bottomNavigation = findViewById(R.id.bottom_navigation);
    btnCancel = findViewById(R.id.btn_cancel);
    btnCommit = findViewById(R.id.btn_commit);
    countyMARelative = findViewById(R.id.countyMARelative);
    countyMAButton = findViewById(R.id.countyMAButton);
    countyMAContent = findViewById(R.id.countyMAContent);
    cityMRelative = findViewById(R.id.cityMRelative);
    cityMButton = findViewById(R.id.cityMButton);
    cityMContent = findViewById(R.id.cityMContent);
    cityBRelative = findViewById(R.id.cityBRelative);
    cityBButton = findViewById(R.id.cityBButton);
    cityBContent = findViewById(R.id.cityBContent);
    designRelative = findViewById(R.id.designRelative);
    designButton = findViewById(R.id.designButton);
    designContent = findViewById(R.id.designContent);
    allBRelative = findViewById(R.id.allBRelative);
    allBButton = findViewById(R.id.allBButton);
    allBContent = findViewById(R.id.allBContent);
    constructionRelative = findViewById(R.id.constructionRelative);
    constructionButton = findViewById(R.id.constructionButton);
    constructionContent = findViewById(R.id.constructionContent);
    outsourcingRelative = findViewById(R.id.outsourcingRelative);
    outsourcingButton = findViewById(R.id.outsourcingButton);
    outsourcingContent = findViewById(R.id.outsourcingContent);
    areaRelative = findViewById(R.id.areaRelative);
    areaButton = findViewById(R.id.areaButton);
    areaContent = findViewById(R.id.areaContent);
    townRelative = findViewById(R.id.townRelative);
    townButton = findViewById(R.id.townButton);
    townContent = findViewById(R.id.townContent);
    villageRelative = findViewById(R.id.villageRelative);
    villageButton = findViewById(R.id.villageButton);
    villageContent = findViewById(R.id.villageContent);
    //输入框
    countyInfo = findViewById(R.id.county_info);
    areaInfo = findViewById(R.id.area_info);
    townInfo = findViewById(R.id.town_info);
    gridInfo = findViewById(R.id.grid_info);
    sceneTypeInfo = findViewById(R.id.sceneType_info);
    sceneNameInfo = findViewById(R.id.sceneName_info);
    streetInfo = findViewById(R.id.street_info);
    streetNumInfo = findViewById(R.id.streetNum_info);
    tfamilyInfo = findViewById(R.id.tfamily_info);
    tpeopleInfo = findViewById(R.id.tpeople_info);

    villageInfo = findViewById(R.id.village_info);
    villageTypeInfo = findViewById(R.id.villageType_info);
    villageNumInfo = findViewById(R.id.villageNum_info);
    vfamilyInfo = findViewById(R.id.vfamily_info);
    vpeopleNumInfo = findViewById(R.id.vpeopleNum_info);
    //审核流程输入框
    apPeople = findViewById(R.id.ap_people);
    apTime = findViewById(R.id.ap_time);
    apReason = findViewById(R.id.ap_reason);
    countyMAPeople = findViewById(R.id.countyMA_people);
    countyMATime = findViewById(R.id.countyMA_time);
    countyMAPass = findViewById(R.id.countyMA_pass);
    countyMAFail = findViewById(R.id.countyMA_fail);
    countyMAReason = findViewById(R.id.countyMA_reason);
    countyIPeople = findViewById(R.id.countyI_people);
    countyITime = findViewById(R.id.countyI_time);
    countyIPass = findViewById(R.id.countyI_pass);
    countyIFail = findViewById(R.id.countyI_fail);
    countyIReason = findViewById(R.id.countyI_reason);
    countyMPeople = findViewById(R.id.countyM_people);
    countyMTime = findViewById(R.id.countyM_time);
    countyMPass = findViewById(R.id.countyM_pass);
    countyMFail = findViewById(R.id.countyM_fail);
    countyMReason = findViewById(R.id.countyM_reason);
    cityMAPeople = findViewById(R.id.cityMA_people);
    cityMATime = findViewById(R.id.cityMA_time);
    cityMAPass = findViewById(R.id.cityMA_pass);
    cityMAFail = findViewById(R.id.cityMA_fail);
    cityMAReason = findViewById(R.id.cityMA_reason);
    cityBPeople = findViewById(R.id.cityB_people);
    cityBTime = findViewById(R.id.cityB_time);
    cityBPass = findViewById(R.id.cityB_pass);
    cityBFail = findViewById(R.id.cityB_fail);
    cityBReason = findViewById(R.id.cityB_reason);
    designPeople = findViewById(R.id.design_people);
    designTime = findViewById(R.id.design_time);
    designPass = findViewById(R.id.design_pass);
    designFail = findViewById(R.id.design_fail);
    designReason = findViewById(R.id.design_reason);
    allBPeople = findViewById(R.id.allB_people);
    allBTime = findViewById(R.id.allB_time);
    allBPass = findViewById(R.id.allB_pass);
    allBFail = findViewById(R.id.allB_fail);
    allBReason = findViewById(R.id.allB_reason);
    outsourcingPeople = findViewById(R.id.outsourcing_people);
    outsourcingTime = findViewById(R.id.outsourcing_time);
    outsourcingPass = findViewById(R.id.outsourcing_pass);
    outsourcingFail = findViewById(R.id.outsourcing_fail);
    outsourcingReason = findViewById(R.id.outsourcing_reason);
    conStatus = findViewById(R.id.conStatus);
    conStartTime = findViewById(R.id.conStartTime);
    conPlanTime = findViewById(R.id.conPlanTime);
    conFinishTime = findViewById(R.id.conFinishTime);
      fiberStartTime = findViewById(R.id.fiberStartTime);
      fiberStatus = findViewById(R.id.fiberStatus);
      fiberStopTime = findViewById(R.id.fiberStopTime);
      fiberFinishTime = findViewById(R.id.fiberFinishTime);
    conDescription = findViewById(R.id.conDescription);
    completeDescription = findViewById(R.id.completeDescription);
    acceptanceRelative = findViewById(R.id.acceptanceRelative);
    acceptanceButton = findViewById(R.id.acceptanceButton);
    acceptanceContent = findViewById(R.id.acceptanceContent);
    acceptancePass = findViewById(R.id.acceptance_pass);
    acceptanceFail = findViewById(R.id.acceptance_fail);
    acceptanceReason = findViewById(R.id.acceptance_reason);
      designPort = findViewById(R.id.design_port);
      designPercent = findViewById(R.id.design_percent);
    fiberUploadPictures = findViewById(R.id.fiber_upload_pictures);
    acceptanceUploadPictures = findViewById(R.id.acceptance_upload_pictures);
      designUploadFiles = findViewById(R.id.design_upload_files);
    acceptancePeople = findViewById(R.id.acceptancePeople);
    acceptanceTime = findViewById(R.id.acceptance_time);
      designShowPictures = findViewById(R.id.design_show_pictures);
    constructionShowPictures = findViewById(R.id.construction_show_pictures);
      fiberShowPictures = findViewById(R.id.fiber_show_pictures);
      acceptanceShowPictures = findViewById(R.id.acceptance_show_pictures);
  }

  /**
   * setViewData runs first, while the four URL lists and picture adapters are created only
   * afterwards. That is fine because setView, not setViewData, is the first code to use them. The
   * token comes from SpUtils on every open.
   */
  private void initData() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      newDataTable = (NewDataTable) bundle.getSerializable("newDataTable");
      setViewData(newDataTable);
    }
    User user = SpUtils.getUser(mContext);
    token = user.getToken();
      designUrlList = new ArrayList<>();
      constructionUrlList = new ArrayList<>();
      fiberUrlList = new ArrayList<>();
      acceptanceUrlList = new ArrayList<>();
      designPicAdapter = new ShowPicAdapter(AddReviewActivity.this);
      constructionPicAdapter = new ShowPicAdapter(AddReviewActivity.this);
      fiberPicAdapter = new ShowPicAdapter(AddReviewActivity.this);
      acceptancePicAdapter = new ShowPicAdapter(AddReviewActivity.this);
  }

    /**
     * Splits a comma-separated list of picture names and prefixes each with URLClass.loadPicHome.
     * For example, "a.jpg,b.jpg" gives two URLs, loadPicHome+"a.jpg" and loadPicHome+"b.jpg".
     * String.split drops trailing empty parts, so "a.jpg," gives one. An empty string leaves the
     * list and the grid untouched, and url must not be null.
     */
    private void loadShowPic(String url, List<String> urlList, ShowPicAdapter adapter, GridView pictures) {
        Log.e(TAG, "loadShowPic: "+url);
        if (!url.isEmpty()) {
            urlList.clear();
            String[] lists = url.split(",");
            for (String list : lists) {
                urlList.add(URLClass.loadPicHome + list);
                Log.e(TAG, "loadShowPic: " + URLClass.loadPicHome + list);
            }
            adapter.setUrlList(urlList);
            pictures.setAdapter(adapter);
        }
    }

    /**
     * Builds the toolbar and the buttons, fills the show grids, and then runs two switches on
     * scheduleStatus. The first switch opens the current step for input. The second falls through
     * to set up every later step as read-only.
     */
    private void setView() {
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    toolbarTitle.setText("审核");
    toolbarSave.setVisibility(View.GONE);

    // Cancel closes the activity without sending anything.
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });

      // Each of the four calls fills one step's show grid. The design, fiber and acceptance grids
      // match the same-named lists, and the construction grid takes the record's BuildPics1.
      loadShowPic(newDataTable.getDesignLocalPics(), designUrlList, designPicAdapter, designShowPictures);

      loadShowPic(newDataTable.getBuildPics1(), constructionUrlList, constructionPicAdapter, constructionShowPictures);

      loadShowPic(newDataTable.getBuildPics2(), fiberUrlList, fiberPicAdapter, fiberShowPictures);

      loadShowPic(newDataTable.getUploadPic1(), acceptanceUrlList, acceptancePicAdapter, acceptanceShowPictures);

    // scheduleStatus 1 to 5 map to sendReview indices 0 to 4, and 7 maps to 6. Step 6 goes to
    // sendAndUpload, step 8 to fiberUpload or sendReview index 9, step 9 to index 10, and step 10
    // to acceptanceUpload. Any other value does nothing.
    btnCommit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        switch (scheduleStatus) {
          case 1:
            sendReview(countyMAPass, countyMAReason, 0);
            break;
          case 2:
            sendReview(countyIPass, countyIReason, 1);
            break;
          case 3:
            sendReview(countyMPass, countyMReason, 2);
            break;
          case 4:
            sendReview(cityMAPass, cityMAReason, 3);
            break;
          case 5:
            sendReview(cityBPass, cityBReason, 4);
            break;
          case 6:
            sendAndUpload(designPass, designReason, designDataList, designFileList);
            break;
          case 7:
            sendReview(allBPass, allBReason, 6);
            break;
          case 8:
            // Only buildSchedule "2" and "3" submit. For "1", setView has already shown a dialog
            // that closes the activity.
            if (buildSchedule.equals("2")) {
              sConStartTime = fiberStartTime.getText().toString().trim();
              sConStatus = fiberStatus.getText().toString().trim();
              sConPlanTime = fiberStopTime.getText().toString().trim();
              sConFinishTime = fiberFinishTime.getText().toString().trim();
              Log.e(TAG, "onClick: "
                  + sConStatus
                  + sConStartTime
                  + sConPlanTime
                  + sConFinishTime);
              // The sCon* fields are set just above this call, and fiberUpload reads them when it
              // builds its request.
              fiberUpload(fiberDataList);
            } else if (buildSchedule.equals("3")) {
              sConDescription = conDescription.getText().toString().trim();
              sCompleteDescription = completeDescription.getText().toString().trim();
              Log.e(TAG, "onClick: " + sConDescription + ";" + sCompleteDescription);
              // Passes allBPass and allBReason, but NetWorkUtils index 9 sends only the two
              // descriptions, so status and reviewReason are set and then not sent.
              sendReview(allBPass, allBReason, 9);
            }
            break;
          case 9:
            sendReview(outsourcingPass, outsourcingReason, 10);
            break;
          case 10:
            acceptanceUpload(acceptancePass, acceptanceReason, acceptanceDataList);
            break;
        }
      }
    });

    // Every section header, including the read-only location sections, gets its own
    // ReviewOnclickListener with its content layout.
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
      // Opens only the current step. Each ReviewStatusNormal gets that step's row, content, pass
      // and fail buttons and reason field, and the object is not kept. Step 6 also swaps the
      // design grids and enables the port and ratio fields.
      switch (scheduleStatus) {
          case 1://县移建审核
              new ReviewStatusNormal(
                      mContext, countyMARelative, countyMAContent, countyMAPass, countyMAFail, countyMAReason);
              break;
          case 2://县网申审核
              new ReviewStatusNormal(
                      mContext, countyIRelative, countyIContent, countyIPass, countyIFail, countyIReason);
              break;
          case 3://县移维审核
              new ReviewStatusNormal(
                      mContext, countyMRelative, countyMContent, countyMPass, countyMFail, countyMReason);
              break;
          case 4://市移建审核
              new ReviewStatusNormal(
                      mContext, cityMRelative, cityMContent, cityMAPass, cityMAFail, cityMAReason);
              break;
          case 5://市宽带管理员审批
              new ReviewStatusNormal(
                      mContext, cityBRelative, cityBContent, cityBPass, cityBFail, cityBReason);
              break;
          case 6://设计审核
              designShowPictures.setVisibility(View.GONE);
              designUploadPictures.setVisibility(View.VISIBLE);
              new ReviewStatusNormal(
                      mContext, designRelative, designContent, designPass, designFail, designReason);
              designPort.setEnabled(true);
              designPercent.setEnabled(true);
              break;
          case 7://所有宽带审批
              new ReviewStatusNormal(
                      mContext, allBRelative, allBContent, allBPass, allBFail, allBReason);
              break;
          case 8://施工信息录入
              // buildSchedule decides which construction stage is open. "1" shows a dialog, "2"
              // opens the fiber fields and picture grid, and "3" opens the two description fields.
              // Any other value opens nothing.
              buildSchedule = newDataTable.getBuildSchedule();
              if (buildSchedule.equals("1")) {
                  new ReviewStatusNormal(
                          mContext, constructionRelative, constructionContent, null);
                  // The dialog cannot be cancelled, and its only button finishes the activity. The
                  // grid swap below runs anyway, because show() does not block.
                  AlertDialog.Builder dialog = new AlertDialog.Builder(AddReviewActivity.this);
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
                  new ReviewStatusNormal(
                          mContext, constructionRelative, constructionContent, null);
                  fiberStartTime.setEnabled(true);
                  fiberStartTime.setOnClickListener(new ChooseTimeOnclick(AddReviewActivity.this, fiberStartTime));
                  fiberStatus.setEnabled(true);
                  fiberStopTime.setEnabled(true);
                  fiberStopTime.setOnClickListener(new ChooseTimeOnclick(AddReviewActivity.this, fiberStopTime));
                  fiberFinishTime.setEnabled(true);
                  fiberFinishTime.setOnClickListener(new ChooseTimeOnclick(AddReviewActivity.this, fiberFinishTime));
                  fiberShowPictures.setVisibility(View.GONE);
                  fiberUploadPictures.setVisibility(View.VISIBLE);
              } else if (buildSchedule.equals("3")) {
                  new ReviewStatusNormal(
                          mContext, constructionRelative, constructionContent, null);
                  new ReviewStatusNormal(
                          mContext, conDescription);
                  new ReviewStatusNormal(mContext, completeDescription);
              }
              break;
          case 9://省外包审批
              new ReviewStatusNormal(
                      mContext, outsourcingRelative, outsourcingContent, outsourcingPass, outsourcingFail, outsourcingReason);
              break;
          case 10://县验收
              new ReviewStatusNormal(
                      mContext, acceptanceRelative, acceptanceContent, acceptancePass, acceptanceFail, acceptanceReason);
              acceptanceShowPictures.setVisibility(View.GONE);
              acceptanceUploadPictures.setVisibility(View.VISIBLE);
              break;
      }

    // 后续步骤依次贯穿执行
    switch (scheduleStatus) {
      // The cases have no break on purpose: status N runs case N to the end, and case k sets up
      // the section of step k+1. For example, status 3 sets up the sections of steps 4 to 10 from
      // cityM to acceptance. At status 10 no case matches, and nothing runs.
      case 1:
        new ReviewStatusNormal(
                mContext, countyIRelative, countyIContent);
      case 2:
        new ReviewStatusNormal(
                mContext, countyMRelative, countyMContent);
      case 3:
        new ReviewStatusNormal(
                mContext, cityMRelative, cityMContent);
      case 4:
        new ReviewStatusNormal(
                mContext, cityBRelative, cityBContent);
      case 5:
          // Reached for status 5 and below, so the design grids show pictures only. At status 6
          // this case is skipped, and the upload grid set by the first switch stays visible.
          designShowPictures.setVisibility(View.VISIBLE);
          designUploadPictures.setVisibility(View.GONE);
        new ReviewStatusNormal(
                mContext, designRelative, designContent);
      case 6:
        new ReviewStatusNormal(
                mContext, allBRelative, allBContent);
      case 7:
        new ReviewStatusNormal(
                mContext, constructionRelative, constructionContent);
          // Reached for status 7 and below, turning both construction and fiber grids to
          // show-only. At status 8 the first switch's choice for the current stage is left as it
          // is.
          constructionShowPictures.setVisibility(View.VISIBLE);
          constructionUploadPictures.setVisibility(View.GONE);
          fiberShowPictures.setVisibility(View.VISIBLE);
          fiberUploadPictures.setVisibility(View.GONE);
      case 8:
        new ReviewStatusNormal(
                mContext, outsourcingRelative, outsourcingContent);
      case 9:
        new ReviewStatusNormal(
                mContext, acceptanceRelative, acceptanceContent);
          // Reached for status 9 and below. At status 10 the first switch has already made the
          // acceptance upload grid visible.
          acceptanceShowPictures.setVisibility(View.VISIBLE);
          acceptanceUploadPictures.setVisibility(View.GONE);
    }

      // Every upload list keeps one null as its last element until it holds three. The upload
      // loops stop at it. New picks are inserted with addFirst so it stays last. The click and
      // long-click handlers treat a null item as the add slot, not as a file.
      designDataList
          .addLast(null); //末尾的 null 作为添加按钮占位
      // The adapter receives the same list object that the click handlers and onActivityResult
      // change, and update() is called after each change.
      designAdapter = new UploadImageAdapter(AddReviewActivity.this, designDataList);
      designUploadPictures.setAdapter(designAdapter);
      designUploadPictures.setOnItemClickListener(new mItemClick(1));
      designUploadPictures.setOnItemLongClickListener(new mItemLongClick(1));


      // The design documents grid uses the anonymous field listeners declared below, not the
      // id-based mItemClick and mItemLongClick classes. A tap on the add slot opens the file
      // chooser instead of the picture dialog.
      designFileList.addLast(null);
      designFileAdapter = new UploadFileAdapter(AddReviewActivity.this, designFileList);
      designUploadFiles.setAdapter(designFileAdapter);//设置GridView 的适配器
      designUploadFiles.setOnItemClickListener(mItemClick);
      designUploadFiles.setOnItemLongClickListener(mItemLongClick);

      // Ids 2, 3 and 4 tie the fiber, construction and acceptance grids to their lists in
      // mItemLongClick and to the request codes in onActivityResult.
      fiberDataList.addLast(null);
      fiberAdapter = new UploadImageAdapter(AddReviewActivity.this, fiberDataList);
      fiberUploadPictures.setAdapter(fiberAdapter);
      fiberUploadPictures.setOnItemClickListener(new mItemClick(2));
      fiberUploadPictures.setOnItemLongClickListener(new mItemLongClick(2));

      constructionDataList.addLast(null);
      constructionAdapter = new UploadImageAdapter(AddReviewActivity.this, constructionDataList);
      constructionUploadPictures.setAdapter(constructionAdapter);
      constructionUploadPictures.setOnItemClickListener(new mItemClick(3));
      constructionUploadPictures.setOnItemLongClickListener(new mItemLongClick(3));

      acceptanceDataList.addLast(null);
      acceptanceAdapter = new UploadImageAdapter(AddReviewActivity.this, acceptanceDataList);
      acceptanceUploadPictures.setAdapter(acceptanceAdapter);
      acceptanceUploadPictures.setOnItemClickListener(new mItemClick(4));
      acceptanceUploadPictures.setOnItemLongClickListener(new mItemLongClick(4));

  }

    // 点击文件监听事件，选择文件
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

        // Only the trailing null add slot reacts to a tap. Taps on real documents are ignored.
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) == null) {
                showFileChooser();
            }
        }
    };

    /**
     * Removes the pressed document by value. With two equal paths, the first one is removed, which
     * leaves the same contents either way. Returning true consumes the press so that no click
     * follows it.
     */
    private AdapterView.OnItemLongClickListener mItemLongClick
            = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) != null) {
                designFileList.remove(parent.getItemAtPosition(position));
                designFileAdapter.update(designFileList);
            }
            return true;
        }
    };

    /**
     * Records which picture grid was tapped: 1 design, 2 fiber, 3 construction, 4 acceptance. A
     * tap on the add slot goes to requestPermission with that id.
     */
    private class mItemClick implements AdapterView.OnItemClickListener {
        private int chooseId;

        private mItemClick(int id) {
            this.chooseId = id;
        }

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) == null) {
                requestPermission(chooseId);
            }
        }
    }

    /**
     * Removes a pressed picture from the list that matches its id and refreshes that grid's
     * adapter. The null add slot cannot be removed because of the check below.
     */
    private class mItemLongClick implements AdapterView.OnItemLongClickListener {
        private int chooseId;

        private mItemLongClick(int id) {
            this.chooseId = id;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) != null) {

                switch (chooseId) {
                    case 1:
                        // LinkedList.remove(Object) removes the first equal path, so picking the
                        // same picture twice and long-pressing either copy removes one of them.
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
            // Consumed in every case, including the add slot, so a long press never also fires
            // onItemClick.
            return true;
        }
    }

    /**
     * The projection for the content query in onActivityResult. It asks for the media DATA column
     * only to test whether the picked URI can be queried at all.
     */
    String[] proj = { MediaStore.Images.Media.DATA};

    //选择文件
    private void showFileChooser() {
        // Asks for any openable file of any MIME type through a system chooser. The result comes
        // back under FILE_SELECT_CODE. If no app can handle the intent, a toast is shown instead.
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
   * Submits the design step in one multipart POST. It carries the pass flag, the reason, the port
   * and ratio text, compressed pictures as files1 and the picked documents unchanged as files2.
   * The progress dialog follows upload progress, and success closes the activity.
   */
  public void sendAndUpload(final RadioButton pass, final EditText reason, LinkedList<String> dataList, final LinkedList<String> fileList) {
      if (pass.isChecked()) {
          status = "1";
      } else {
          status = "0";
      }
      reviewReason = reason.getText().toString().trim();
      //图片压缩
      File sdCardDir = Environment.getExternalStorageDirectory();
      // Creates the HomeWide folder on external storage if it is missing. mkdirs returns false
      // without throwing when the folder already exists.
      File dirFile = new File(sdCardDir, "/HomeWide");
      dirFile.mkdirs();
      File dirPath = new File(dirFile, "compress");
      ArrayList<File> files = new ArrayList<>();
      // The loop stops at the trailing null add slot. When only that slot remains the loop runs
      // zero times and files1 is sent empty.
      for (int i = 0; i < dataList.size() && dataList.get(i) != null; i++) {
          Log.e(TAG, "onClick: " + dataList.get(i));
          // dirPath's path has no trailing separator, so the index joins the file name. Index 0
          // gives "<external>/HomeWide/compress0Pic.jpg" inside HomeWide. Every submit restarts at
          // 0, so the files of the previous submit are overwritten.
          String dirPathName = dirPath.getPath() + String.valueOf(i) + "Pic.jpg";
          String targetPath = CompressImageUtils.compressImage(dataList.get(i), dirPathName, 30);
          Log.e(TAG, "sendAndUpload: " + targetPath);
          files.add(new File(targetPath));
      }
      //file上传
      ArrayList<File> myFiles = new ArrayList<>();

      // Document paths are sent as picked, without compression, again up to the null add slot.
      for (int i = 0; i < fileList.size() && fileList.get(i) != null; i++) {
          Log.e(TAG, "onClick: " + fileList.get(i));
          myFiles.add(new File(fileList.get(i)));
      }

      // The dialog must exist before execute, because upProgress writes to progressDialog without
      // a null check.
      showProDialog();
      // tag(this) lets the dialog's cancel button abort this request through OkGo.cancelTag. The
      // multipart flag keeps the text fields and the two file lists in one form body.
      PostRequest postRequest =
              OkGo.post(URLClass.addReviewUrl)
                      .tag(this)
                      .isMultipart(true)
                      .params(idName, newBuilderId, false)
                      .params("diExamineStatus", status, false)
                      .params("diExamineReason", reviewReason, false)
                      .params("designPredictPort", designPort.getText().toString(), false)
                      .params("withTheRatio", designPercent.getText().toString(), false)
                      .params("token", token, false)
                      .addFileParams("files1",files)
                      .addFileParams("files2",myFiles);
      // All three callbacks end on the dialog. onSuccess either dismisses it and finishes, or
      // hands off to showResponse, which dismisses it. onError dismisses it before choosing its
      // message.
      postRequest.execute(new StringCallback() {
          @Override
          public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
              Log.e(TAG, "onSuccess: 成功");
              // An expired token (tokenError) or a refused write comes here too, not to onError.
              if (!s.contains("success")) {
                  showResponse(s.equals("tokenError") ? 2 : 1, false);
                  return;
              }
              // Reached when the body contains the text "success" anywhere. The activity finishes
              // right after the toast.
              Toast.makeText(mContext,"提交成功！",Toast.LENGTH_SHORT).show();
              if (progressDialog != null) {
                  progressDialog.dismiss();
              }
              finish();
          }

          @Override
          public void onError(okhttp3.Call call, okhttp3.Response response, Exception e) {
              Log.e(TAG, "onError: 失败！");
              super.onError(call, response, e);
              if (progressDialog != null) {
                  progressDialog.dismiss();
              }
              if (response != null && response.body().toString().equals("tokenError")) {
                  Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                  Intent intent = new Intent(mContext, LoginActivity.class);
                  startActivity(intent);
                  SpUtils.putBoolean(mContext, "autoLogin", false);
                  finish();
              } else {
                  Toast.makeText(mContext,"审核失败！",Toast.LENGTH_SHORT).show();
              }

          }

          @Override
          public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
              super.upProgress(currentSize, totalSize, progress, networkSpeed);
              // progress runs from 0 to 1 and is scaled to the dialog's maximum of 100. For
              // example, 0.456 becomes 45, since the int cast truncates.
              progressDialog.setProgress((int) (progress*100));
              Log.e(TAG, "upProgress: " + progress);
          }
      });
  }

    /**
     * The acceptance step (scheduleStatus 10), built like sendAndUpload but with pictures only. It
     * sends countyNDAcceptStatus, countyNDAcceptReason and the compressed pictures as files5.
     */
    public void acceptanceUpload(final RadioButton pass, final EditText reason, LinkedList<String> dataList) {
        if (pass.isChecked()) {
            status = "1";
        } else {
            status = "0";
        }
        reviewReason = reason.getText().toString().trim();
        //图片压缩
        File sdCardDir = Environment.getExternalStorageDirectory();
        File dirFile = new File(sdCardDir, "/HomeWide");
        dirFile.mkdirs();
        File dirPath = new File(dirFile, "compress");
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < dataList.size() && dataList.get(i) != null; i++) {
            Log.e(TAG, "onClick: " + dataList.get(i));
            String dirPathName = dirPath.getPath() + String.valueOf(i) + "Pic.jpg";
            String targetPath = CompressImageUtils.compressImage(dataList.get(i), dirPathName, 30);
            Log.e(TAG, "sendAndUpload: " + targetPath);
            files.add(new File(targetPath));
        }

        showProDialog();
        // This request uses the same tag, so the progress dialog's cancel button stops it as well.
        PostRequest postRequest =
                OkGo.post(URLClass.addReviewUrl)
                        .tag(this)
                        .isMultipart(true)
                        .params(idName, newBuilderId, false)
                        .params("countyNDAcceptStatus", status, false)
                        .params("countyNDAcceptReason", reviewReason, false)
                        .params("token", token, false)
                        .addFileParams("files5",files);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                Log.e(TAG, "onSuccess: 成功");
                // An expired token (tokenError) or a refused write comes here too, not to onError.
                if (!s.contains("success")) {
                    showResponse(s.equals("tokenError") ? 2 : 1, false);
                    return;
                }
                Toast.makeText(mContext,"提交成功！",Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onError(okhttp3.Call call, okhttp3.Response response, Exception e) {
                Log.e(TAG, "onError: 失败！");
                super.onError(call, response, e);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response != null && response.body().toString().equals("tokenError")) {
                    Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    SpUtils.putBoolean(mContext, "autoLogin", false);
                    finish();
                } else {
                    Toast.makeText(mContext,"审核失败！",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                progressDialog.setProgress((int) (progress*100));
                Log.e(TAG, "upProgress: " + progress);
            }
        });
    }

  /**
   * The second construction stage. It compresses the fiber pictures into files4 and sends the four
   * sCon* values captured by the commit handler as buildStartDate2, buildPlanDate2, buildStaus2
   * and build2PlanDate2.
   */
  public void fiberUpload(LinkedList<String> dataList) {
    //图片压缩
    File sdCardDir = Environment.getExternalStorageDirectory();
    File dirFile = new File(sdCardDir, "/HomeWide");
    dirFile.mkdirs();
    File dirPath = new File(dirFile, "compress");
    ArrayList<File> files = new ArrayList<>();
    for (int i = 0; i < dataList.size() && dataList.get(i) != null; i++) {
      Log.e(TAG, "onClick: " + dataList.get(i));
      String dirPathName = dirPath.getPath() + String.valueOf(i) + "Pic.jpg";
      String targetPath = CompressImageUtils.compressImage(dataList.get(i), dirPathName, 30);
      Log.e(TAG, "sendAndUpload: " + targetPath);
      files.add(new File(targetPath));
    }

    showProDialog();
    // The pass/fail status and the reason are not part of this request. Only dates, state text,
    // the record id and the token go with the pictures.
    PostRequest postRequest =
        OkGo.post(URLClass.addReviewUrl)
            .tag(this)
            .isMultipart(true)
            .params(idName, newBuilderId, false)
            .params("buildStartDate2", sConStartTime, false)
            .params("buildPlanDate2", sConPlanTime, false)
            .params("buildStaus2", sConStatus, false)
            .params("build2PlanDate2", sConFinishTime, false)
            .params("token", token, false)
            .addFileParams("files4",files);
    postRequest.execute(new StringCallback() {
      @Override
      public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
        Log.e(TAG, "onSuccess: 成功");
        // An expired token (tokenError) or a refused write comes here too, not to onError.
        if (!s.contains("success")) {
          showResponse(s.equals("tokenError") ? 2 : 1, false);
          return;
        }
        // The success toast differs from the other two uploads, but the flow is the same: dismiss
        // the dialog and finish.
        Toast.makeText(mContext,"上传成功！",Toast.LENGTH_SHORT).show();
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        finish();
      }

      @Override
      public void onError(okhttp3.Call call, okhttp3.Response response, Exception e) {
        Log.e(TAG, "onError: 失败！");
        super.onError(call, response, e);
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        if (response != null && response.body().toString().equals("tokenError")) {
          Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
          Intent intent = new Intent(mContext, LoginActivity.class);
          startActivity(intent);
          SpUtils.putBoolean(mContext, "autoLogin", false);
          finish();
        } else {
          Toast.makeText(mContext,"审核失败！",Toast.LENGTH_SHORT).show();
        }

      }

      @Override
      public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        super.upProgress(currentSize, totalSize, progress, networkSpeed);
        progressDialog.setProgress((int) (progress*100));
        Log.e(TAG, "upProgress: " + progress);
      }
    });
  }

  /**
   * Builds a fresh determinate horizontal dialog from 0 to 100 that back press cannot close. It is
   * stored in progressDialog so that the callbacks and showResponse can update and dismiss it.
   */
  public void showProDialog() {
    progressDialog = new ProgressDialog(mContext);
    progressDialog.setMax(100);
    progressDialog.setTitle("上传中");
    progressDialog.setMessage("上传图片的完成百分比");
    progressDialog.setCancelable(false);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setIndeterminate(false);
    // Cancels every OkGo request tagged with this activity. This matches the three multipart
    // uploads but not sendReview, which goes through NetWorkUtils.
    progressDialog.setButton("取消提交", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        OkGo.getInstance().cancelTag(AddReviewActivity.this);
      }
    });
    progressDialog.show();
  }

  //仅仅提交内容接收到返回结果
  public void sendReview(final RadioButton pass, final EditText reason, final int
      reviewPeople) {
    // Submits a step without files. The flag and reason are read on the UI thread into the shared
    // fields, then a worker thread builds the NetWorkUtils call chosen by reviewPeople and reports
    // through showResponse.
    if (pass.isChecked()) {
      status = "1";
    } else {
      status = "0";
    }
    reviewReason = reason.getText().toString().trim();
    Log.e(TAG, "sendReview:0 " + status);
    Log.e(TAG, "sendReview: reason" + reviewReason);
    // The dialog is indeterminate and cancellable. Cancelling it only closes the dialog, and the
    // worker thread keeps running.
    progressDialog = ProgressDialog.show(mContext, "提交", "提交中，请等待...", false, true);
    //请求
    new Thread(new Runnable() {
      @Override
      public void run() {
        // An index with no case leaves call null. call.toString() then throws inside the outer
        // try, and the failure dialog is shown.
        Call call = null;
        // Indices 0 to 6 and 10 to 11 send status and reason. Index 7 and 8 send the four sCon*
        // dates and states, in different argument orders, and index 9 sends the two descriptions.
        switch (reviewPeople) {
          case 0:
            call = NetWorkUtils.getInstance().countyMAReview(addUrl, idName, newBuilderId, status,
                reviewReason, token);
            break;
          case 1:
            call = NetWorkUtils.getInstance().countyIReview(addUrl, idName, newBuilderId, status,
                reviewReason, token);
            break;
          case 2:
            call = NetWorkUtils.getInstance().countyMReview(addUrl, idName, newBuilderId, status,
                reviewReason, token);
            break;
          case 3:
            call = NetWorkUtils.getInstance().cityMAReview(addUrl, idName, newBuilderId, status,
                reviewReason, token);
            break;
          case 4:
            call = NetWorkUtils.getInstance().cityBReview(addUrl, idName, newBuilderId, status,
                reviewReason, token);
            break;
          case 5:
            call = NetWorkUtils.getInstance().designReview(addUrl, idName, newBuilderId, status,
                reviewReason, token);
            break;
          case 6:
            call = NetWorkUtils.getInstance().allBReview(addUrl, idName, newBuilderId, status,
                reviewReason, token);
            break;
          case 7:
            call = NetWorkUtils.getInstance().constructionOneReview(addUrl, idName, newBuilderId,
                sConStartTime, sConPlanTime, sConStatus, sConFinishTime, token);
            break;
          case 8:
            call = NetWorkUtils.getInstance().constructionTwoReview(addUrl, idName, newBuilderId,
                sConStartTime, sConStatus, sConPlanTime, sConFinishTime, token);
            break;
          case 9:
            call = NetWorkUtils.getInstance().constructionThreeReview(addUrl, idName, newBuilderId,
                sConDescription, sCompleteDescription, token);
            break;
          case 10:
            call = NetWorkUtils.getInstance().outsourcingReview(addUrl, idName, newBuilderId,
                status, reviewReason, token);
            break;
          case 11:
            call = NetWorkUtils.getInstance().acceptanceReview(addUrl, idName, newBuilderId,
                status, reviewReason, token);
            break;
        }
        //返回提示信息
        try {
          Log.e(TAG, "run: " + call.toString());
          // OkHttp's Call.execute blocks until the response arrives, which is why the whole
          // request runs on this new thread and not on the UI thread.
          Response response = call.execute();

          // The body can be read only once, so it is kept as a string for both the tokenError test
          // and the JSON parse.
          String responseData = response.body().string();
          // A plain tokenError body is checked before JSON parsing. Otherwise only a "status" of
          // "success" counts as success; any other value, a body that is not JSON and a failed
          // request show the failure dialog.
          if (responseData.equals("tokenError")) {
            showResponse(2, true);
          } else {
            try {
              JSONObject jsonObject = new JSONObject(responseData);
              String statusResponse = jsonObject.getString("status");
              if (statusResponse.equals("success")) {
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
          showResponse(1, false);
        }
      }
    }).start();
  }

  //以下是接收返回提醒

  private void showResponse(final int chooseId, final Boolean s) {

    // Called both from sendReview's worker thread and from OkGo callbacks. The chooseId parameter
    // is the kind of outcome, 1 for a review result and 2 for an expired token, and has nothing to
    // do with the field of the same name.
    progressDialog.dismiss();
    // Dialogs, toasts and starting an activity need the UI thread, and the sendReview worker
    // thread cannot run them itself.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        switch (chooseId) {
          case 1:
            ReviewResponse(s);
            break;
          // Switches off automatic login in SpUtils before finishing, so the login screen asks for
          // credentials again.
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
   * On success, the dialog's button finishes the activity. On failure, the button only closes the
   * dialog, so the form stays open for another submit.
   */
  private void ReviewResponse(Boolean s) {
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

  /**
   * Copies the record into the form. The location group depends on the area type. Each earlier
   * step's people, time, pass or fail and reason are filled only when scheduleStatus has passed
   * that step.
   */
  private void setViewData(NewDataTable newDataTable) {
    newBuilderId = String.valueOf(newDataTable.getId());
      Log.e(TAG, "setViewData: " + newBuilderId);
    countyInfo.setText(newDataTable.getAllInfo().getCounty());
    areaInfo.setText(newDataTable.getAllInfo().getDistrict());
    townInfo.setText(newDataTable.getAllInfo().getTownship());
    //网格
    if (newDataTable.getAllInfo().getAreaType().equals("1")) {
      // Area type "1" means a town record, so the village row and content are hidden. Any other
      // value, not only "0", takes the village branch.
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
      // The village branch hides the town group and fills the village fields. The household and
      // customer counts come from the same getters as in the town branch.
      gridInfo.setText("乡村");
      townRelative.setVisibility(View.GONE);
      townContent.setVisibility(View.GONE);
      villageInfo.setText(newDataTable.getAllInfo().getVillageDesignation());
      villageTypeInfo.setText(newDataTable.getAllInfo().getVillageType());
      villageNumInfo.setText(newDataTable.getAllInfo().getVillageNum());
      vfamilyInfo.setText(newDataTable.getAllInfo().getResidentCapacity());
      vpeopleNumInfo.setText(newDataTable.getAllInfo().getCustomerSize());
    }
    //审批
    apPeople.setText(newDataTable.getCreateAppUser().getUserName());
    apTime.setText(newDataTable.getCreateAppDate());
    apReason.setText(newDataTable.getApplyReason());
    // Integer.valueOf throws on a value that is not a number. scheduleStatus is set here, before
    // setView's switches read it.
    scheduleStatus = Integer.valueOf(newDataTable.getScheduleStatus());
    //if判断之前的步骤
    if (scheduleStatus > 1) {
      // A block runs only for steps before the current one. For example, scheduleStatus 4 fills
      // steps 1, 2 and 3, and leaves the fourth step, cityMA, empty for input.
      countyMAPeople.setText(newDataTable.getCountyMDExamineUser().getUserName());
      countyMATime.setText(newDataTable.getCountyMDExamineDate());
      checkType(countyMAPass,countyMAFail,newDataTable.getCountyMDExamineStatus());
      countyMAReason.setText(newDataTable.getCountyMDExamineReason());
    }
    if (scheduleStatus > 2) {
      countyIPeople.setText(newDataTable.getCountyNDExamineUser().getUserName());
      countyITime.setText(newDataTable.getCountyNDExamineDate());
      checkType(countyIPass,countyIFail,newDataTable.getCountyNDExamineStatus());
      countyIReason.setText(newDataTable.getCountyNDExamineReason());
    }
    if (scheduleStatus > 3) {
      countyMPeople.setText(newDataTable.getCountyMBExamineUser().getUserName());
      countyMTime.setText(newDataTable.getCountyMBExamineDate());
      checkType(countyMPass,countyMFail,newDataTable.getCountyMBExamineStatus());
      countyMReason.setText(newDataTable.getCountyMBExamineReason());
    }
    if (scheduleStatus > 4) {
      cityMAPeople.setText(newDataTable.getCityMDExamineUser().getUserName());
      cityMATime.setText(newDataTable.getCityMDExamineDate());
      checkType(cityMAPass,cityMAFail,newDataTable.getCityMDExamineStatus());
      cityMAReason.setText(newDataTable.getCityMDExamineReason());
    }
    if (scheduleStatus > 5) {
      cityBPeople.setText(newDataTable.getSdExamineUser().getUserName());
      cityBTime.setText(newDataTable.getSdExamineDate());
      checkType(cityBPass,cityBFail,newDataTable.getSdExamineStatus());
      cityBReason.setText(newDataTable.getSdExamineReason());
    }
    if (scheduleStatus > 6) {
      designPeople.setText(newDataTable.getDesignPaperUploadUser().getUserName());
      designTime.setText(newDataTable.getDiExamineDate());
      checkType(designPass,designFail,newDataTable.getDiExamineStatus());
      designPort.setText(newDataTable.getDesignPredictPort());
      designPercent.setText(newDataTable.getWithTheRatio());
      designReason.setText(newDataTable.getDiExamineReason());
    }
    if (scheduleStatus > 7) {
      allBPeople.setText(newDataTable.getSdExaminePaperUser().getUserName());
      allBTime.setText(newDataTable.getSdExaminePaperDate());
      checkType(allBPass,allBFail,newDataTable.getSdExaminePaperStatus());
      allBReason.setText(newDataTable.getSdExaminePaperReason());
    }
    // Outsourcing is step 9, so its result appears only from status 10 on. The construction step
    // has no block here.
    if (scheduleStatus > 9) {
      outsourcingPeople.setText(newDataTable.getMmExamineUser().getUserName());
      outsourcingTime.setText(newDataTable.getMmExamineDate());
      checkType(outsourcingPass,outsourcingFail,newDataTable.getMmExamineStatus());
      outsourcingReason.setText(newDataTable.getMmExamineReason());
    }
    //验收
    if (scheduleStatus > 10) {
      // Acceptance is the last step. Its result and show grid appear only for a status above 10.
      checkType(acceptancePass,acceptanceFail,newDataTable.getCountyNDAcceptStatus());
      acceptancePeople.setText(newDataTable.getCountyNDAcceptUser().getUserName());
        acceptanceTime.setText(newDataTable.getCountyNDAcceptDate());
        acceptanceReason.setText(newDataTable.getCountyNDAcceptReason());
        acceptanceShowPictures.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Maps a stored status to the two radio buttons: "1" checks pass, "0" checks fail, and anything
   * else clears both. type must not be null.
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
   * Stores chooseId in the field first, because the permission answer comes back later in
   * onRequestPermissionsResult, which needs to know which grid asked.
   */
  public void requestPermission(int chooseId) {
    this.chooseId = chooseId;
    String[] permissions = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        //联网权限用于获取网络数据
        Manifest.permission.INTERNET
    };

    // Collects only the permissions that are not yet granted, so the request and the later result
    // hold at most these three.
    List<String> mPermissionList = new ArrayList<>();
    for (int i = 0; i < permissions.length; i++) {
      if (ActivityCompat.checkSelfPermission(this, permissions[i])
          != PackageManager.PERMISSION_GRANTED) {
        mPermissionList.add(permissions[i]);
      }
    }

    // When something is missing, an explanation dialog comes first, and its confirm button makes
    // the real request. Closing the dialog any other way asks nothing and opens no picker.
    if (!mPermissionList.isEmpty()) {
      final List<String> requestPermissions = mPermissionList;

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("你需要开启以下权限")
          .setMessage(
              "访问存储空间, 读取媒体信息。\n" + "访问网络，获取网络数据。\n" + "使用相机，拍摄照片。")

          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              // The array holds only the missing permissions. onRequestPermissionsResult relies on
              // this when it treats the permissions it did not receive as already granted.
              ActivityCompat.requestPermissions(AddReviewActivity.this,
                  requestPermissions.toArray(new String[requestPermissions.size()]),
                  REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
          });
      builder.show();
    } else {
      // All three are already granted, so the picture dialog opens at once for the grid that was
      // tapped.
      showPictureDailog(chooseId);
    }
  }

  /**
   * Handles document picks under FILE_SELECT_CODE and picture picks under request codes 1 to 4.
   * Results that are not RESULT_OK, such as a cancelled picker, are ignored.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //接收文件
      if (resultCode == RESULT_OK && requestCode == FILE_SELECT_CODE) {
          // Get the Uri of the selected file
          Uri uri = data.getData();
          // A path that FileUtils cannot resolve, or a URISyntaxException, leaves path null, and
          // the pick is then dropped without a message.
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
          if(path!=null) {

              // addFirst keeps the null add slot as the last element, which the upload loops in
              // sendAndUpload rely on.
              designFileList.addFirst(path);
              designFileAdapter.update(designFileList);
          }

      } else if (resultCode == RESULT_OK) {
        // A result carrying a URI comes from a picker. A result without one is treated as a camera
        // shot, whose path is in mImagePath.
        String path = "";
        if (data != null && data.getData() != null) {
          Uri uri = data.getData();
          ContentResolver cr = this.getContentResolver();
          // If the content query returns no cursor, the URI is replaced by one from
          // ImageUtils.getUri before conversion to a path. A cursor that is returned is closed
          // right away, because it was only a probe.
          Cursor cursor = cr.query(uri, proj, null, null, null);
          if (cursor == null) {
            uri = ImageUtils.getUri(AddReviewActivity.this, data);
          } else {
            cursor.close();
          }
          path = ImageUtils.getFilePathByFileUri(AddReviewActivity.this, uri);
        } else {
          // mImagePath comes from ImageBaseActivity. It has to hold the path of the shot taken for
          // this request.
          path = mImagePath;
        }

        // The request code is the grid id from mItemClick. A code outside 1 to 4 computes a path
        // and stores it nowhere.
        switch (requestCode) {
          case 1:
                  designDataList.addFirst(path);
                  designAdapter.update(designDataList);
            break;
          case 2:
                  fiberDataList.addFirst(path);
                  fiberAdapter.update(fiberDataList);
            break;
          case 3:
                  constructionDataList.addFirst(path);
                  constructionAdapter.update(constructionDataList);
            break;
          case 4:
                  acceptanceDataList.addFirst(path);
                  acceptanceAdapter.update(acceptanceDataList);
            break;
        }
      }
  }

  /**
   * 一次请求多个权限, 如果读写sd卡或相机权限没有被允许, 就提示用户到设置中开启。
   * @param permsRequestCode
   * @param permissions
   * @param grantResults
   */
  @Override public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // An empty result array comes back when the request is interrupted. The picture dialog is then
    // opened for the grid that asked.
    if (permissions == null || permissions.length == 0) {
      showPictureDailog(chooseId);
    } else {
      switch (permsRequestCode) {

        case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:

            // Only the missing permissions were asked for, so storage and camera start as granted.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            // Each returned result overwrites the granted default. For example, if only CAMERA was
            // asked for and denied, the map holds CAMERA as PERMISSION_DENIED (-1), and the check
            // below fails.
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
          // INTERNET may be in the map but is not checked. Storage and camera alone decide whether
          // the picture dialog opens.
          if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
              && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // 读写sd卡权限,相机权限全部获得
            showPictureDailog(chooseId);
          } else {
            // On denial, no picker opens. The dialog's only button leads to the app's system
            // settings page, where the user can grant the permissions by hand.
            String preTip = "拒绝这些权限, 你将不能很好的使用";
            new android.support.v7.app.AlertDialog.Builder(mContext).setTitle(preTip)
                .setMessage("访问存储空间, 读取媒体信息访问网络，获取网络数据。\n使用相机，拍摄照片。")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI, built here from
                    // this app's own package name.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                  }
                }).show();
          }
          break;
        default:
          // Request codes other than this activity's own are passed to the superclass unchanged.
          super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
      }
    }
  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in setView, closes the activity just like the cancel
        // button.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
