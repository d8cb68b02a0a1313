/*
 * Shows one work order passed in through the intent as a serializable FullDoseTable and lets the
 * user build an expansion request from it. The user lists materials with quantities, attaches
 * images and submits the request over the network. onCreate binds the views, reads the order into
 * the header fields and then wires the listeners. Material rows are edited through
 * MaterialListAdapter callbacks, and each row's price comes from the fixed unit price table.
 * Commit totals the row prices in a confirm dialog, then upLoadExpandData sends the form fields
 * and comma-joined material ids and quantities through NetWorkUtils. The apply reason is stored in
 * SpUtils under a key built from the order id and restored when the order is shown.
 */
package com.dalbelia.createbroadband.application;

import android.Manifest;
import android.app.AlertDialog;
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dalbelia.createbroadband.application.adapter.MaterialListAdapter;
import com.dalbelia.createbroadband.application.bean.MaterialBean;
import com.dalbelia.createbroadband.base.ImageBaseActivity;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.global.URLClass;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.dalbelia.utils.okhttp.UICallBack;
import com.dalbelia.utils.uploadimage.ImageUtils;
import com.dalbelia.utils.uploadimage.MyImageGridView;
import com.dalbelia.utils.uploadimage.adapter.UploadImageAdapter;
import com.dalbelia.view.ScrollListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpansionApplicationActivity extends ImageBaseActivity {
    /**
     * Request code passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 201;
    /**
     * Material rows shown in lvMaterial and handed to the adapter via setList. Row 0 is the
     * placeholder added in setView and is the one row that delete refuses to remove.
     */
    private ArrayList<MaterialBean> mLList;
    /**
     * Bean and view holder of the row last handled by upDataPrice. The text watcher keeps its own
     * final copies, so a later call that reassigns these does not redirect an earlier watcher.
     */
    private MaterialBean listBean;
    private MaterialListAdapter.MaterialViewHolder holder;
    private MaterialListAdapter mLAdapter;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private MyImageGridView gridUploadPictures;
    private GridView uploadGridView;
    private UploadImageAdapter adapter;
    private Context mContext;
    /**
     * Image paths for the upload grid. setView appends a trailing null for the add tile, and new
     * images are added at the front so that null stays last.
     */
    private LinkedList<String> dataList = new LinkedList<>();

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
    private Button btnCancel;
    private Button btnCommit;
    private TextView tvApplyPeople;
    private TextView tvApartment;
    private EditText etNewUnit;
    private TextView tvHadPort;
    private EditText etPlanAddPort;
    private EditText etIdea;
    private RadioButton rbPass;
    private RadioButton rbNoPass;
    private ScrollListView lvMaterial;
    private EditText etApplyPeople;

    /**
     * Order read from the intent extras. It stays null when the activity is started without
     * extras.
     */
    private FullDoseTable fullDoseTable;
    /**
     * Created in initData so upLoadExpandData can call isShowing, and replaced by the
     * ProgressDialog.show result when a submit starts.
     */
    private ProgressDialog dialog;
    private URLClass urlClass = new URLClass();
    private String TAG = "msg";
    /**
     * Last order id and reason read by saveData, clearData or showFullDoseTable.
     */
    private String id = "";
    private String reason = "";
    /**
     * Sum of the row prices. It is reset and recomputed on every commit click.
     */
    private float totalPrice = 0;
    /**
     * Unit prices indexed by the pos argument of upDataPrice, multiplied by the entered quantity.
     * For example, quantity 3 at pos 6 gives 3 * 28 = 84.0. Index 0 is 0, so a row priced at pos 0
     * always costs 0.
     */
    private float[] price = {0,1000.75f,1146.84f,1272.65f,1465.81f,2099.15f,28,38,63,178.63f,
            180.34f,183.76f,6.84f,7.23f,7.23f,605.7f};


    /**
     * The call order matters. initView must run first because initData reads the order and writes
     * it into the views. setView needs mLList and mLAdapter, which initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expansion_application);
        initView();
        initData();
        setView();
    }


    /**
     * Reads and shows the order before the material list, its adapter and the progress dialog are
     * created.
     */
    public void initData() {
        getFullDoseTableOne();
        mLList = new ArrayList<>();
        mLAdapter = new MaterialListAdapter(this);
        dialog = new ProgressDialog(this);
    }


    /**
     * mContext is set here because the anonymous listeners use it for toasts and dialogs.
     */
    public void initView() {
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
        uploadGridView = (MyImageGridView) findViewById(R.id.grid_upload_pictures);
        apCounty = (TextView) findViewById(R.id.ap_County);
        apArea = (TextView) findViewById(R.id.ap_Area);
        apTown = (TextView) findViewById(R.id.ap_Town);
        apGridName = (TextView) findViewById(R.id.ap_GridName);
        apGrid = (TextView) findViewById(R.id.ap_Grid);
        lTown = (LinearLayout) findViewById(R.id.l_town);
        apSceneType = (TextView) findViewById(R.id.ap_SceneType);
        apScene = (TextView) findViewById(R.id.ap_Scene);
        apAdStreet = (TextView) findViewById(R.id.ap_AdStreet);
        apAdStreetNum = (TextView) findViewById(R.id.ap_AdStreetNum);
        apFamilyNum = (TextView) findViewById(R.id.ap_family_num);
        apPeople = (TextView) findViewById(R.id.ap_people);
        lVillage = (LinearLayout) findViewById(R.id.l_village);
        apVillageType = (TextView) findViewById(R.id.ap_village_type);
        apVillageNum = (TextView) findViewById(R.id.ap_village_num);
        apVFamilyNum = (TextView) findViewById(R.id.ap_v_family_num);
        apVPeople = (TextView) findViewById(R.id.ap_v_people);
        applyId = (TextView) findViewById(R.id.applyId);
        applyReason = (EditText) findViewById(R.id.applyReason);
        bottomNavigation = (RelativeLayout) findViewById(R.id.bottom_navigation);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        tvApplyPeople = (TextView) findViewById(R.id.tv_apply_people);
        tvApartment = (TextView) findViewById(R.id.tv_apartment);
        etNewUnit = (EditText) findViewById(R.id.et_new_unit);
        tvHadPort = (TextView) findViewById(R.id.tv_had_port);
        etPlanAddPort = (EditText) findViewById(R.id.et_plan_add_port);
        etIdea = (EditText) findViewById(R.id.et_idea);
        rbPass = (RadioButton) findViewById(R.id.rb_pass);
        rbNoPass = (RadioButton) findViewById(R.id.rb_no_pass);
        lvMaterial = (ScrollListView) findViewById(R.id.lv_material);
        etApplyPeople = (EditText) findViewById(R.id.et_apply_people);
    }

    /**
     * Sets up the toolbar and wires the cancel, save and commit buttons, the image grid and the
     * material list callbacks.
     */
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("新增扩容");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否保存成功
                if (saveData() == 1) {
                    Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dataList.addLast(null);//为了让GRidView最后一个是默认的图片按钮
        // The adapter receives dataList itself, so later changes are pushed with adapter.update.
        adapter = new UploadImageAdapter(this, dataList);
        uploadGridView.setAdapter(adapter);
        uploadGridView.setOnItemClickListener(mItemClick);
        uploadGridView.setOnItemLongClickListener(mItemLongClick);

        // Placeholder row with zero quantity and price. It is the one row that delete protects,
        // which keeps mLList non-empty.
        mLList.add(new MaterialBean("请选择", "0", "0.0"));
        mLAdapter.setSet(true);
        mLAdapter.setList(mLList);
        mLAdapter.setOc(new MaterialListAdapter.OnClicked() {
            @Override
            public void delete(int position) {
                if (position != 0) {
                    mLList.remove(position);
                    mLAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "不能删除", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void add(int position) {
                mLList.add(new MaterialBean("请选择", "0", "0.0"));
                mLAdapter.setSet(true);
                mLAdapter.notifyDataSetChanged();
            }

            @Override
            public void upDataPrice(final int position, final int pos) {
                // getChildAt takes an index among the rows currently on screen, not an adapter
                // position, hence the subtraction; mLList takes the adapter position. When the row
                // is scrolled out of view, v is null and no watcher is attached.
                final int firstVisible = lvMaterial.getFirstVisiblePosition();
                View v = lvMaterial.getChildAt(position - firstVisible);
                listBean = mLList.get(position);
                if (v != null) {
                    holder =  (MaterialListAdapter.MaterialViewHolder) v.getTag();
                    // The watcher keeps this row's bean and views, and replaces the one an earlier
                    // choice left on the same quantity field (kept in its tag).
                    final MaterialBean rowBean = listBean;
                    final MaterialListAdapter.MaterialViewHolder rowHolder = holder;
                    holder.etMaterialNum.removeTextChangedListener((TextWatcher) holder.etMaterialNum.getTag());
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Empty or blank text leaves the bean untouched. A non-empty value
                            // sets the quantity and the price. For example, "4" at pos 1 gives 4 *
                            // 1000.75 = 4003.0, stored as the string "4003.0" and shown in the
                            // row.
                            final String result = s.toString().trim();
                            if (!result.equals("")){
                                rowBean.setMaterialNum(result);
                                int num = Integer.parseInt(result);
                                float mPrice = num * price[pos];
                                rowBean.setMaterialPrice(mPrice+"");
                                rowHolder.tvMaterialPrice.setText(rowBean.getMaterialPrice()+"");
                                mLAdapter.setSet(true);
                            }
                        }
                    };
                    holder.etMaterialNum.addTextChangedListener(watcher);
                    // Storing the watcher in the field's tag is what lets the next upDataPrice
                    // call for this field detach it first.
                    holder.etMaterialNum.setTag(watcher);
                }
                // Logs the row's format, name, quantity and price as they stand after the watcher
                // was attached, before any new text is typed.
                Log.e("msg", "upDataPrice: !!!!!!"+listBean.getMaterialFormat()+"+"+listBean.getMaterialName()+"+"+listBean.getMaterialNum()+"+"+listBean.getMaterialPrice());
            }
            @Override
            public void upDataFormat(int position, String format) {
                int firstVisible = lvMaterial.getFirstVisiblePosition();
                View v = lvMaterial.getChildAt(position - firstVisible);
                if (v != null) {
                    TextView tvMaterialFormat = (TextView) v.findViewById(R.id.tv_material_format);
                    TextView tvMaterialPrice = (TextView) v.findViewById(R.id.tv_material_price);
                    EditText etMaterialNum = (EditText) v.findViewById(R.id.et_material_num);
                    tvMaterialFormat.setText(format);
                    tvMaterialPrice.setText("");
                    etMaterialNum.setText("");
                }
            }

        });
        lvMaterial.setAdapter(mLAdapter);
        // Commit first asks for confirmation and shows the current total. The upload runs only
        // from the dialog's positive button.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ExpansionApplicationActivity.this);
                dialog.setTitle("确定提交");
                // Rows with a null or empty price are skipped, and placeholder rows add 0.0. For
                // example, rows priced "4003.0" and "84.0" give a total of 4087.0.
                totalPrice = 0;
                for (MaterialBean bean:mLList){
                    if (bean != null && bean.getMaterialPrice() != null && !bean.getMaterialPrice().equals("")){
                        totalPrice = totalPrice + Float.parseFloat(bean.getMaterialPrice());
                    }
                }
                dialog.setMessage("总价格为:"+totalPrice+"\n确定提交吗？");
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upLoadExpandData();
                    }
                });
                dialog.show();
            }
        });



    }

    /**
     * Shows a progress dialog, gathers the form fields and sends one upload request. The dialog is
     * dismissed in both callbacks.
     */
    private void upLoadExpandData() {

        if (!dialog.isShowing()) {
            dialog = ProgressDialog.show(ExpansionApplicationActivity.this, "提示", "提交数据中，请等待...", false, true);
        }
        String newUnit = etNewUnit.getText().toString().trim();
        String addPlanPort = etPlanAddPort.getText().toString().trim();
        String idea = etIdea.getText().toString();
        String isBook;
        // "1" is sent only when the pass button is checked. Otherwise "2" is sent, including when
        // neither button is checked.
        if (rbPass.isChecked() == true){
            isBook = "1";
        }else {
            isBook = "2";
        }
        String cusNum = etApplyPeople.getText().toString().trim();
        String aReason = applyReason.getText().toString();
        // The login token is read from SpUtils, falling back to an empty string.
        String token = SpUtils.getString(this, "token", "");

        ArrayList<MaterialBean> materialBeen = mLAdapter.getList();
        // Each id and quantity gets a trailing comma, and the last character is cut afterwards.
        // For example, rows with ids 5 and 9 and quantities 4 and 3 give "5,9" and "4,3". A null
        // value is concatenated as the text "null".
        StringBuffer mId = new StringBuffer();
        StringBuffer mNum = new StringBuffer();
        for (MaterialBean material:materialBeen){
            mId.append(material.getId()+",");
            mNum.append(material.getMaterialNum()+",");
        }
        String strId = mId.substring(0,mId.length()-1);
        String strNum = mNum.substring(0,mNum.length()-1);
        Log.e(TAG, "upLoadExpandData: "+fullDoseTable.getId()+"+"+newUnit+"+"+addPlanPort+"+"+idea+"+"+isBook+"+"+cusNum+"+"+aReason+"+"+strId+"+"+strNum+"完");



        Call call = NetWorkUtils.getInstance().upLoadExpand(
                token,
                fullDoseTable.getId()+"",
                newUnit,
                addPlanPort,
                idea,
                isBook,
                cusNum,
                aReason,
                strId ,
                strNum
        );
        call.enqueue(new UICallBack() {
            @Override
            public void UIonFailure(Call call, IOException e) {
                Toast.makeText(ExpansionApplicationActivity.this, "失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void UIonResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for both logging and
                // parsing.
                String result = response.body().string();
                Log.e(TAG, "UIonResponse: " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a status of "success" closes the activity. Any other status shows an
                    // error toast, and a JSON parse error is only printed. In both cases the
                    // progress dialog is dismissed below.
                    if (json.getString("status").equals("success")) {
                        Toast.makeText(ExpansionApplicationActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ExpansionApplicationActivity.this, "提交错误，请重写提交或者联系客服", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取传过来的单个工单信息
     */
    private void getFullDoseTableOne() {
        // The order is expected under the extra key "fulldosetable". Without extras, nothing is
        // shown and fullDoseTable stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            fullDoseTable = (FullDoseTable) bundle.getSerializable("fulldosetable");
            showFullDoseTable(fullDoseTable);
        }
    }


    /**
     * 动态删除、添加布局
     *
     * @param fullDoseTable
     */
    private void showFullDoseTable(FullDoseTable fullDoseTable) {
        if (fullDoseTable != null) {
            apCounty.setText(fullDoseTable.getCounty());
            apArea.setText(fullDoseTable.getDistrict());
            apTown.setText(fullDoseTable.getTownship());
            //根据id读取数据
            reason = SpUtils.getString(this, "expansionApReason"+String.valueOf(fullDoseTable.getId()).trim(), "");
            applyReason.setText(reason);
            if (fullDoseTable.getAreaType().equals("1")) {
                apGridName.setText("网格名称:");
                lVillage.setVisibility(View.GONE);
                lTown.setVisibility(View.VISIBLE);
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


    /**
     * Stores the reason under the same key prefix that showFullDoseTable reads. For example, order
     * id 37 uses the key "expansionApReason37". Returns 0 without saving when the id text is
     * empty.
     */
    private int saveData() {
        id = applyId.getText().toString().trim();
        reason = applyReason.getText().toString().trim();
        if (id.isEmpty()) {
            return 0;
        } else {
            SpUtils.putString(this, "expansionApReason"+id, reason);
            return 1;
        }

    }

    /**
     * Overwrites the saved reason for the shown order with an empty string, and does nothing when
     * the id text is empty.
     */
    private void clearData() {
        id = applyId.getText().toString().trim();
        if (!id.isEmpty()) {
            SpUtils.putString(this, "expansionApReason"+id, "");
        }
    }

    /**
     * Collects only the permissions not yet granted. If all are granted, the picture dialog opens
     * at once. Otherwise, an explanation dialog is shown whose confirm button starts the system
     * request.
     */
    public void requestPermission() {
        String[] needPermissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.INTERNET
        };
        final List<String> requestPermissions = new ArrayList<String>();
        for (int i = 0; i < needPermissions.length; i++) {
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, needPermissions[i])) {
                requestPermissions.add(needPermissions[i]);
            }
        }
        if (!requestPermissions.isEmpty()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle("你需要开启以下权限")
                    .setMessage("访问存储空间, 读取媒体信息。\n访问网络，获取网络数据。\n使用相机，拍摄照片。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ExpansionApplicationActivity.this,
                                    requestPermissions.toArray(new String[requestPermissions.size()]),
                                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }
                    });
            builder.show();
        } else {
            showPictureDailog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = "";
        // 200: image picked from the gallery or taken with the camera
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor == null) {
                    uri = ImageUtils.getUri(this, data);
                } else {
                    cursor.close();
                }
                imagePath = ImageUtils.getFilePathByFileUri(this, uri);
            } else {
                imagePath = mImagePath;
            }
            dataList.addFirst(imagePath);
            adapter.update(dataList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result still opens the picture dialog.
        if (permissions == null || permissions.length == 0) {
            showPictureDailog();
        } else {
            switch (requestCode) {
                case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                    // Only permissions not yet granted were asked for, so the others count as
                    // granted.
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    // Storage and camera are preset to granted, and the loop then overwrites them
                    // with the actual results for whatever was requested.
                    perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Both storage and camera must be granted. Otherwise a dialog offers to open
                    // this app's system settings page.
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA)  == PackageManager.PERMISSION_GRANTED) {
                        showPictureDailog();
                    } else {
                        new android.support.v7.app.AlertDialog.Builder(mContext).setTitle("拒绝这些权限, 你将不能很好的使用")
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
                    // Results for other request codes go to the base class.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Only the null item, the add tile, starts the permission and picture flow. Taps on existing
     * images do nothing.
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
     * Long-pressing an image removes the first path in dataList equal to it, so duplicate paths go
     * one at a time. The add tile is ignored. Returning true consumes the long press.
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
     * Projection for the cursor query in onActivityResult. The query only checks whether the
     * returned URI can be resolved through the content resolver.
     */
    String[] proj = {MediaStore.Images.Media.DATA};

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(5);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
