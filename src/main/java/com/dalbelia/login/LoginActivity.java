/*
 * Runs the login screen through BaseActivity's hooks. initData reads mContext, so it depends on
 * initView having run first. A click checks both fields, login sends the request through
 * NetWorkUtils, and UICallBack returns the answer on the main thread, where loginResponse parses
 * it. On success the user and the auto-login choice are saved in SpUtils before MainActivity
 * starts and this screen finishes.
 */
package com.dalbelia.login;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dalbelia.createbroadband.MainActivity;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.dalbelia.utils.okhttp.UICallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The launcher. With auto-login on and a saved token it goes straight to MainActivity; otherwise
 * the user signs in with phone and password. The server answers the user as JSON; an answer
 * without a token (for example {"status":"fail"}) or one that is not a user object is a failed
 * login.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Set in initView and used by every later step, including the network callbacks.
     */
    private Context mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private EditText etPhone, etPassword;
    private CheckBox cbAutoLogin;
    private Button btnLogin;

    @Override
    public void setLayoutView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        cbAutoLogin = (CheckBox) findViewById(R.id.cb_auto_login);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void initData() {
        // Every logout and tokenError branch clears autoLogin before starting this screen, so
        // only a user who asked for it is let through here.
        if (SpUtils.getBoolean(mContext, "autoLogin", false)
                && !TextUtils.isEmpty(SpUtils.getUser(mContext).getToken())) {
            ToActivity(MainActivity.class);
            // Finishing takes the login screen off the back stack, so Back from MainActivity does
            // not return here.
            finish();
        }
    }

    @Override
    public void setView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbarTitle.setText("登录");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etPhone.getText().toString();
                String password = etPassword.getText().toString();
                // Empty fields never reach the server. Input is not trimmed, so whitespace-only
                // text is sent as typed.
                if (phone.isEmpty() || password.isEmpty()) {
                    Toast.makeText(mContext, "手机号和密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The box is read at click time and carried through the request, so changing
                    // it while the request runs has no effect.
                    login(phone, password, cbAutoLogin.isChecked());
                }
            }
        });
    }

    private void login(String phone, String password, final boolean autoLogin) {
        // enqueue returns at once; the answer arrives later through UICallBack.
        Call call = NetWorkUtils.getInstance().Login(phone, password);
        call.enqueue(new UICallBack() {
            @Override
            public void UIonFailure(Call call, IOException e) {
                Toast.makeText(mContext, "网络错误，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void UIonResponse(Call call, Response response) throws IOException {
                // UICallBack has already read the body into memory, so string() does no network
                // reading on the main thread.
                loginResponse(response.body().string(), autoLogin);
            }
        });
    }

    /**
     * Any answer without a token fails, whatever the HTTP status. An error page that is not JSON
     * makes Gson throw and leaves user null, and an empty body makes fromJson return null.
     */
    private void loginResponse(String result, boolean autoLogin) {
        User user = null;
        try {
            user = new Gson().fromJson(result, User.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            Toast.makeText(mContext, "登录失败，手机号或密码错误！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user and the flag are both stored before MainActivity starts.
        SpUtils.putUser(mContext, user);
        SpUtils.putBoolean(mContext, "autoLogin", autoLogin);
        ToActivity(MainActivity.class);
        finish();
    }
}
