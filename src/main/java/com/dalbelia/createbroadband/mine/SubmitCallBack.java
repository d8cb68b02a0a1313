/*
 * Shared response handler for the submit screens under mine. It reads the whole body as text,
 * checks it for the literal "tokenError", and otherwise parses it as JSON and reads "status". The
 * Activity passed in is both the Context for every toast and the screen that gets closed, so one
 * instance serves exactly one screen's request. The success and failure texts are given by each
 * caller.
 */
package com.dalbelia.createbroadband.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalbelia.login.LoginActivity;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.UICallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a submit of a mine screen. "tokenError" sends the user to login, status success
 * closes the screen, anything else asks for another try.
 */
class SubmitCallBack extends UICallBack {

    /**
     * Held strongly until the call ends, so a finished screen stays in memory until its answer
     * arrives.
     */
    private final Activity activity;
    private final String success;
    private final String failure;

    SubmitCallBack(Activity activity, String success, String failure) {
        this.activity = activity;
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void UIonFailure(Call call, IOException e) {
        // A network failure only shows a toast; the screen stays open and nothing is retried.
        Toast.makeText(activity, "网络错误，请稍后重试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void UIonResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so the text is kept in result and used for both checks.
        String result = response.body().string();
        // Checked before JSON parsing, because this answer is a bare word and not a JSON object.
        if (result.equals("tokenError")) {
            Toast.makeText(activity, "token失效，请重新登录！", Toast.LENGTH_SHORT).show();
            // Turns autoLogin off before the login screen opens; finishing the screen then removes
            // it from the back stack.
            SpUtils.putBoolean(activity, "autoLogin", false);
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            return;
        }
        // Stays "" when the body is not JSON or has no "status" key, since getString throws in
        // both cases. Example: "oops" throws, status stays "", and the failure text is shown.
        String status = "";
        try {
            status = new JSONObject(result).getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the exact, lower-case "success" counts; "Success" or "ok" show the failure text.
        if (status.equals("success")) {
            Toast.makeText(activity, success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, failure, Toast.LENGTH_SHORT).show();
        }
    }
}
