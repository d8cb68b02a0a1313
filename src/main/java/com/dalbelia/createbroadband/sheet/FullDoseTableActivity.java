/*
 * Lists full-dose table records fetched from the server, filtered by an area type from `spChoose`
 * and by an area, district and township cascade of spinners whose options also come from the
 * server. Every network call runs on its own thread. Spinner options come back to the UI thread
 * through `showResponse`, and list results come back through `handler` as message 0 for data or 1
 * for a network error. Changing a filter calls `loadData`, which builds its query with `getUrl`
 * from the current spinner selections. Tapping a row opens the screen named by the incoming "to"
 * extra with that row attached, and a result code of 5 reloads the list.
 */
package com.dalbelia.createbroadband.sheet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.application.AddApplicationActivity;
import com.dalbelia.createbroadband.application.ExpansionApplicationActivity;
import com.dalbelia.createbroadband.application.NewApplicationActivity;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.sheet.adapter.FullDoseTableAdapter;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.createbroadband.sheet.bean.FullTable;
import com.dalbelia.global.URLClass;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullDoseTableActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private ListView lvFullDose;
    private FullDoseTableAdapter adapter;
    private Spinner spChoose;
    /**
     * Either "1" or "2", set from the `spChoose` position and sent as the `areaType` query
     * parameter.
     */
    private String areaType;
    private Spinner spDoseArea, spDoseCountry, spDoseTownship;
    private ArrayAdapter<String> areaAdapter, countryAdapter, townShipAdapter;
    private List<String> areaList, countryList, townShipList;
    private ProgressDialog dialog;
    private ArrayList<FullDoseTable> list;
    /**
     * Chooses the screen a row tap opens; an empty value matches no case in the click switch, so
     * taps then do nothing.
     */
    private String toActivity = "";
    /**
     * Counts started loads so a worker can tell whether a newer load has begun; it is volatile
     * because worker threads read it.
     */
    private volatile int loads;
    /**
     * Bound to the looper of the thread that builds the activity, so worker threads post here
     * instead of touching the adapter or list view themselves.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Hands the adapter the list the worker thread just stored in the `list`
                    // field.
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 1:
                    makeToast("网络错误，请稍后重试！");
                    dialog.dismiss();
                    break;
            }
            return false;
        }
    });

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_full_dose_table);
    }

    @Override
    public void initData() {
        // `setView` later uses `list`, `adapter` and `dialog`, so this method must run before it.
        list = new ArrayList<>();
        adapter = new FullDoseTableAdapter(this);
        areaType = "1";
        dialog = new ProgressDialog(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // `toActivity` keeps its empty default when the activity is started without extras.
            toActivity = bundle.getString("to");
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSave = findViewById(R.id.toolbar_save);
        lvFullDose = findViewById(R.id.lv_full_dose);
        spChoose = findViewById(R.id.sp_choose);
        spDoseArea = findViewById(R.id.sp_dose_area);
        spDoseCountry = findViewById(R.id.sp_dose_country);
        spDoseTownship = findViewById(R.id.sp_dose_township);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarSave.setText("");
        toolbarTitle.setText("全量信息表");
        adapter.setList(list);
        lvFullDose.setAdapter(adapter);

        spChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to area type "1" and any other position maps to "2"; either way
                // the list is reloaded with the new type.
                if (position == 0) {
                    areaType = "1";
                    loadData();
                } else {
                    areaType = "2";
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lvFullDose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Passes the tapped row under the key "fulldosetable", taken from the adapter's
                // current list so the index matches what is on screen.
                bundle.putSerializable("fulldosetable", adapter.getList().get(position));

                //根据上一个Activity传过来的值决定传回到哪个Activity

                switch (toActivity) {
                    case "new":
                        // Every target is opened with the number 5, the same value
                        // `onActivityResult` checks as a result code before reloading.
                        ToActivity(NewApplicationActivity.class, bundle, 5);
                        break;
                    case "add":
                        ToActivity(AddApplicationActivity.class, bundle, 5);
                        break;
                    case "expansion":
                        ToActivity(ExpansionApplicationActivity.class, bundle, 5);
                        break;
                    case "fulldose":
                        ToActivity(AddFullDoseTableActivity.class, bundle, 5);
                        break;
                }
            }
        });

        //获取区域信息
        getAreaData();

        // Choosing an area only refreshes the district options; the list itself is reloaded when
        // the district selection fires next.
        spDoseArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getCountryData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Asks for district options once at setup, before the area spinner has been filled.
        getCountryData();
        spDoseCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // a township of the previous district no longer applies
                spDoseTownship.setSelection(0);
                // Fetches the townships of the newly chosen district and reloads the list with the
                // new district filter.
                getTownData();
                loadData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Asks for township options once at setup, in the same way as the district request above.
        getTownData();
        spDoseTownship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reloads only for a real township choice, skipping the placeholder first entry
                // and an empty spinner.
                if (spDoseTownship.getSelectedItem() != "请选择" && spDoseTownship.getSelectedItem() != null) {
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //加载数据的方法
    private void loadData() {
        // Clears the previous results before the new query starts, so old rows do not stay listed
        // under new filters.
        list.clear();
        // Opens a new progress dialog only when none is showing, so overlapping loads share one
        // dialog; the last argument makes it cancelable.
        if (!dialog.isShowing()) {
            dialog = ProgressDialog.show(FullDoseTableActivity.this, "提示", "查询中，请等待...", false, true);
        }
        final String getUrl = getUrl();
        // Each call takes the next number. For example, two quick filter changes take 1 and 2, and
        // when reply 1 arrives `loads` is already 2, so that reply is dropped.
        final int load = ++loads;

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(getUrl).build();
                Call call = client.newCall(request);

                try {
                    Response response = call.execute();
                    // Reads the whole response body on the worker thread, before the freshness
                    // check.
                    String result = response.body().string();
                    // only the newest load is shown
                    if (load == loads && getList(result) != null) {
                        list = (ArrayList<FullDoseTable>) getList(result);
                        dialog.dismiss();
                        handler.sendEmptyMessage(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An I/O failure reports message 1 whether or not a newer load has started, so
                    // the toast can appear for a stale request.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

        // Runs right away on the UI thread, so the cleared list is shown while the query is still
        // pending.
        adapter.notifyDataSetChanged();
    }

    //获取查询所需的url
    private String getUrl() {
        // The login token is read from `SpUtils` under "token" and falls back to an empty string
        // when none is stored.
        StringBuffer sb = new StringBuffer(URLClass.getListOfFullDose + "?token=" + SpUtils.getString(FullDoseTableActivity.this, "token", ""));
        sb.append("&areaType=" + areaType);

        // The area spinner fills the `country` parameter and the district spinner fills
        // `district`. Each filter is added only when its spinner has a selection that is not the
        // placeholder, e.g. area A with district on the placeholder gives
        // "?token=…&areaType=1&country=A".
        if (spDoseArea.getSelectedItem() != null && spDoseArea.getSelectedItem() != "请选择") {
            sb.append("&country=" + spDoseArea.getSelectedItem());
        }

        if (spDoseCountry.getSelectedItem() != null && spDoseCountry.getSelectedItem() != "请选择") {
            sb.append("&district=" + spDoseCountry.getSelectedItem());
        }

        if (spDoseTownship.getSelectedItem() != null && spDoseTownship.getSelectedItem() != "请选择") {
            sb.append("&township=" + spDoseTownship.getSelectedItem());
        }

        // When none of the spinners has items yet, the filtered query is replaced by a request to
        // `getOneInfoByAreaType` that carries only the area type and token.
        if (spDoseCountry.getSelectedItem() == null && spDoseArea.getSelectedItem() == null && spDoseTownship.getSelectedItem() == null) {
            sb = new StringBuffer(URLClass.getOneInfoByAreaType + "?areaType=" + areaType + "&token=" + SpUtils.getString(FullDoseTableActivity.this, "token", ""));
        }

        // The same replacement applies when all three spinners still show their placeholder entry.
        if (spDoseCountry.getSelectedItem() == "请选择" && spDoseArea.getSelectedItem() == "请选择" && spDoseTownship.getSelectedItem() == "请选择") {
            sb = new StringBuffer(URLClass.getOneInfoByAreaType + "?areaType=" + areaType + "&&token=" + SpUtils.getString(FullDoseTableActivity.this, "token", ""));
        }
        return sb.toString();
    }

    //根据json获取数据的方法
    private List<FullDoseTable> getList(String result) {
        List<FullDoseTable> list = new ArrayList<>();
        try {
            // Parsing with `JSONObject` first makes a non-JSON reply throw `JSONException`, which
            // leaves `list` as the empty list made above; Gson then maps the text into
            // `FullTable`, whose rows are returned.
            JSONObject object = new JSONObject(result);
            FullTable fu = new Gson().fromJson(object.toString(), FullTable.class);
            list = fu.getRows();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //区域的加载
    private void getAreaData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    // `getArea` supplies the call, which is executed synchronously on this worker
                    // thread.
                    response = NetWorkUtils.getInstance().getArea(FullDoseTableActivity.this).execute();
                    String responseData = response.body().string();
                    try {
                        JSONArray jsonArray = new JSONArray(responseData);
                        areaList = new ArrayList<>();
                        // The placeholder goes first so position 0 stands for "no filter";
                        // `getUrl` and the listeners test for this entry.
                        areaList.add("请选择");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each array element must have a "county" field. If one is missing,
                            // the exception is caught and the area spinner keeps its old options.
                            areaList.add(jsonObject.getString("county"));

                        }
                        showResponse(0, areaList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //区县的加载
    private void getCountryData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    // Runs the request whenever the area selection is not the placeholder entry;
                    // the selection is read on the worker thread when the thread starts.
                    if (spDoseArea.getSelectedItem() != "请选择") {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(URLClass.createUrl + "?county=" + spDoseArea.getSelectedItem() + "&token=" + SpUtils.getString(FullDoseTableActivity.this, "token", ""))
                                .build();
                        response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        try {
                            // Building a new list on each call means a failed parse leaves the
                            // spinner with its previous adapter.
                            countryList = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseData);
                            countryList.add("请选择");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                countryList.add(jsonObject.getString("district"));
                            }
                            showResponse(1, countryList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //乡镇的数据加载
    private void getTownData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    // The township request is sent with both the chosen area and the chosen
                    // district as filters.
                    if (spDoseCountry.getSelectedItem() != "请选择") {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(URLClass.createUrl + "?county=" + spDoseArea.getSelectedItem() + "&district=" + spDoseCountry.getSelectedItem() + "&token=" + SpUtils.getString(FullDoseTableActivity.this, "token", ""))
                                .build();
                        response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        try {
                            townShipList = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseData);
                            townShipList.add("请选择");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                townShipList.add(jsonObject.getString("township"));
                            }
                            showResponse(2, townShipList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //刷新下拉框显示数据的方法
    private void showResponse(final int chooseId, final List<String> response) {
        // Spinners may only be changed on the UI thread, so the worker threads route their lists
        // through here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 fills the area spinner, 1 the district spinner and 2 the township spinner. A
                // new adapter resets the selection to the placeholder, and the spinner's selection
                // listener then drives the next level's load.
                switch (chooseId) {
                    case 0:
                        areaAdapter = new ArrayAdapter<String>(FullDoseTableActivity.this, android.R.layout.simple_spinner_item, response);
                        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spDoseArea.setAdapter(areaAdapter);
                        break;
                    case 1:
                        countryAdapter = new ArrayAdapter<>(FullDoseTableActivity.this, android.R.layout.simple_spinner_item, response);
                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spDoseCountry.setAdapter(countryAdapter);
                        break;
                    case 2:
                        townShipAdapter = new ArrayAdapter<>(FullDoseTableActivity.this, android.R.layout.simple_spinner_item, response);
                        townShipAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spDoseTownship.setAdapter(townShipAdapter);
                        break;
                }
            }
        });
    }

    //工具栏返回按钮关闭页面
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 5 triggers a reload, whatever the request code was.
        if (resultCode == 5) {
            loadData();
            Log.e("msg", "onActivityResult: " + resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
