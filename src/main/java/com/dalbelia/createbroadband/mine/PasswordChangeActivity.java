/*
 * Takes the old password and the new one typed twice, and sends the old and new ones only after
 * the two new entries match. The click handler compares the texts and either shows a toast or
 * calls upLoadPass. upLoadPass enqueues the request and lets SubmitCallBack toast the outcome,
 * close the screen on success or go to login on a token error. Nothing is checked about length or
 * content beyond the equality of the two new entries.
 */
package com.dalbelia.createbroadband.mine;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.utils.okhttp.NetWorkUtils;

import okhttp3.Call;

/**
 * Changes the user's password. Only the confirmed new password is sent, so the new and confirm
 * fields are compared here before anything goes out.
 */
public class PasswordChangeActivity extends BaseActivity {

    private Context mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private EditText etOldPass, etNewPass, etConfirmPass;
    private Button btnCommit;

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_password_change);
    }

    @Override
    public void initView() {
        // Kept as a field so the click listener and upLoadPass can use the activity as a Context
        // for the toast and the request.
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        etOldPass = (EditText) findViewById(R.id.et_old_pass);
        etNewPass = (EditText) findViewById(R.id.et_new_pass);
        etConfirmPass = (EditText) findViewById(R.id.et_confirm_pass);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { //返回键图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("修改密码");
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPass = etOldPass.getText().toString();
                String newPass = etNewPass.getText().toString();
                String confirmPass = etConfirmPass.getText().toString();
                // The comparison is exact, case and spaces included: "abc1" against "abc1 " fails
                // and nothing is sent, while two empty entries count as equal and are sent.
                if (!newPass.equals(confirmPass)) {
                    Toast.makeText(mContext, "两次输入的新密码不一致！", Toast.LENGTH_SHORT).show();
                } else {
                    // confirmPass is not sent; once equal, it adds nothing to newPass.
                    upLoadPass(oldPass, newPass);
                }
            }
        });
    }

    private void upLoadPass(String oldPass, String newPass) {
        // Unlike the feedback screen, the request gets the Context instead of a token string.
        Call call = NetWorkUtils.getInstance().upLoadPass(mContext, oldPass, newPass);
        // Any answer whose status is not "success" shows the old-password message, whatever the
        // server's real reason was.
        call.enqueue(new SubmitCallBack(this, "密码修改成功", "密码修改失败，请检查原密码！"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
