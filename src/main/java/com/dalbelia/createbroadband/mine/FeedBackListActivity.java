/*
 * Shows the current user's list of feedback entries fetched from the server, with a toolbar button
 * that opens FeedBackActivity to add one. initView wires the RecyclerView with an empty adapter.
 * initData reads the saved user's token, shows a progress dialog and runs the request on a worker
 * thread. The worker parses the response into ComplainList rows and reports to handler with
 * message codes 0 (list ready), 1 (token rejected) and 2 (network failure); handler then does the
 * view work on the main thread. mContext is assigned in initView and read in initData and handler,
 * so initView has to run first.
 */
package com.dalbelia.createbroadband.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.createbroadband.mine.adapter.FeedBackListAdapter;
import com.dalbelia.createbroadband.mine.bean.Complain;
import com.dalbelia.createbroadband.mine.bean.ComplainList;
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

public class FeedBackListActivity extends BaseActivity {

    private Context mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle, toolbarSave;
    private RecyclerView faxList;
    private ProgressDialog dialog;
    private FeedBackListAdapter adapter;

    private String TAG = "FeedBackListActivity";
    /**
     * Token of the saved user, read in initData and sent with the list request.
     */
    private String token = "";
    /**
     * Starts empty so the first adapter has a list to count. The worker thread replaces it after a
     * parsed response, and handler reads it when message 0 arrives.
     */
    private List<ComplainList> mComplainLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_feed_back_list);
    }

    @Override
    public void initData() {
        // The last two arguments make the dialog non-indeterminate and cancelable, so the user can
        // close it before the request ends while the worker thread keeps running.
        dialog = ProgressDialog.show(FeedBackListActivity.this, "获取", "登录中，请等待...", false, true);
        User user = SpUtils.getUser(mContext);
        token = user.getToken();
        // call.execute() blocks until the response arrives, so the request runs off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Call call = NetWorkUtils.getInstance().getFeedBackList(token);
                try {
                    Response response = call.execute();
                    String result;
                    // The server answers with the plain text "tokenError" when the token is not
                    // accepted, and that answer is checked before any JSON parsing.
                    if ((result = response.body().string()).equals("tokenError")) {
                        dialog.dismiss();
                        handler.sendEmptyMessage(1);
                    } else
                        if (getList(result) != null) {
                            mComplainLists = getList(result);
                            dialog.dismiss();
                            handler.sendEmptyMessage(0);
                        }
                } catch (IOException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Wraps the text in a JSONObject first, so text that is not a JSON object is caught as a
     * JSONException. Gson then maps the text onto Complain, and the method returns its rows. On a
     * JSONException the method returns the empty list made at the start, so the caller sees no
     * rows rather than null.
     */
    private List<ComplainList> getList(String result) {
        List<ComplainList> complainLists = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            Complain complain = new Gson().fromJson(object.toString(), Complain.class);
            complainLists = complain.getRows();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return complainLists;
    }

    /**
     * This constructor binds the Handler to the Looper of the thread that creates it. The field is
     * initialized on the main thread, so the callback runs there and may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A new adapter is built from the fetched list instead of updating the one set
                    // in initView.
                    adapter = new FeedBackListAdapter(mComplainLists);
                    faxList.setAdapter(adapter);
                    break;
                case 1:
                    Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    // After the login screen is started, autoLogin is stored as false and this
                    // screen is finished, so pressing back does not return here.
                    SpUtils.putBoolean(mContext, "autoLogin", false);
                    finish();
                    break;
                case 2:
                    Toast.makeText(mContext, "网络错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    @Override
    public void initView() {
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSave = (TextView) findViewById(R.id.toolbar_save);

        faxList = (RecyclerView) findViewById(R.id.fax_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        faxList.setLayoutManager(layoutManager);
        // Attaching an adapter over the still-empty list gives the RecyclerView an adapter before
        // the request finishes.
        adapter = new FeedBackListAdapter(mComplainLists);
        faxList.setAdapter(adapter);
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { //返回键图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("一线传真");
        toolbarSave.setText("新增");
        toolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToActivity(FeedBackActivity.class);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
