/*
 * Shows one FullDoseTable record passed in through the launching Intent, lets the user switch the
 * screen into edit mode, and uploads the edited record. initData takes the record from the extras
 * and initView binds every view. setView reads both, so it needs those two to have run first. It
 * fills a town block and a village block, shows only the one that matches the area type, and
 * starts with every input locked. The toolbar action toggles edit mode, and committing copies the
 * visible block's inputs back into the same record object before NetWorkUtils sends it.
 */
package com.dalbelia.createbroadband.sheet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.dalbelia.utils.okhttp.UICallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class AddFullDoseTableActivity extends BaseActivity {
    /**
     * The record on display. It stays null when the Intent has no extras or no "fulldosetable"
     * entry. The commit handler writes the edited values into this same object and then uploads
     * it.
     */
    private FullDoseTable table;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private ScrollView scroll;
    /*城镇行政村和村*/
    private TextView tvDistrict;
    private TextView tvZone;
    private TextView tvTownship;
    private TextView areaTypeText;
    /*城镇*/
    private TextView tvTownOrVillage;
    /**
     * Container for the town block. setMsg shows it for every area type other than "2".
     */
    private LinearLayout llChooseTown;
    private TextView tvTownNetName;
    private TextView tvSceneType;
    private TextView tvTownSceneName;
    private TextView tvTownStreet;
    private TextView tvTownStreetNum;
    private EditText etTownHouseholdSize;
    private EditText etTownHouseholdPeople;
    private RadioButton rbMPass;
    private RadioButton rbMNoPass;
    private EditText etTownMobTime;
    private EditText etTownMCoverHouse;
    private TextView tvTownMCoverType;
    private EditText etTownMPortNum;
    private TextView tvTownMInvestment;
    private RadioButton rbUPass;
    private RadioButton rbUNoPass;
    private EditText etTownUCoverHouse;
    private TextView tvTownUCoverType;
    private EditText etTownUPortNum;
    private EditText etTownUOccupyPortNum;
    private RadioButton rbTPass;
    private RadioButton rbTNoPass;
    private EditText etTownTCoverVillage;
    /**
     * initView binds this to the same id as etTownTCoverVillage, so both fields refer to one view.
     * setTown fills that view through etTownTCoverVillage, while getTownValue, setAble and
     * setDisAble reach it through this field.
     */
    private EditText etTownTCoverHouse;
    private TextView tvTownTCoverType;
    private EditText etTownTPortNum;
    private EditText etTownTOccupyPortNum;
    private TextView tvTownPointCollect;
    private TextView tvTownPointCheck;
    private EditText etTownIdea;
    /*村*/
    private LinearLayout llChooseVillage;
    private TextView etVillageName;
    private TextView tvVillageStyle;
    private EditText etVillageNum;
    private EditText etVillageHouseholdSize;
    private EditText etVillageHouseholdPeople;
    private EditText etVillageMCoverVillage;
    private EditText etVillageMCoverHouse;
    private EditText etVillageMPortNum;
    private TextView tvVillageMCoverType;
    private EditText etVillageUCoverVillage;
    private EditText etVillageUCoverHouse;
    private EditText etVillageUPortNum;
    private EditText etVillageUOccupyPortNum;
    private TextView tvVillageUCoverType;
    private EditText etVillageTCoverVillage;
    private EditText etVillageTCoverHouse;
    private EditText etVillageTPortNum;
    private EditText etVillageTOccupyPortNum;
    private TextView tvVillageTCoverType;
    private EditText etVillageSCoverVillage;
    private EditText etVillageSCoverHouse;
    private EditText etVillageSPortNum;
    private EditText etVillageSOccupyPortNum;
    private TextView tvVillageSCoverType;
    private TextView tvVillageState;
    private TextView tvVillageCoverTime;
    private TextView tvVillageInvestment;
    private TextView tvBaseStationM;
    private TextView tvBaseStationU;
    private TextView tvBaseStationT;
    private TextView tvBaseStationDistanceM;
    private TextView tvBaseStationDistanceU;
    private TextView tvBaseStationDistanceT;
    private TextView tvVillagePointCollect;
    private TextView tvVillagePointCheck;
    private EditText etVillageIdea;
    /**
     * Holds the cancel and commit buttons. Its visibility doubles as the edit-mode flag that the
     * toolbar action tests.
     */
    private RelativeLayout btnBottom;
    private Button btnCancel;
    private Button btnCommit;
    /**
     * Header rows that expand or collapse the three operator sections below. Each paired symbol
     * TextView shows whether its section is open.
     */
    private RelativeLayout rlTownMOpen;
    private TextView tvTownMSymbol;
    private RelativeLayout rlTownUOpen;
    private TextView tvTownUSymbol;
    private RelativeLayout rlTownTOpen;
    private TextView tvTownTSymbol;
    /**
     * The collapsible town sections. Their initial visibility comes from the layout, and that
     * decides what the first tap on each header does.
     */
    private LinearLayout llMobileIsShow;
    private LinearLayout llUnicomIsShow;
    private LinearLayout llTelecomIsShow;
    /**
     * Investment source pickers, shown in place of tvTownMInvestment and tvVillageInvestment only
     * while editing. A commit reads the source from these, never from the text views.
     */
    private Spinner spMInvestment;
    private Spinner spVillageInvestment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setLayoutView() {
        // The layout must contain every id that initView looks up. Each lookup is cast to a widget
        // type, so a mismatch throws when the view is bound.
        setContentView(R.layout.activity_add_full_dose_table);
    }

    @Override
    public void initData() {
        // getExtras returns null when the Intent carries no extras, and in that case table is left
        // null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            table = (FullDoseTable) bundle.getSerializable("fulldosetable");
        }
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
        scroll = (ScrollView) findViewById(R.id.scroll);
        tvDistrict = (TextView) findViewById(R.id.tv_district);
        tvZone = (TextView) findViewById(R.id.tv_zone);
        tvTownship = (TextView) findViewById(R.id.tv_township);
        areaTypeText = (TextView) findViewById(R.id.areaTypeText);
        tvTownOrVillage = (TextView) findViewById(R.id.tv_town_or_village);
        llChooseTown = (LinearLayout) findViewById(R.id.ll_choose_town);
        tvTownNetName = (TextView) findViewById(R.id.tv_town_net_name);
        tvSceneType = (TextView) findViewById(R.id.tv_scene_type);
        tvTownSceneName = (TextView) findViewById(R.id.tv_town_scene_name);
        tvTownStreet = (TextView) findViewById(R.id.tv_town_street);
        tvTownStreetNum = (TextView) findViewById(R.id.tv_town_street_num);
        etTownHouseholdSize = (EditText) findViewById(R.id.et_town_household_size);
        etTownHouseholdPeople = (EditText) findViewById(R.id.et_town_household_people);
        llMobileIsShow = (LinearLayout) findViewById(R.id.ll_mobile_is_show);
        etTownMCoverHouse = (EditText) findViewById(R.id.et_town_m_cover_house);
        etTownMPortNum = (EditText) findViewById(R.id.et_town_m_port_num);
        tvTownMCoverType = (TextView) findViewById(R.id.tv_town_m_cover_type);
        tvTownMInvestment = (TextView) findViewById(R.id.tv_town_m_investment);

        llUnicomIsShow = (LinearLayout) findViewById(R.id.ll_unicom_is_show);
        etTownUCoverHouse = (EditText) findViewById(R.id.et_town_u_cover_house);
        etTownUPortNum = (EditText) findViewById(R.id.et_town_u_port_num);
        etTownUOccupyPortNum = (EditText) findViewById(R.id.et_town_u_occupy_port_num);
        tvTownUCoverType = (TextView) findViewById(R.id.tv_town_u_cover_type);

        llTelecomIsShow = (LinearLayout) findViewById(R.id.ll_telecom_is_show);
        etTownTCoverVillage = (EditText) findViewById(R.id.et_town_t_cover_village);
        etTownTPortNum = (EditText) findViewById(R.id.et_town_t_port_num);
        etTownTOccupyPortNum = (EditText) findViewById(R.id.et_town_t_occupy_port_num);
        tvTownTCoverType = (TextView) findViewById(R.id.tv_town_t_cover_type);

        tvTownPointCollect = (TextView) findViewById(R.id.tv_town_point_collect);
        tvTownPointCheck = (TextView) findViewById(R.id.tv_town_point_check);
        etTownIdea = (EditText) findViewById(R.id.et_town_idea);

        llChooseVillage = (LinearLayout) findViewById(R.id.ll_choose_village);
        etVillageName = (TextView) findViewById(R.id.et_village_name);
        etVillageMCoverVillage = (EditText) findViewById(R.id.et_village_m_cover_village);
        etVillageMCoverHouse = (EditText) findViewById(R.id.et_village_m_cover_house);
        etVillageMPortNum = (EditText) findViewById(R.id.et_village_m_port_num);

        etVillageTCoverVillage = (EditText) findViewById(R.id.et_village_t_cover_village);
        etVillageTCoverHouse = (EditText) findViewById(R.id.et_village_t_cover_house);
        etVillageTPortNum = (EditText) findViewById(R.id.et_village_t_port_num);
        etVillageTOccupyPortNum = (EditText) findViewById(R.id.et_village_t_occupy_port_num);

        etVillageUCoverVillage = (EditText) findViewById(R.id.et_village_u_cover_village);
        etVillageUCoverHouse = (EditText) findViewById(R.id.et_village_u_cover_house);
        etVillageUPortNum = (EditText) findViewById(R.id.et_village_u_port_num);
        etVillageUOccupyPortNum = (EditText) findViewById(R.id.et_village_u_occupy_port_num);

        etVillageSCoverVillage = (EditText) findViewById(R.id.et_village_s_cover_village);
        etVillageSCoverHouse = (EditText) findViewById(R.id.et_village_s_cover_house);
        etVillageSPortNum = (EditText) findViewById(R.id.et_village_s_port_num);
        etVillageSOccupyPortNum = (EditText) findViewById(R.id.et_village_s_occupy_port_num);

        tvVillagePointCollect = (TextView) findViewById(R.id.tv_village_point_collect);
        tvVillagePointCheck = (TextView) findViewById(R.id.tv_village_point_check);
        etVillageIdea = (EditText) findViewById(R.id.et_village_idea);

        btnBottom = (RelativeLayout) findViewById(R.id.btn_bottom);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        tvVillageStyle = (TextView) findViewById(R.id.tv_village_style);
        etVillageNum = (EditText) findViewById(R.id.et_village_num);
        etVillageHouseholdSize = (EditText) findViewById(R.id.et_village_household_size);
        etVillageHouseholdPeople = (EditText) findViewById(R.id.et_village_household_people);
        tvVillageMCoverType = (TextView) findViewById(R.id.tv_village_m_cover_type);
        tvVillageUCoverType = (TextView) findViewById(R.id.tv_village_u_cover_type);
        tvVillageTCoverType = (TextView) findViewById(R.id.tv_village_t_cover_type);
        tvVillageSCoverType = (TextView) findViewById(R.id.tv_village_s_cover_type);
        tvVillageState = (TextView) findViewById(R.id.tv_village_state);
        tvVillageCoverTime = (TextView) findViewById(R.id.tv_village_cover_time);
        tvVillageInvestment = (TextView) findViewById(R.id.tv_village_investment);
        tvBaseStationM = (TextView) findViewById(R.id.tv_base_station_m);
        tvBaseStationU = (TextView) findViewById(R.id.tv_base_station_u);
        tvBaseStationT = (TextView) findViewById(R.id.tv_base_station_t);
        tvBaseStationDistanceM = (TextView) findViewById(R.id.tv_base_station_distance_m);
        tvBaseStationDistanceU = (TextView) findViewById(R.id.tv_base_station_distance_u);
        tvBaseStationDistanceT = (TextView) findViewById(R.id.tv_base_station_distance_t);

        /*运营商信息的展开与收起*/
        rlTownMOpen = (RelativeLayout) findViewById(R.id.rl_town_m_open);
        tvTownMSymbol = (TextView) findViewById(R.id.tv_town_m_symbol);
        rlTownUOpen = (RelativeLayout) findViewById(R.id.rl_town_u_open);
        tvTownUSymbol = (TextView) findViewById(R.id.tv_town_u_symbol);
        rlTownTOpen = (RelativeLayout) findViewById(R.id.rl_town_t_open);
        tvTownTSymbol = (TextView) findViewById(R.id.tv_town_t_symbol);
        rbMPass = (RadioButton) findViewById(R.id.rb_m_pass);
        rbMNoPass = (RadioButton) findViewById(R.id.rb_m_no_pass);
        rbUPass = (RadioButton) findViewById(R.id.rb_u_pass);
        rbUNoPass = (RadioButton) findViewById(R.id.rb_u_no_pass);
        rbTPass = (RadioButton) findViewById(R.id.rb_t_pass);
        rbTNoPass = (RadioButton) findViewById(R.id.rb_t_no_pass);
        spMInvestment = (Spinner) findViewById(R.id.sp_m_investment);
        // Repeats the earlier lookup for this id, so the field keeps referring to the same view.
        etTownMCoverHouse = (EditText) findViewById(R.id.et_town_m_cover_house);
        etTownMobTime = (EditText) findViewById(R.id.et_town_mob_time);
        // Uses the cover-village id, which makes this field and etTownTCoverVillage one view, so
        // the town telecom residents value round-trips through it.
        etTownTCoverHouse = (EditText) findViewById(R.id.et_town_t_cover_village);
        spVillageInvestment = (Spinner) findViewById(R.id.sp_village_investment);
    }

    @Override
    public void setView() {
        // The toolbar becomes the action bar with its built-in title hidden and the up arrow
        // shown. onOptionsItemSelected handles the arrow.
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("全量信息表详细信息");
        toolbarSave.setText("修改");
        // setMsg must run before setDisAble. setMsg disables only the remark field of the block it
        // shows, and setDisAble then locks every input of both blocks.
        setMsg();
        setDisAble();

        toolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gone bottom bar means read-only mode, so the first branch enters edit mode and
                // the second leaves it. Leaving does not restore the loaded values, so edits made
                // so far stay in the views and would be sent by a later commit.
                if(btnBottom.getVisibility() == View.GONE){
                    btnBottom.setVisibility(View.VISIBLE);
                    setAble();
                }else{
                    btnBottom.setVisibility(View.GONE);
                    setDisAble();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without writing anything to table or uploading. Unlike the
                // back and up handlers, it sets no result code.
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is read from the views until the user confirms. Choosing the negative
                // button leaves both table and the inputs unchanged.
                AlertDialog.Builder dialog = new AlertDialog.Builder(AddFullDoseTableActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("确认提交吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As in setMsg, only the area type "2" submits the village fields and every
                        // other value the town fields. Both getters write into the same table
                        // object before it is uploaded.
                        if (!table.getAreaType().equals("2")) {
                            getTownValue();
                        } else {
                            getVillageValue();
                        }
                        // The request is queued asynchronously. The screen closes once the server
                        // has answered; a failure shows a message and keeps the edits on screen.
                        Call call = NetWorkUtils.getInstance().upLoadFullDoseTable(table);
                        call.enqueue(new UICallBack() {
                            @Override
                            public void UIonFailure(Call call, IOException e) {
                                makeToast("网络错误，请稍后重试！");
                            }

                            @Override
                            public void UIonResponse(Call call, Response response) throws IOException {
                                // The response body is read as text and shown to the user verbatim
                                // as the outcome message.
                                String result = response.body().string();
                                makeToast(result);
                                finish();
                            }
                        });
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

        rlTownMOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header toggles its section between VISIBLE and GONE and swaps the symbol to
                // 十 when collapsed and 一 when expanded. The three handlers differ only in their
                // views.
                if(llMobileIsShow.getVisibility() == View.VISIBLE){
                    llMobileIsShow.setVisibility(View.GONE);
                    tvTownMSymbol.setText("十");
                }else{
                    llMobileIsShow.setVisibility(View.VISIBLE);
                    tvTownMSymbol.setText("一");
                }
            }
        });
        rlTownUOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(llUnicomIsShow.getVisibility() == View.VISIBLE){
                    llUnicomIsShow.setVisibility(View.GONE);
                    tvTownUSymbol.setText("十");
                }else{
                    llUnicomIsShow.setVisibility(View.VISIBLE);
                    tvTownUSymbol.setText("一");
                }
            }
        });
        rlTownTOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(llTelecomIsShow.getVisibility() == View.VISIBLE){
                    llTelecomIsShow.setVisibility(View.GONE);
                    tvTownTSymbol.setText("十");
                }else{
                    llTelecomIsShow.setVisibility(View.VISIBLE);
                    tvTownTSymbol.setText("一");
                }
            }
        });
    }

    /**
     * 修改全量信息表(城镇)
     */
    private void getTownValue() {
        // Writes only the town fields. Village-specific fields in table keep the values they were
        // loaded with.
        if (null != table) {
            table.setResidentCapacity(etTownHouseholdSize.getText().toString());
            table.setCustomerSize(etTownHouseholdPeople.getText().toString());
            // Each radio pair maps to "是" when the pass button is checked and to "否" otherwise.
            // Because setTown always checks one button of each pair, exactly one of the two
            // strings is sent.
            if (rbMPass.isChecked()) {
                table.setIsCoverageCMCC("是");
            } else {
                table.setIsCoverageCMCC("否");
            }
            // The mobile coverage date comes from this editable field. The village block shows the
            // same table value read-only in tvVillageCoverTime.
            table.setCoverageDateCMCC(etTownMobTime.getText().toString());
            table.setCoverageResidentsCMCC(etTownMCoverHouse.getText().toString());
            table.setBuildedPortNumCMCC(etTownMPortNum.getText().toString());
            // The value comes from the spinner, which is visible only in edit mode and starts at
            // the stored source (setTown). The read-only TextView next to it is never read back.
            table.setInvestmentSource((String) spMInvestment.getSelectedItem());
            if (rbUPass.isChecked()) {
                table.setIsCoverageCUCC("是");
            } else {
                table.setIsCoverageCUCC("否");
            }
            table.setCoverageResidentsCUCC(etTownUCoverHouse.getText().toString());
            table.setBuildedPortNumCUCC(etTownUPortNum.getText().toString());
            table.setOccupyPortNumCUCC(etTownUOccupyPortNum.getText().toString());
            if (rbTPass.isChecked()) {
                table.setIsCoverageCTCC("是");
            } else {
                table.setIsCoverageCTCC("否");
            }
            // Reads the view that setTown filled through etTownTCoverVillage, since both fields
            // are bound to one id.
            table.setCoverageResidentsCTCC(etTownTCoverHouse.getText().toString());
            table.setBuildedPortNumCTCC(etTownTPortNum.getText().toString());
            table.setOccupyPortNumCTCC(etTownTOccupyPortNum.getText().toString());
            // setMsg loaded the remark into this field only when the area type is not "2", which
            // matches the branch that calls this method.
            table.setRemark(etTownIdea.getText().toString());
        }
    }

    /**
     * 修改全量信息表 (村)
     */
    private void getVillageValue() {
        // Does nothing when table is null. The port numbers are read from the village block's own
        // views, which setVillage fills.
        if (null != table) {
            table.setVillageNum(etVillageNum.getText().toString());
            table.setResidentCapacity(etVillageHouseholdSize.getText().toString());
            table.setCustomerSize(etVillageHouseholdPeople.getText().toString());

            table.setCoverageVillageNumsCMCC(etVillageMCoverVillage.getText().toString());
            table.setCoverageVillageCusCMCC(etVillageMCoverHouse.getText().toString());
            table.setBuildedPortVillageCMCC(etVillageMPortNum.getText().toString());

            table.setCoverageVillageNumsCUCC(etVillageUCoverVillage.getText().toString());
            table.setCoverageVillageCusCUCC(etVillageUCoverHouse.getText().toString());
            table.setBuildedPortVillageNumsCUCC(etVillageUPortNum.getText().toString());
            table.setOccupyPortVillage_CUCC(etVillageUOccupyPortNum.getText().toString());

            // Writes the same investment source field the town block uses, here taken from the
            // village spinner.
            table.setInvestmentSource((String) spVillageInvestment.getSelectedItem());

            table.setCoverageVillageNumsCTCC(etVillageTCoverVillage.getText().toString());
            table.setCoverageVillageCusCTCC(etVillageTCoverHouse.getText().toString());
            table.setBuildedPortVillageCTCC(etVillageTPortNum.getText().toString());
            table.setOccupyPortVillageCTCC(etVillageTOccupyPortNum.getText().toString());

            // Mirrors setVillage: the field labelled cover house carries builded_port_num_sarft,
            // and the port-number field carries BuildedPortNumSARFT.
            table.setCoverageVillageSARFT(etVillageSCoverVillage.getText().toString());
            table.setBuilded_port_num_sarft(etVillageSCoverHouse.getText().toString());
            table.setBuildedPortNumSARFT(etVillageSPortNum.getText().toString());
            table.setOccupyPortNumSARFT(etVillageSOccupyPortNum.getText().toString());
            // Neither setAble nor setDisAble touches tvVillageSCoverType, so this sends back the
            // build mode setVillage put there. The M, U and T cover types are not written back at
            // all.
            table.setBuildModeSARFT(tvVillageSCoverType.getText().toString());

            table.setRemark(etVillageIdea.getText().toString());
        }
    }

    /**
     * 设置不可编辑
     */
    private void setDisAble() {
        // Locks the inputs of both blocks whichever one is visible, disables the radio pairs, and
        // swaps each investment spinner for its read-only text. Labels such as names, cover types
        // and base stations are plain TextViews and are not touched.
        etTownIdea.setEnabled(false);
        etVillageIdea.setEnabled(false);

        etTownHouseholdSize.setEnabled(false);
        etTownHouseholdPeople.setEnabled(false);
        rbMPass.setEnabled(false);
        rbMNoPass.setEnabled(false);
        etTownMobTime.setEnabled(false);
        etTownMCoverHouse.setEnabled(false);
        etTownMPortNum.setEnabled(false);
        // The text view still holds the source loaded by setTown, not the spinner's choice. After
        // leaving edit mode it can therefore differ from what a commit would send.
        tvTownMInvestment.setVisibility(View.VISIBLE);
        spMInvestment.setVisibility(View.GONE);
        rbUPass.setEnabled(false);
        rbUNoPass.setEnabled(false);
        etTownUCoverHouse.setEnabled(false);
        etTownUPortNum.setEnabled(false);
        etTownUOccupyPortNum.setEnabled(false);
        rbTPass.setEnabled(false);
        rbTNoPass.setEnabled(false);
        etTownTCoverHouse.setEnabled(false);
        etTownTPortNum.setEnabled(false);
        etTownTOccupyPortNum.setEnabled(false);


        etVillageNum.setEnabled(false);
        etVillageHouseholdSize.setEnabled(false);
        etVillageHouseholdPeople.setEnabled(false);

        etVillageMCoverVillage.setEnabled(false);
        etVillageMCoverHouse.setEnabled(false);
        etVillageMPortNum.setEnabled(false);

        etVillageUCoverVillage.setEnabled(false);
        etVillageUCoverHouse.setEnabled(false);
        etVillageUPortNum.setEnabled(false);
        etVillageUOccupyPortNum.setEnabled(false);
        tvVillageInvestment.setVisibility(View.VISIBLE);
        spVillageInvestment.setVisibility(View.GONE);

        etVillageTCoverVillage.setEnabled(false);
        etVillageTCoverHouse.setEnabled(false);
        etVillageTPortNum.setEnabled(false);
        etVillageTOccupyPortNum.setEnabled(false);

        etVillageSCoverVillage.setEnabled(false);
        etVillageSCoverHouse.setEnabled(false);
        etVillageSPortNum.setEnabled(false);
        etVillageSOccupyPortNum.setEnabled(false);


    }

    /**
     * 设置可编辑
     */
    private void setAble() {
        // The exact inverse of setDisAble over the same views. A view added to one list must be
        // added to the other too, or it stays locked or unlocked across toggles.
        etTownIdea.setEnabled(true);
        etVillageIdea.setEnabled(true);
        etTownHouseholdSize.setEnabled(true);
        etTownHouseholdPeople.setEnabled(true);
        rbMPass.setEnabled(true);
        rbMNoPass.setEnabled(true);
        etTownMobTime.setEnabled(true);
        etTownMCoverHouse.setEnabled(true);
        etTownMPortNum.setEnabled(true);
        tvTownMInvestment.setVisibility(View.GONE);
        spMInvestment.setVisibility(View.VISIBLE);
        rbUPass.setEnabled(true);
        rbUNoPass.setEnabled(true);
        etTownUCoverHouse.setEnabled(true);
        etTownUPortNum.setEnabled(true);
        etTownUOccupyPortNum.setEnabled(true);
        rbTPass.setEnabled(true);
        rbTNoPass.setEnabled(true);
        etTownTCoverHouse.setEnabled(true);
        etTownTPortNum.setEnabled(true);
        etTownTOccupyPortNum.setEnabled(true);


        etVillageNum.setEnabled(true);
        etVillageHouseholdSize.setEnabled(true);
        etVillageHouseholdPeople.setEnabled(true);

        etVillageMCoverVillage.setEnabled(true);
        etVillageMCoverHouse.setEnabled(true);
        etVillageMPortNum.setEnabled(true);

        etVillageUCoverVillage.setEnabled(true);
        etVillageUCoverHouse.setEnabled(true);
        etVillageUPortNum.setEnabled(true);
        etVillageUOccupyPortNum.setEnabled(true);
        tvVillageInvestment.setVisibility(View.GONE);
        spVillageInvestment.setVisibility(View.VISIBLE);

        etVillageTCoverVillage.setEnabled(true);
        etVillageTCoverHouse.setEnabled(true);
        etVillageTPortNum.setEnabled(true);
        etVillageTOccupyPortNum.setEnabled(true);

        etVillageSCoverVillage.setEnabled(true);
        etVillageSCoverHouse.setEnabled(true);
        etVillageSPortNum.setEnabled(true);
        etVillageSOccupyPortNum.setEnabled(true);


    }

    /**
     * Needs table and its area type to be non-null. Only the exact string "2" selects the village
     * layout, and any other value, such as "1" or "", shows the town block. The remark goes only
     * into the idea field of the block shown, which is the one the commit reads.
     */
    private void setMsg() {
        String areaType = table.getAreaType();
        if (table.getAreaType().equals("2")) {
            tvTownOrVillage.setText("行政村");
            llChooseTown.setVisibility(View.GONE);
            llChooseVillage.setVisibility(View.VISIBLE);
            etVillageIdea.setText(table.getRemark());
            etVillageIdea.setEnabled(false);
        } else {
            tvTownOrVillage.setText("城镇");
            llChooseTown.setVisibility(View.VISIBLE);
            llChooseVillage.setVisibility(View.GONE);
            etTownIdea.setText(table.getRemark());
            etTownIdea.setEnabled(false);
        }
        tvDistrict.setText(table.getCounty());
        tvZone.setText(table.getDistrict());
        tvTownship.setText(table.getTownship());

        // Both blocks are filled whatever the area type is, each into its own views.
        setTown();
        setVillage();
    }

    /**
     * Fills the village block, which getVillageValue reads back from the same views.
     */
    private void setVillage() {
        etVillageName.setText(table.getVillageDesignation());
        tvVillageStyle.setText(table.getVillageType());
        etVillageNum.setText(table.getVillageNum());
        etVillageHouseholdSize.setText(table.getResidentCapacity());
        etVillageHouseholdPeople.setText(table.getCustomerSize());

        etVillageMCoverVillage.setText(table.getCoverageVillageNumsCMCC());
        etVillageMCoverHouse.setText(table.getCoverageVillageCusCMCC());
        etVillageMPortNum.setText(table.getBuildedPortVillageCMCC());
        tvVillageMCoverType.setText(table.getCoverageVillageTypeCMCC());

        etVillageUCoverVillage.setText(table.getCoverageVillageNumsCUCC());
        etVillageUCoverHouse.setText(table.getCoverageVillageCusCUCC());
        etVillageUPortNum.setText(table.getBuildedPortVillageNumsCUCC());
        etVillageUOccupyPortNum.setText(table.getOccupyPortVillage_CUCC());
        tvVillageUCoverType.setText(table.getBuildModeCUCC());

        etVillageTCoverVillage.setText(table.getCoverageVillageNumsCTCC());
        etVillageTCoverHouse.setText(table.getCoverageVillageCusCTCC());
        etVillageTPortNum.setText(table.getBuildedPortVillageCTCC());
        etVillageTOccupyPortNum.setText(table.getOccupyPortVillageCTCC());
        tvVillageTCoverType.setText(table.getCoverageVillageTypeCTCC());

        etVillageSCoverVillage.setText(table.getCoverageVillageSARFT());
        etVillageSCoverHouse.setText(table.getBuilded_port_num_sarft());
        etVillageSPortNum.setText(table.getBuildedPortNumSARFT());
        etVillageSOccupyPortNum.setText(table.getOccupyPortNumSARFT());
        tvVillageSCoverType.setText(table.getBuildModeSARFT());

        tvVillageState.setText(table.getVillageState());
        // The village block shows the mobile coverage date as its cover time, the same table field
        // the town block edits.
        tvVillageCoverTime.setText(table.getCoverageDateCMCC());
        tvVillageInvestment.setText(table.getInvestmentSource());
        // ArrayAdapter.getPosition returns -1 for a source not in the spinner's list, and Math.max
        // turns that into 0. A missing or unknown source therefore preselects the first entry,
        // which a commit would then send. The cast requires the spinner's adapter to be an
        // ArrayAdapter.
        spVillageInvestment.setSelection(Math.max(0, ((ArrayAdapter<CharSequence>) spVillageInvestment
                .getAdapter()).getPosition(table.getInvestmentSource())));
        // Base stations and their distances are display-only and never written back to table.
        tvBaseStationM.setText(table.getNearBaseStationCMCC());
        tvBaseStationU.setText(table.getNearBaseStationCUCC());
        tvBaseStationT.setText(table.getNearBaseStationCTCC());
        tvBaseStationDistanceM.setText(table.getNearBaseStationDistanceCMCC());
        tvBaseStationDistanceU.setText(table.getNearBaseStationDistanceCUCC());
        tvBaseStationDistanceT.setText(table.getNearBaseStationDistanceCTCC());

        // The collector and checker are shown in both blocks from the same table fields, and
        // neither getter writes them back.
        tvVillagePointCollect.setText(table.getPointInformationCollecter());
        tvVillagePointCheck.setText(table.getPointInformationChecker());


    }

    private void setTown() {
        tvTownNetName.setText(table.getGridDesignation());
        tvSceneType.setText(table.getSceneType());
        tvTownSceneName.setText(table.getSceneDesignation());
        tvTownStreet.setText(table.getAddressStreet());
        tvTownStreetNum.setText(table.getAddressStreetNum());
        etTownHouseholdSize.setText(table.getResidentCapacity());
        etTownHouseholdPeople.setText(table.getCustomerSize());
        // The coverage getters must return non-null for these equals calls. Any value other than
        // "是", for example "否" or "", checks the no-pass button. Both buttons stay disabled until
        // setAble.
        if (table.getIsCoverageCMCC().equals("是")) {
            rbMPass.setChecked(true);
            rbMPass.setEnabled(false);
            rbMNoPass.setEnabled(false);
        } else {
            rbMNoPass.setChecked(true);
            rbMNoPass.setEnabled(false);
            rbMPass.setEnabled(false);
        }
        etTownMobTime.setText(table.getCoverageDateCMCC());
        etTownMCoverHouse.setText(table.getCoverageResidentsCMCC());
        tvTownMCoverType.setText(table.getCoverageWayCMCC());
        etTownMPortNum.setText(table.getBuildedPortNumCMCC());
        tvTownMInvestment.setText(table.getInvestmentSource());
        // Same -1 to 0 fallback as in setVillage: a source missing from the list preselects the
        // first entry.
        spMInvestment.setSelection(Math.max(0, ((ArrayAdapter<CharSequence>) spMInvestment.getAdapter())
                .getPosition(table.getInvestmentSource())));

        if (table.getIsCoverageCUCC().equals("是")) {
            rbUPass.setChecked(true);
            rbUPass.setEnabled(false);
            rbUNoPass.setEnabled(false);
        } else {
            rbUNoPass.setChecked(true);
            rbUNoPass.setEnabled(false);
            rbUPass.setEnabled(false);
        }
        etTownUCoverHouse.setText(table.getCoverageResidentsCUCC());
        tvTownUCoverType.setText(table.getCoverageWayCUCC());
        etTownUPortNum.setText(table.getBuildedPortNumCUCC());
        etTownUOccupyPortNum.setText(table.getOccupyPortNumCUCC());

        if (table.getIsCoverageCTCC().equals("是")) {
            rbTPass.setChecked(true);
            rbTPass.setEnabled(false);
            rbTNoPass.setEnabled(false);
        } else {
            rbTNoPass.setChecked(true);
            rbTNoPass.setEnabled(false);
            rbTPass.setEnabled(false);
        }
        // Filled through etTownTCoverVillage, the view that getTownValue reads back through
        // etTownTCoverHouse.
        etTownTCoverVillage.setText(table.getCoverageResidentsCTCC());
        tvTownTCoverType.setText(table.getCoverageWayCTCC());
        etTownTPortNum.setText(table.getBuildedPortNumCTCC());
        etTownTOccupyPortNum.setText(table.getOccupyPortNumCTCC());

        tvTownPointCollect.setText(table.getPointInformationCollecter());
        tvTownPointCheck.setText(table.getPointInformationChecker());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setView ends the screen with result code 5, the same code
        // onBackPressed sets. The call to super still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            setResult(5);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super, setting result code 5 before
        // finishing. The cancel button and the close after an upload do not call setResult.
        setResult(5);
        finish();
    }
}
