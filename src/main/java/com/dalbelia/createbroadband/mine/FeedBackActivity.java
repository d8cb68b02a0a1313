/*
 * Collects three text fields and posts them with the stored user token. initView binds the views,
 * initData reads the token once, and setView sets up the toolbar and the commit button. A click
 * sends the current texts through NetWorkUtils. SubmitCallBack then toasts and, on success, closes
 * the screen; on a token error it goes to login.
 */
package com.dalbelia.createbroadband.mine;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;

import okhttp3.Call;

/**
 * Adds a front-line feedback entry, opened from FeedBackListActivity's "新增". The list shows the
 * new entry when it is opened again.
 */
public class FeedBackActivity extends BaseActivity {

    private Context mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private EditText etRecipient, etAdvice, etReason;
    private Button btnCommit;

    /**
     * Stays empty until initData runs; a commit made before that would send an empty token.
     */
    private String token = "";

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        etRecipient = (EditText) findViewById(R.id.et_recipient);
        etAdvice = (EditText) findViewById(R.id.et_advice);
        etReason = (EditText) findViewById(R.id.et_reason);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initData() {
        // The token is read once, when the screen starts, so a token stored later is not seen
        // until the screen is opened again.
        token = SpUtils.getUser(mContext).getToken();
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { //返回键图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("一线传真");
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The texts are read at click time and sent exactly as typed, empty fields
                // included; nothing is checked on this side.
                upLoadFeedBack(etRecipient.getText().toString(), etAdvice.getText().toString(),
                        etReason.getText().toString());
            }
        });
    }

    private void upLoadFeedBack(String recipient, String advice, String reason) {
        Call call = NetWorkUtils.getInstance().upLoadFeedBack(token, recipient, advice, reason);
        // After a failed submit the screen stays open with the fields still filled, so the user
        // can press commit again.
        call.enqueue(new SubmitCallBack(this, "提交成功", "提交失败，请重新提交！"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes the screen; anything typed is dropped without being sent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
