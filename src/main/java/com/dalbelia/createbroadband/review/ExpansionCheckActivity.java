/*
 * Shows one expansion application for review. initData takes the ExpansionDataTable passed in the
 * launching intent, and initView binds every widget. setView configures the toolbar, wires the
 * section toggles and copies the application's FullDoseTable fields into the EditTexts. Of the
 * town and village sections, only the one matching the area type is shown. The toolbar save action
 * is hidden, and the up arrow closes the screen.
 */
package com.dalbelia.createbroadband.review;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.review.bean.ExpansionDataTable;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;

/**
 * 用户扩容审核
 */
public class ExpansionCheckActivity extends BaseActivity {

    /**
     * Header labels of the three collapsible sections. Once its section has been toggled, each
     * label shows 一 while the content is expanded and 十 while it is collapsed.
     */
    private TextView areaButton,townButton,villageButton;
    private TextView toolbarTitle,toolbarSave;
    private LinearLayout areaContent,townContent,villageContent;
    /**
     * Clickable header rows. A tap on one toggles the matching content layout, and townRelative
     * and villageRelative are also shown or hidden as a whole by area type.
     */
    private RelativeLayout areaRelative,townRelative,villageRelative;
    private EditText countyInfo,areaInfo,townInfo,gridInfo,villageInfo,villageTypeInfo,villageNumInfo,vfamilyInfo,
            vpeopleNumInfo, sceneTypeInfo,sceneNameInfo,streetInfo,streetNumInfo,tfamilyInfo,tpeopleInfo;
    /**
     * Application under review, set in initData from the intent extras. setView reads it without a
     * null check.
     */
    private ExpansionDataTable dataTable;
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the widget fields by id. findViewById finds nothing until a content view is set,
        // and setLayoutView is what sets activity_expansion_check here.
        initView();
    }

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_expansion_check);
    }

    @Override
    public void initData() {
        if(getIntent()!=null){
            // Requires the launching intent to carry extras holding a Serializable under the key
            // "expansionDataTable". With no extras, getExtras() returns null and this line throws.
            // If the key is missing, dataTable stays null.
            dataTable = (ExpansionDataTable) getIntent().getExtras().getSerializable("expansionDataTable");
        }
    }

    @Override
    public void initView() {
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

        villageRelative = (RelativeLayout) findViewById(R.id.villageRelative);
        villageButton = (TextView) findViewById(R.id.villageButton);
        villageContent = (LinearLayout) findViewById(R.id.villageContent);
        villageInfo = (EditText) findViewById(R.id.village_info);
        villageTypeInfo = (EditText) findViewById(R.id.villageType_info);
        villageNumInfo = (EditText) findViewById(R.id.villageNum_info);
        vfamilyInfo = (EditText) findViewById(R.id.vfamily_info);
        vpeopleNumInfo = (EditText) findViewById(R.id.vpeopleNum_info);

        townRelative = (RelativeLayout) findViewById(R.id.townRelative);
        townButton = (TextView) findViewById(R.id.townButton);
        townContent = (LinearLayout) findViewById(R.id.townContent);
        sceneTypeInfo = (EditText) findViewById(R.id.sceneType_info);
        sceneNameInfo = (EditText) findViewById(R.id.sceneName_info);
        streetInfo = (EditText) findViewById(R.id.street_info);
        streetNumInfo = (EditText) findViewById(R.id.streetNum_info);
        tfamilyInfo = (EditText) findViewById(R.id.tfamily_info);
        tpeopleInfo = (EditText) findViewById(R.id.tpeople_info);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbarTitle.setText("扩容审核");
        // INVISIBLE hides the save action but still reserves its space in the toolbar layout.
        toolbarSave.setVisibility(View.INVISIBLE);
        setOnClick();
        // Area type "1" (town) shows only the town section and "2" (village) only the village
        // section; any other value hides both. This needs dataTable and its getAllInfo() to be
        // non-null, so initData has to run before setView.
        FullDoseTable info = dataTable.getAllInfo();
        villageRelative.setVisibility(info.getAreaType().equals("2")?View.VISIBLE:View.GONE);
        townRelative.setVisibility(info.getAreaType().equals("1")?View.VISIBLE:View.GONE);
        countyInfo.setText(info.getCounty());
        areaInfo.setText(info.getDistrict());
        townInfo.setText(info.getTownship());
        // Unlike the section visibility above, any area type other than "1" is labelled 乡村 here.
        // An unknown value such as "3" therefore hides both sections yet still reads as village.
        gridInfo.setText(info.getAreaType().equals("1") ? "城镇" : "乡村");
        sceneTypeInfo.setText(info.getSceneType());
        sceneNameInfo.setText(info.getSceneDesignation());
        streetInfo.setText(info.getAddressStreet());
        streetNumInfo.setText(info.getAddressStreetNum());
        // The town and village sections share one source for household and people counts.
        // getResidentCapacity() and getCustomerSize() fill tfamily and tpeople here and vfamily
        // and vpeopleNum below, so whichever section is visible shows the same figures.
        tfamilyInfo.setText(info.getResidentCapacity());
        tpeopleInfo.setText(info.getCustomerSize());
        villageInfo.setText(info.getVillageDesignation());
        villageTypeInfo.setText(info.getVillageType());
        villageNumInfo.setText(info.getVillageNum());
        vfamilyInfo.setText(info.getResidentCapacity());
        vpeopleNumInfo.setText(info.getCustomerSize());
    }

    /**
     * Attaches the same expand/collapse toggle to the area, village and town header rows. The
     * header and content views must already be bound by initView.
     */
    private void setOnClick()
    {
        areaRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as collapsed. Content that is VISIBLE or INVISIBLE is set to
                // GONE on a tap, and its label flips to 十.
                if(areaContent.getVisibility() == View.GONE)
                {
                    areaContent.setVisibility(View.VISIBLE);
                    areaButton.setText("一");
                }
                else
                {
                    areaContent.setVisibility(View.GONE);
                    areaButton.setText("十");
                }
            }
        });

        villageRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(villageContent.getVisibility() == View.GONE)
                {
                    villageContent.setVisibility(View.VISIBLE);
                    villageButton.setText("一");
                }
                else
                {
                    villageContent.setVisibility(View.GONE);
                    villageButton.setText("十");
                }
            }
        });

        townRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(townContent.getVisibility() == View.GONE)
                {
                    townContent.setVisibility(View.VISIBLE);
                    townButton.setText("一");
                }
                else
                {
                    townContent.setVisibility(View.GONE);
                    townButton.setText("十");
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setView. Finishing closes this screen, and
        // the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
