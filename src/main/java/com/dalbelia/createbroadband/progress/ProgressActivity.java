/*
 * Shows a paged list of broadband work orders of the type chosen in spType (新增, 补点 or 扩容). Tapping
 * a row opens a detail, review or construction screen, chosen by the "to" extra. Choosing a type
 * or page calls loadData, whose worker thread runs the matching NetWorkUtils request and parses
 * the reply with getList or getExpansionList. The parse fills the shared list fields, pageList and
 * pageTempOne, then posts a code to handler. On the main thread the handler binds a new adapter
 * over the parsed rows, rebuilds the page spinner when the page count changed, and closes the
 * progress dialog. The fresh flag stops a duplicate load of page 1, and the loads counter drops
 * replies that a newer load has overtaken.
 */
package com.dalbelia.createbroadband.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.progress.adapter.ExpansionProgressAdapter;
import com.dalbelia.createbroadband.progress.adapter.ProgressAdapter;
import com.dalbelia.createbroadband.review.AddReviewActivity;
import com.dalbelia.createbroadband.review.ExpansionCheckActivity;
import com.dalbelia.createbroadband.review.ReviewActivity;
import com.dalbelia.createbroadband.review.bean.ExpansionDataTable;
import com.dalbelia.createbroadband.review.bean.ExpansionTable;
import com.dalbelia.createbroadband.review.bean.NewDataTable;
import com.dalbelia.createbroadband.review.bean.NewTable;
import com.dalbelia.login.CheckPermission;
import com.dalbelia.login.LoginActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressActivity extends BaseActivity {

    // 工具栏
    private Toolbar toolbar;
    // 标题栏
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private Spinner spType;
    private ListView listView;
    private Spinner spPage;
    private Context mContext;
    /**
     * Filled from the stored user in initData and sent with every list request.
     */
    private String token = "";
    private ProgressDialog dialog;
    private ProgressAdapter progressAdapter;
    private ExpansionProgressAdapter expansionAdapter;
    /**
     * Both lists are replaced whole by the worker thread on each successful load and then read by
     * the handler and the item click listener. A tapped position indexes whichever list matches
     * the type selected now.
     */
    private List<NewDataTable> progressDataList = new ArrayList<>();
    private List<ExpansionDataTable> expansionDataList = new ArrayList<>();
    private ArrayAdapter<String> pageAdapter;
    /**
     * Page labels "1" to total, rebuilt by every parse but given to the page spinner only when the
     * count changes.
     */
    private List<String> pageList;
    private String TAG = "ProgressActivity";
    /**
     * Taken from the "to" extra: "progress", "review" and "report" decide the title and where a
     * tapped row leads, and other values make taps do nothing.
     */
    private String toActivity = "";
    /**
     * pageTempOne is the page count from the latest parse; pageTempTwo is the count the page
     * spinner was last built with. Both start at 0, so the first reply reporting one or more pages
     * builds the spinner, and a reply of 0 pages does not.
     */
    private int pageTempOne = 0;
    private int pageTempTwo = 0;
    /**
     * Set false on each type change, so the page spinner's next selection of "1" passes without
     * loading, because the type listener has just loaded page 1.
     */
    private boolean fresh = false;
    /**
     * Counts the loads asked for. Only the newest one is shown, so an earlier and slower load
     * cannot land after a later one and replace its rows.
     */
    private volatile int loads;

    /**
     * The worker thread in loadData posts here: what 0 means new or 补点 rows are ready, 1 means 扩容
     * rows are ready, 2 means the request failed, and any other value means the token was rejected.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Wraps the list reference the worker just assigned; the old adapter is
                    // dropped.
                    progressAdapter = new ProgressAdapter(mContext, R.layout.item_progress, progressDataList);
                    listView.setAdapter(progressAdapter);
                    // Rebuilds the page spinner only when the page count changed, so paging
                    // through a list of the same size keeps the chosen page. Example: a first
                    // reply with total 3 gives pages 1 to 3 and sets pageTempTwo to 3; later
                    // replies with total 3 leave the spinner alone.
                    if (pageTempOne != pageTempTwo) {
                        pageAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, pageList);
                        pageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spPage.setAdapter(pageAdapter);
                        pageTempTwo = pageTempOne;
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 1:
                    expansionAdapter = new ExpansionProgressAdapter(mContext, R.layout.item_progress, expansionDataList);
                    listView.setAdapter(expansionAdapter);
                    if (pageTempOne != pageTempTwo) {
                        pageAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, pageList);
                        pageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spPage.setAdapter(pageAdapter);
                        pageTempTwo = pageTempOne;
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 2:
                    dialog.dismiss();
                    Toast.makeText(mContext, "网络错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(mContext, "token已失效，请重新登录！", Toast.LENGTH_SHORT).show();
                    ToActivity(LoginActivity.class);
                    // Automatic login is turned off before this list closes, so the next start
                    // stops at the login screen.
                    SpUtils.putBoolean(mContext, "autoLogin", false);
                    finish();
                    break;
            }
            return false;
        }
    });

    private CheckPermission checkPermission = new CheckPermission(); // 权限核查工具

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_progress);
    }

    @Override
    public void initView() {
        mContext = this;
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSave = findViewById(R.id.toolbar_save);
        toolbarSave.setVisibility(View.GONE);

        listView = findViewById(R.id.progress_list);
        spType = findViewById(R.id.sp_type);
        spPage = findViewById(R.id.sp_page);

        // A dialog that is never shown, so loadData and the handler can call isShowing before a
        // real one exists; loadData replaces it with the dialog it shows.
        dialog = new ProgressDialog(ProgressActivity.this);

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toActivity = bundle.getString("to");
        }
        // Uses mContext, so initView must have run before this.
        User user = SpUtils.getUser(mContext);
        token = user.getToken();
    }

    @Override
    public void setView() {
        // 设置工具栏
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (toActivity.equals("progress")) {
            toolbarTitle.setText("进度查询");
        } else if (toActivity.equals("review")) {
            toolbarTitle.setText("审核列表");
        }

        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every type choice starts again from page 1.
                loadData("1");
                fresh = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spPage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the first "1" after a type change, because that page was just loaded; any
                // other page, or "1" picked later, is loaded. Example: after choosing 扩容, a
                // selection of "1" reported when the spinner is rebuilt is skipped, and picking
                // "2" then loads page 2.
                if (fresh == false && spPage.getSelectedItem().toString().equals("1")) {
                    fresh = true;
                } else {
                    loadData(spPage.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped row is stored under a key that depends on the type;
                // ProgressDetailsActivity treats every "type" other than "add" as an expansion
                // row.
                if (spType.getSelectedItem().toString().equals("扩容")) {
                    bundle.putString("type", "expapansion");
                    bundle.putSerializable("expansionDataTable", expansionDataList.get(position));
                } else {
                    bundle.putString("type", "add");
                    bundle.putSerializable("newDataTable", progressDataList.get(position));
                }

                switch (toActivity) {
                    case "progress":
                        // 去进度明细页面
                        ToActivity(ProgressDetailsActivity.class, bundle);
                        break;
                    case "review":
                        // 根据类型跳转到审核页面
                        switch (spType.getSelectedItem().toString()) {
                            case "新增":
                                // 新增 and 补点 rows open only when CheckReviewPermission accepts the
                                // row's schedule status; 扩容 rows open without that check.
                                if (checkPermission.CheckReviewPermission(mContext, progressDataList.get(position).getScheduleStatus())) {
                                    ToActivity(ReviewActivity.class, bundle);
                                }
                                break;
                            case "扩容":
                                ToActivity(ExpansionCheckActivity.class, bundle);
                                break;
                            case "补点":
                                if (checkPermission.CheckReviewPermission(mContext, progressDataList.get(position).getScheduleStatus())) {
                                    ToActivity(AddReviewActivity.class, bundle);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case "report":
                        // The report path opens the same screen for all three types.
                        ToActivity(ConstructionProgressActivity.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 判断是否滚动到底部
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        // getChildAt counts only children on screen, so the last item's view is at lastVisible
        // minus firstVisible. For example, items 5 to 9 of 10 visible gives child 4. The result is
        // true only when the last item is on screen and its bottom does not pass the list's
        // height.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }


    /**
     * 加载数据
     */
    public void loadData(final String page) {
        // Reuses a dialog that is already up, so loads in quick succession show a single dialog;
        // the dialog it shows can be cancelled by the user.
        if (!dialog.isShowing()) {
            dialog = ProgressDialog.show(ProgressActivity.this, "提示", "查询中，请等待...", false, true);
        }
        // Numbered on the main thread before the worker starts; the worker compares it with loads
        // once the reply has arrived.
        final int load = ++loads;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Call call = null;
                // The type is read when the thread runs, and only the three labels below choose a
                // request.
                String typeName = spType.getSelectedItem().toString();
                String temp = "";
                switch (typeName) {
                    case "补点":
                        temp = "补点";
                        break;
                    case "新增":
                        temp = "新增";
                        break;
                    case "扩容":
                        temp = "扩容";
                        break;
                }
                switch (temp) {
                    case "补点":
                        call = NetWorkUtils.getInstance().getAddList(page, token);
                        break;
                    case "新增":
                        call = NetWorkUtils.getInstance().getNewList(page, token);
                        break;
                    case "扩容":
                        call = NetWorkUtils.getInstance().getExpansionList(page, token);
                        break;
                }

                if (call == null) {
                    finish();
                }
                try {
                    // Runs the request on this worker thread and blocks it; an IOException from
                    // the call or from reading the body becomes message 2.
                    Response response = call.execute();
                    String result = response.body().string();
                    Log.e(TAG, "run: " + result);
                    // A stale reply sends no message; the newer load's own message closes the
                    // dialog.
                    if (load != loads) {
                        return;
                    }
                    // A body that is exactly "tokenError" goes to the handler's default case.
                    if (result.toString().equals("tokenError")) {
                        handler.sendEmptyMessage(100);
                    } else if (getList(result) != null) {
                        // The type this load asked for, not the one picked since, decides the parse.
                        if (typeName.equals("扩容")) {
                            // getList in the test above has already set pageList and pageTempOne
                            // from this body; this parse sets them again from the 扩容 shape.
                            expansionDataList = getExpansionList(result);
                            handler.sendEmptyMessage(1);
                        } else {
                            // getList parses the body a second time; a body that is not valid JSON
                            // gives an empty list, so the handler shows no rows rather than an
                            // error.
                            progressDataList = getList(result);
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        // Rows that parse as null are handled like a rejected token and send the
                        // user back to login.
                        handler.sendEmptyMessage(100);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Parses a 新增/补点 reply on the worker thread. It also rebuilds pageList and pageTempOne from
     * the reply's total, which is taken as the page count: total 3 gives "1","2","3", and total 0
     * gives no pages. Returns an empty list when the body is not valid JSON, and null only when
     * the parsed rows are null.
     */
    private List<NewDataTable> getList(String result) {
        List<NewDataTable> tables = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            // JSONObject only checks that the body is valid JSON; Gson maps its re-serialised text
            // onto NewTable.
            NewTable newTable = new Gson().fromJson(object.toString(), NewTable.class);
            pageList = new ArrayList<>();
            pageTempOne = Integer.valueOf(newTable.getTotal());
            for (int i = 1; i <= pageTempOne; i++) {
                pageList.add(String.valueOf(i));
            }
            tables = newTable.getRows();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tables;
    }

    /**
     * Works like getList but for the 扩容 reply shape, filling pageList and pageTempOne the same
     * way.
     */
    private List<ExpansionDataTable> getExpansionList(String result) {
        List<ExpansionDataTable> tables = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            Log.e(TAG, "getList0: " + object.toString());
            ExpansionTable expansionTable = new Gson().fromJson(object.toString(), ExpansionTable.class);
            pageList = new ArrayList<>();
            pageTempOne = Integer.parseInt(expansionTable.getTotal());
            for (int i = 1; i <= pageTempOne; i++) {
                pageList.add(String.valueOf(i));
            }
            tables = expansionTable.getRows();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tables;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the page still selected in spPage, so changes made on a detail or review screen
        // show up on return; page 1 while no load has given spPage its pages.
        loadData(spPage.getSelectedItem() == null ? "1" : spPage.getSelectedItem().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
