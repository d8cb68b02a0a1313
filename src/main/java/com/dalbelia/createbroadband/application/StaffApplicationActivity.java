/*
 * Runs a broadband application form with a two-page ViewPager: a create page with chained location
 * spinners and a search page. Each spinner level is filled by a background thread. The thread
 * fetches createUrl with the selections above it as query parameters, turns the JSON array into a
 * list that starts with a "请选择" placeholder, and hands it to showResponse, which swaps the
 * spinner's adapter on the UI thread. Selection listeners clear applyId and refetch the lower
 * levels. The last street-number or village choice resolves the application id, which the send
 * button posts with the reason and the saved token.
 */
package com.dalbelia.createbroadband.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.application.adapter.CreateBDPagerAdapter;
import com.dalbelia.createbroadband.application.adapter.CreateBDTabOnClickListener;
import com.dalbelia.global.URLClass;
import com.dalbelia.login.LoginActivity;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.dalbelia.utils.okhttp.UICallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffApplicationActivity extends AppCompatActivity {

    /**
     * Log tag for the raw responses logged by the grid and street-number fetches.
     */
    private String TAG = "StaffApplicationActivity";
    private ViewPager viewPager;

    private ImageView createBD;              // 创建
    private ImageView searchBD;           // 搜索

    /**
     * Pages in pager order: the create form at index 0 and the search page at index 1, matching
     * the tab indices given in initView.
     */
    private List<View> viewList;
    private View createBDView;
    private View searchBDView;

    //-----------------------------------------宽带创建
    private Spinner spCounty, spArea, spTown, spGrid, spScene, spAdStreet, spAdStreetNum;

    /**
     * Adapters are replaced, never updated in place: showResponse builds a new ArrayAdapter each
     * time a fetch delivers a fresh list.
     */
    private ArrayAdapter<String> spCounty_adapter, spArea_adapter, spTown_adapter, spGrid_adapter, spScene_adapter, spAdStreet_adapter, spAdStreetNum_adapter;
    /**
     * Each list is reassigned to a new ArrayList by its fetch thread, with the placeholder at
     * index 0 and server values after it.
     */
    private List<String> spCounty_list, spArea_list, spTown_list, spGrid_list, spScene_list, spAdStreet_list, spAdStreetNum_list;
    /**
     * Only one of these two blocks is shown after a grid entry of type "1" (city) or "2" (village)
     * is picked; a placeholder pick leaves them as they were.
     */
    private LinearLayout areaTypeVillage, areaTypeCity;
    /**
     * Parallel to spGrid_list: entry i holds the areaType of spinner position i, with "0" for the
     * placeholder.
     */
    private List<String> areaType_list;
    /**
     * Starts as "1", so getApplyId uses the full street-address query until a grid of type "2" is
     * picked.
     */
    private String areaType = "1";

    /**
     * applyId shows the resolved application id that the send button submits; most selection
     * changes blank it until a new id is fetched.
     */
    private TextView areaTypeText, applyId;
    private EditText applyReason;
    private Button sendApplication, clearApplication;

    /**
     * Base lookup URL; every fetch adds the current selections as query parameters to this one
     * endpoint.
     */
    private String createUrl = URLClass.createUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the pager and tab images in it.
        setContentView(R.layout.activity_staff_application);
        initView();
    }

    /**
     * Binds the form widgets from createBDView, the inflated create page, not from the activity
     * layout, so initView must inflate that page first.
     */
    public void createInit() {
        spCounty = (Spinner) createBDView.findViewById(R.id.createCounty);
        spArea = (Spinner) createBDView.findViewById(R.id.createArea);
        spTown = (Spinner) createBDView.findViewById(R.id.createTown);
        spGrid = (Spinner) createBDView.findViewById(R.id.createGrid);
        areaTypeText = (TextView) createBDView.findViewById(R.id.areaTypeText);
        spScene = (Spinner) createBDView.findViewById(R.id.createScene);
        spAdStreet = (Spinner) createBDView.findViewById(R.id.createAdStreet);
        spAdStreetNum = (Spinner) createBDView.findViewById(R.id.createAdStreetNum);
        areaTypeVillage = (LinearLayout) createBDView.findViewById(R.id.areaTypeVillage);
        areaTypeCity = (LinearLayout) createBDView.findViewById(R.id.areaTypeCity);
        applyId = (TextView) createBDView.findViewById(R.id.applyId);
        applyReason = (EditText) createBDView.findViewById(R.id.applyReason);
        sendApplication = (Button) createBDView.findViewById(R.id.send_application);
        clearApplication = (Button) createBDView.findViewById(R.id.clear_application);
        // Listeners are attached here because both buttons have only just been bound above.
        ButtonEvent();
    }

    public void ButtonEvent() {
        sendApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token comes from the saved user and travels with the request so the server
                // can reject an expired session.
                String token = SpUtils.getUser(StaffApplicationActivity.this).getToken();
                // The id and reason are sent trimmed and as currently shown, so an id blanked by a
                // selection change is sent as an empty string.
                Call call = NetWorkUtils.getInstance().Application(applyId.getText().toString().trim(),
                        applyReason.getText().toString().trim(), token);
                // enqueue runs the call asynchronously; the outcome arrives in one of the two
                // UICallBack methods below.
                call.enqueue(new UICallBack() {
                    @Override
                    public void UIonFailure(Call call, IOException e) {
                        // Transport failures, such as no connection, end in the same failure toast
                        // as a server-side rejection.
                        Toast.makeText(StaffApplicationActivity.this, "申请失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void UIonResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept in result for both checks
                        // below.
                        String result = response.body().string();
                        // A body of exactly "tokenError" means the session is no longer valid.
                        if (result.equals("tokenError")) {
                            Toast.makeText(StaffApplicationActivity.this, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                            // Turning off autoLogin before opening LoginActivity, and finishing
                            // this activity, sends the user back to the login screen rather than
                            // to this form.
                            SpUtils.putBoolean(StaffApplicationActivity.this, "autoLogin", false);
                            startActivity(new Intent(StaffApplicationActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            // Success is a plain substring check: a body such as
                            // {"status":"success"} contains "success" with its quotes and shows
                            // the success toast; any other body shows the failure toast.
                            Toast.makeText(StaffApplicationActivity.this, result.contains("\"success\"")
                                    ? "申请成功！" : "申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        clearApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the reason text; the spinners and the resolved applyId keep their
                // values.
                applyReason.setText("");
            }
        });
    }

    public void spCountyInit() {
        // Starts the first-level fetch; the county query has no parent selection, so it has no
        // placeholder guard.
        getCountyData();
        spCounty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The previous id belongs to the old county, so it is blanked until a new one is
                // resolved.
                applyId.setText("");
                // These four fetches run on separate threads at once. Each reads the spinner
                // selections when its thread runs, so a lower level is queried with whatever the
                // spinners above show at that moment.
                getAreaData();
                getTownData();
                getGridData();
                getSceneData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    public void spAreaInit() {
        // Fetches districts for the current county; getAreaData skips the request while the county
        // is still the placeholder.
        getAreaData();
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyId.setText("");
                // A new district changes the town, grid and scene options, so those levels are
                // refetched.
                getTownData();
                getGridData();
                getSceneData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void spTownInit() {
        getTownData();
        spTown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new town invalidates every level below it, including the street lists.
                applyId.setText("");
                getGridData();
                getSceneData();
                getAdStreetData();
                getAdStreetNumData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void spGridInit() {
        getGridData();
        spGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyId.setText("");
                // An empty list means no grid data has arrived yet, so the position cannot be
                // mapped to an area type.
                if (areaType_list.size() != 0) {
                    // The spinner position indexes the parallel type list. For example, a response
                    // giving a type-"1" grid A and a type-"2" village B yields spGrid_list
                    // [placeholder, A, B] and areaType_list ["0","1","2"], so position 2 selects
                    // "2".
                    areaType = areaType_list.get(position);
                    // City grids continue down the chain: scene, street and street number are
                    // fetched, and the id is resolved later, when a street number is picked.
                    if (areaType.equals("1")) {
                        getSceneData();
                        getAdStreetData();
                        getAdStreetNumData();
                        areaTypeText.setText("网格名称：");
                        areaTypeCity.setVisibility(View.VISIBLE);
                        areaTypeVillage.setVisibility(View.GONE);
                    } else if (areaType.equals("2")) {
                        areaTypeText.setText("行政村名：");
                        areaTypeCity.setVisibility(View.GONE);
                        areaTypeVillage.setVisibility(View.VISIBLE);
                        getApplyId();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Registers the scene listener. The fetch this method starts is getGridData, the same grid
     * query that spGridInit starts.
     */
    public void spSceneInit() {
        getGridData();
        spScene.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new scene changes the street options, so the id is blanked and both street
                // lists are refetched.
                applyId.setText("");
                getAdStreetData();
                getAdStreetNumData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Registers the street listener; as in spSceneInit, the fetch started here is the grid query.
     */
    public void spAdStreetInit() {
        getGridData();
        spAdStreet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyId.setText("");
                // Only the street-number level depends on the street, so that is the only refetch.
                getAdStreetNumData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Registers the street-number listener; the fetch started here is again the grid query.
     */
    public void spAdStreetNumInit() {
        getGridData();
        spAdStreetNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a street number completes a city address, so the id lookup runs. The
                // current applyId text is not cleared first.
                getApplyId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection left, the street-number list is fetched again for the current
                // street.
                getAdStreetNumData();
            }
        });

    }


    /**
     * Every fetch uses its own thread with a blocking execute(), because Android does not allow
     * network calls on the main thread. The result reaches the spinner only through showResponse.
     */
    private void getCountyData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(createUrl).build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    try {
                        // Expects a JSON array of objects that each carry a "county" string; a
                        // missing key throws and ends the loop.
                        JSONArray jsonArray = new JSONArray(responseData);
                        // A new list is built instead of clearing the old one, so the adapter that
                        // currently holds the old list is not changed from this thread.
                        spCounty_list = new ArrayList<>();
                        // The placeholder sits at index 0. Lower-level guards compare the
                        // selection against this same literal, and string literals are interned,
                        // so that check matches only this entry.
                        spCounty_list.add("请选择");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            spCounty_list.add(jsonObject.getString("county"));
                        }
                        showResponse(0, spCounty_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private void getAreaData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request is skipped while the county shows the placeholder, because a
                    // district query needs a real county.
                    if (spCounty.getSelectedItem() != "请选择") {
                        OkHttpClient client = new OkHttpClient();
                        // Values are joined into the URL as they stand. With county A selected,
                        // the request is createUrl + "?county=A".
                        Request request = new Request.Builder().
                                url(createUrl + "?county=" + spCounty.getSelectedItem()).
                                build();
                        Response response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        try {
                            spArea_list = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseData);
                            spArea_list.add("请选择");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Districts come from the "district" key of each array element.
                                spArea_list.add(jsonObject.getString("district"));
                            }
                            showResponse(1, spArea_list);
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

    private void getTownData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skipped while the district is the placeholder; the query carries both county
                    // and district.
                    if (spArea.getSelectedItem() != "请选择") {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().
                                url(createUrl + "?county=" + spCounty.getSelectedItem() + "&district=" + spArea.getSelectedItem()).
                                build();
                        Response response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        try {
                            spTown_list = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseData);
                            spTown_list.add("请选择");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Towns come from the "township" key.
                                spTown_list.add(jsonObject.getString("township"));
                            }
                            showResponse(2, spTown_list);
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

    private void getGridData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skipped while the town is the placeholder; the query carries county,
                    // district and township.
                    if (spTown.getSelectedItem() != "请选择") {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().
                                url(createUrl + "?county=" + spCounty.getSelectedItem() + "&district=" + spArea.getSelectedItem() + "&township=" + spTown.getSelectedItem()).
                                build();
                        Response response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        Log.e(TAG, "run: " + responseData);
                        try {
                            // Both lists are rebuilt together so that their positions stay aligned
                            // for the lookup in spGridInit.
                            spGrid_list = new ArrayList<>();
                            areaType_list = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseData);
                            spGrid_list.add("请选择");
                            // "0" pairs with the placeholder name, so spinner position 0 maps to a
                            // type that neither branch in spGridInit handles.
                            areaType_list.add("0");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // A type is recorded for every element, but a name is added only
                                // for type "1" (gridDesignation) or "2" (villageDesignation). The
                                // lookup in spGridInit expects both lists to have the same length.
                                areaType_list.add(jsonObject.getString("areaType"));
                                if (jsonObject.getString("areaType").equals("1")) {
                                    spGrid_list.add(jsonObject.getString("gridDesignation"));
                                } else if (jsonObject.getString("areaType").equals("2")) {
                                    spGrid_list.add(jsonObject.getString("villageDesignation"));
                                }
                            }
                            showResponse(3, spGrid_list);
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

    private void getSceneData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skipped while the grid is the placeholder; the grid value is sent as
                    // gridDesignation.
                    if (spGrid.getSelectedItem() != "请选择") {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().
                                url(createUrl + "?county=" + spCounty.getSelectedItem() + "&district=" + spArea.getSelectedItem() + "&township=" + spTown.getSelectedItem()
                                        + "&gridDesignation=" + spGrid.getSelectedItem()).
                                build();
                        Response response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        try {
                            spScene_list = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseData);
                            spScene_list.add("请选择");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Scenes come from the "sceneDesignation" key.
                                spScene_list.add(jsonObject.getString("sceneDesignation"));
                            }
                            showResponse(4, spScene_list);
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

    private void getAdStreetData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skipped while the scene is the placeholder; the query now carries five
                    // levels.
                    if (spScene.getSelectedItem() != "请选择") {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().
                                url(createUrl + "?county=" + spCounty.getSelectedItem() + "&district=" + spArea.getSelectedItem() + "&township=" + spTown.getSelectedItem() + "&gridDesignation=" + spGrid.getSelectedItem() + "&sceneDesignation=" + spScene.getSelectedItem()).
                                build();
                        Response response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        try {
                            spAdStreet_list = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseData);
                            spAdStreet_list.add("请选择");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Streets come from the "addressStreet" key.
                                spAdStreet_list.add(jsonObject.getString("addressStreet"));
                            }
                            showResponse(5, spAdStreet_list);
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

    private void getAdStreetNumData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skipped while the street is the placeholder; the query carries every level
                    // above the street number.
                    if (spAdStreet.getSelectedItem() != "请选择") {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().
                                url(createUrl + "?county=" + spCounty.getSelectedItem() + "&district=" + spArea.getSelectedItem() + "&township=" + spTown.getSelectedItem()
                                        + "&gridDesignation=" + spGrid.getSelectedItem() + "&sceneDesignation=" + spScene.getSelectedItem() + "&addressStreet=" + spAdStreet.getSelectedItem()).
                                build();
                        Response response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        Log.e(TAG, "run: " + responseData);
                        try {
                            spAdStreetNum_list = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(responseData);
                            spAdStreetNum_list.add("请选择");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Street numbers come from the "addressStreetNum" key, and each
                                // value is also logged under TAG.
                                spAdStreetNum_list.add(jsonObject.getString("addressStreetNum"));
                                Log.e(TAG, "run: " + jsonObject.getString("addressStreetNum"));
                            }
                            showResponse(6, spAdStreetNum_list);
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

    /**
     * Unlike the other fetches, this has no placeholder guard. It branches only on areaType, and a
     * type of "0" (the grid placeholder) sends no request.
     */
    private void getApplyId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // City id: all seven spinner values, down to the street number, go into the
                    // query.
                    if (areaType.equals("1")) {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().
                                url(createUrl + "?county=" + spCounty.getSelectedItem() + "&district=" + spArea.getSelectedItem() + "&township=" + spTown.getSelectedItem() +
                                        "&gridDesignation=" + spGrid.getSelectedItem() + "&sceneDesignation=" + spScene.getSelectedItem() + "&addressStreet=" +
                                        spAdStreet.getSelectedItem() + "&addressStreetNum=" + spAdStreetNum.getSelectedItem()).build();
                        Response response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        try {
                            JSONArray jsonArray = new JSONArray(responseData);
                            // Each element posts its "id" separately. The posts run in order on
                            // the UI thread, so with two elements the second id is the one left
                            // showing, and an empty array leaves applyId as it was.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                showResponse(7, Collections.singletonList(jsonObject.getString("id")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (areaType.equals("2")) {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().
                                url(createUrl + "?county=" + spCounty.getSelectedItem() + "&district=" + spArea.getSelectedItem() + "&township=" + spTown.getSelectedItem() +
                                        "&&villageDesignation=" + spGrid.getSelectedItem()).build();
                        Response response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        try {
                            JSONArray jsonArray = new JSONArray(responseData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                showResponse(7, Collections.singletonList(jsonObject.getString("id")));
                            }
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

    /**
     * Spinner adapters must be replaced on the UI thread, so the fetch threads post their lists
     * here. chooseId picks the level: 0 county, 1 area, 2 town, 3 grid, 4 scene, 5 street, 6
     * street number, 7 the application id (the list's one entry). Any other value is ignored.
     */
    private void showResponse(final int chooseId, final List<String> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (chooseId) {
                    case 0:
                        spCounty_adapter = new ArrayAdapter<>(StaffApplicationActivity.this, android.R.layout.simple_spinner_item, response);
                        spCounty_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spCounty.setAdapter(spCounty_adapter);
                        break;
                    case 1:
                        spArea_adapter = new ArrayAdapter<>(StaffApplicationActivity.this, android.R.layout.simple_spinner_item, response);
                        spArea_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spArea.setAdapter(spArea_adapter);
                        break;
                    case 2:
                        spTown_adapter = new ArrayAdapter<>(StaffApplicationActivity.this, android.R.layout.simple_spinner_item, response);
                        spTown_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spTown.setAdapter(spTown_adapter);
                        break;
                    case 3:
                        spGrid_adapter = new ArrayAdapter<>(StaffApplicationActivity.this, android.R.layout.simple_spinner_item, response);
                        spGrid_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spGrid.setAdapter(spGrid_adapter);
                        break;
                    case 4:
                        spScene_adapter = new ArrayAdapter<>(StaffApplicationActivity.this, android.R.layout.simple_spinner_item, response);
                        spScene_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spScene.setAdapter(spScene_adapter);
                        break;
                    case 5:
                        spAdStreet_adapter = new ArrayAdapter<>(StaffApplicationActivity.this, android.R.layout.simple_spinner_item, response);
                        spAdStreet_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spAdStreet.setAdapter(spAdStreet_adapter);
                        break;
                    case 6:
                        spAdStreetNum_adapter = new ArrayAdapter<>(StaffApplicationActivity.this, android.R.layout.simple_spinner_item, response);
                        spAdStreetNum_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spAdStreetNum.setAdapter(spAdStreetNum_adapter);
                        break;
                    case 7:
                        applyId.setText(response.get(0));
                        break;
                    default:
                        break;

                }
            }
        });
    }

    public void initView() {
        // These three views live in the activity layout; the form widgets live in the inflated
        // pages below.
        viewPager = (ViewPager) findViewById(R.id.ap_viewpager);
        createBD = (ImageView) findViewById(R.id.ap_create);
        searchBD = (ImageView) findViewById(R.id.ap_search);

        LayoutInflater manager = getLayoutInflater();
        // Both pages are inflated without a parent; the pager adapter receives them through
        // viewList.
        createBDView = manager.inflate(R.layout.create_broadband, null);
        searchBDView = manager.inflate(R.layout.create_broadband_search, null);
        viewList = new ArrayList<>();
        viewList.add(createBDView);
        viewList.add(searchBDView);
        viewPager.setAdapter(new CreateBDPagerAdapter(viewList));
        // Opens on the create page, index 0.
        viewPager.setCurrentItem(0);
        // Each tab image gets a CreateBDTabOnClickListener built with the pager and a page index:
        // 0 for the create tab, 1 for the search tab.
        createBD.setOnClickListener(new CreateBDTabOnClickListener(viewPager, 0));
        searchBD.setOnClickListener(new CreateBDTabOnClickListener(viewPager, 1));
        // Must run before the spinner setup calls, which use the widgets and buttons bound in
        // createInit.
        createInit();
        // Each setup call starts an asynchronous fetch and then registers its listener, so results
        // arrive after initView returns, in whatever order the threads finish.
        spCountyInit();
        spAreaInit();
        spTownInit();
        spGridInit();
        spSceneInit();
        spAdStreetInit();
        spAdStreetNumInit();
    }


}
