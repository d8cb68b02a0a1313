/*
 * Lists the current user's own applications, fetched from the server as NewDataTable rows and
 * shown through MyApplyListAdapter. initData reads the saved token and triggers loadData, and
 * onStart calls loadData again, so the list is refetched each time the screen becomes visible.
 * loadData shows a progress dialog, runs the request on a worker thread and reports to handler
 * with 0 (rows parsed), 1 (I/O failure) or 100 (parsing gave null). handler builds the list on the
 * main thread and closes the dialog. mContext is set in initView and read in initData and handler,
 * so initView must run before initData.
 */
package com.dalbelia.createbroadband.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.mine.adapter.MyApplyListAdapter;
import com.dalbelia.createbroadband.review.bean.NewDataTable;
import com.dalbelia.createbroadband.review.bean.NewTable;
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

public class MyApplyActivity extends BaseActivity {

    private Context mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSave;
    private RecyclerView rvMyCheck;
    private MyApplyListAdapter adapter;
    /**
     * Replaced by ProgressDialog.show when loading starts. It is non-null from initData on, which
     * loadData relies on when it calls isShowing.
     */
    private ProgressDialog dialog;

    private String TAG = "MyApplyActivity";
    private String token = "";
    /**
     * Written by the worker thread and read by handler when message 0 arrives.
     */
    private List<NewDataTable> applyDataList= new ArrayList<>();

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_my_apply);
    }

    @Override
    public void initData() {
        // This dialog is created without being shown, only so that the isShowing check in loadData
        // has an object to query.
        dialog = new ProgressDialog(this);
        User user = SpUtils.getUser(mContext);
        token = user.getToken();
        loadData();
    }

    @Override
    public void initView() {
        mContext = this;
        rvMyCheck = (RecyclerView) findViewById(R.id.rv_my_check);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { //返回键图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("我的申请");
        toolbarSave.setVisibility(View.INVISIBLE);

    }

    public void loadData() {
        // A load started while the dialog is still showing reuses that dialog instead of opening a
        // second one, for instance when initData and onStart both call loadData.
        if (!dialog.isShowing()) {
            dialog = ProgressDialog.show(MyApplyActivity.this, "提示", "查询中，请等待...", false, true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Call call = NetWorkUtils.getInstance().getMyApplyList(token);
                try {
                    Response response = call.execute();
                    String result = response.body().string();
                    // getList gives null only when the parsed NewTable has no rows list; an empty
                    // or filled list goes to message 0.
                    if (getList(result) != null) {
                        applyDataList = getList(result);
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(100);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The layout manager and adapter are set again on every successful load, so
                    // each reload shows a fresh adapter over the new list.
                    rvMyCheck.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
                    adapter = new MyApplyListAdapter(mContext,applyDataList);
                    rvMyCheck.setAdapter(adapter);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 1:
                    Toast.makeText(mContext, "网络错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                // Covers messages 1 and 100. The dialog is closed and whatever list is already on
                // screen stays unchanged.
                default:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * The text must be a JSON object; Gson maps it onto NewTable and its rows are returned, and on
     * a JSONException an empty list comes back. The log line reads the first row's street and is
     * guarded so that an empty list does not fail there.
     */
    private List<NewDataTable> getList(String result) {
        List<NewDataTable> tables = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            NewTable fu = new Gson().fromJson(object.toString(), NewTable.class);
            tables = fu.getRows();
            if (tables != null && !tables.isEmpty()) {
                Log.e(TAG, "getList: 0" + tables.get(0).getAllInfo().getAddressStreet());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tables;
    }

    /**
     * Refetches whenever the activity becomes visible, for example after the user returns from
     * another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
