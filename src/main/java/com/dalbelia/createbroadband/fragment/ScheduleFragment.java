/*
 * Loads and shows the user's progress list. initData reads the stored user's token and calls
 * loadData, which shows a progress dialog and fetches the list on a worker thread. The worker
 * parses the body with getList and posts a result code to handler, which then fills the
 * RecyclerView, shows an error toast, or only closes the dialog. initView must come before
 * initData, because it sets mContext, which initData uses for the dialog and the stored user.
 */
package com.dalbelia.createbroadband.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseFragment;
import com.dalbelia.createbroadband.fragment.adapter.ScheduleListAdapter;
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

/**
 * 进度查询页面
 */

public class ScheduleFragment extends BaseFragment {

    private Context mContext;
    private RecyclerView rvProgress;
    private ScheduleListAdapter adapter;
    private String TAG="ScheduleFragment";

    private String token="";//用户身份唯一识别码
    private ProgressDialog dialog;
    private List<NewDataTable> applyDataList = new ArrayList<>();//全部进度查询数据

    @Override
    public View setLayoutView(ViewGroup container) {
        View view = LayoutInflater.from(mactivity).inflate(R.layout.schedule, container, false);
        return view;
    }

    @Override
    public void initView(View view) {
        mContext=getContext();
        rvProgress= (RecyclerView) view.findViewById(R.id.rv_progress);
    }

    @Override
    public void initData() {
        // This dialog is never shown; it exists so that loadData can call isShowing on it before
        // swapping it for a shown one.
        dialog=new ProgressDialog(mContext);
        User user = SpUtils.getUser(mContext);
        token=user.getToken();
        loadData();//加载全部进度数据
    }

    @Override
    public void setView() {

    }


    /**
     * 加载全部进度数据
     */
    public void loadData(){
            // An open dialog is kept. Otherwise a cancelable one is opened (last argument true),
            // so the back key can close it while the request runs.
            if (!dialog.isShowing()) {
                dialog = ProgressDialog.show(mContext, "提示", "查询中，请等待...", false, true);
            }
            // call.execute blocks until the response arrives, so the request runs on a new thread
            // and reports back only through handler messages.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Call call = NetWorkUtils.getInstance().getMyApplyList(token);
                    try {
                        Response response = call.execute();
                        String str = response.body().string();//结果集转String
                        // getList returns null when the parsed table has no rows or the body is
                        // not JSON; the shown list then stays as it is.
                        if (getList(str) != null) {
                            // getList runs a second time here, so the stored list is a fresh parse
                            // of the same body. It is assigned before message 0 is sent, so the
                            // handler reads the new rows.
                            applyDataList = getList(str);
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
    /**
     * A JSONException while reading the body gives null; otherwise the result is whatever rows
     * Gson maps into NewTable, which can be empty or null.
     */
    private List<NewDataTable> getList(String str){
        List<NewDataTable> dataTables=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(str);
            NewTable newTable=new Gson().fromJson(jsonObject.toString(),NewTable.class);
            dataTables=newTable.getRows();
            // The guard keeps get(0) from failing on an empty or null list; it only logs the first
            // row's street.
            if (dataTables != null && !dataTables.isEmpty()) {
                Log.e(TAG, "getList: 0"+dataTables.get(0).getAllInfo().getAddressStreet());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataTables = null;
        }
        return dataTables;
    }

    /**
     * With no Looper argument, the handler binds to the thread that creates this field, so view
     * updates happen in handleMessage and not on the worker thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Code 0 shows the rows, 1 means a network failure, and 100 or any other code only
            // closes the dialog.
            switch (msg.what) {
                case 0:
                    // Each success builds a new layout manager and adapter, replacing whatever the
                    // RecyclerView held before.
                    LinearLayoutManager manager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                    rvProgress.setLayoutManager(manager);
                    adapter=new ScheduleListAdapter(mContext,applyDataList);
                    rvProgress.setAdapter(adapter);

                    if (dialog.isShowing())
                        dialog.dismiss();
                    break;
                case 1:
                    Toast.makeText(mContext, "网络错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                    if (dialog.isShowing())
                        dialog.dismiss();
                    break;
                default:
                    if (dialog.isShowing())
                        dialog.dismiss();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

}
