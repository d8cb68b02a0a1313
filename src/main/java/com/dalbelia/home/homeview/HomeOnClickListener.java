/*
 * Dispatches taps on the home page's function icons by view id. Each id starts
 * FullDoseTableActivity, ProgressActivity or ExpansionPoolActivity, usually with a "to" string in
 * the intent extras that tells the entries apart. The three apply entries ("new", "add",
 * "expansion") first call CheckPermission.CheckApplyPermission and do nothing when it returns
 * false. HomeView attaches one instance per icon, each built with only the context.
 */
package com.dalbelia.home.homeview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.expansionpool.ExpansionPoolActivity;
import com.dalbelia.createbroadband.progress.ProgressActivity;
import com.dalbelia.createbroadband.sheet.FullDoseTableActivity;
import com.dalbelia.login.CheckPermission;

/**
 * HomeView 中的图标点击事件，
 */

public class HomeOnClickListener implements View.OnClickListener {
    private ImageView imageView;

    /**
     * Each listener builds its own CheckPermission, so no checker state is shared between icons.
     */
    private CheckPermission checkPermission = new CheckPermission();
    private Context context;

    public HomeOnClickListener(Context context) {
        this.context = context;
    }

    public HomeOnClickListener(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public void onClick(View v) {
        // Switching on the clicked view's id lets one class serve all eight icons; an id not
        // listed here falls to default and does nothing.
        switch (v.getId()) {
            case R.id.h_create_bd:
                // Example: tapping h_create_bd when the check returns true opens
                // FullDoseTableActivity with "to" set to "new"; when it returns false, nothing
                // happens.
                if (checkPermission.CheckApplyPermission(context, "new")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("to", "new");
                    ToActivity(FullDoseTableActivity.class, bundle);
                }
                break;
            case R.id.h_add_bd:
                if (checkPermission.CheckApplyPermission(context, "add")) {
                    // 点击补装
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("to", "add");
                    ToActivity(FullDoseTableActivity.class, bundle1);

                }


                break;
            case R.id.h_expansion_bd:
                if (checkPermission.CheckApplyPermission(context, "expansion")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("to", "expansion");
                    ToActivity(FullDoseTableActivity.class, bundle);
                }
                break;
            case R.id.h_review_progress:
                // 点击审核进度
                Bundle bundle2 = new Bundle();
                bundle2.putString("to", "review");
                ToActivity(ProgressActivity.class, bundle2);
                break;
            case R.id.h_progress_search:
                Bundle bundle3 = new Bundle();
                bundle3.putString("to", "progress");
                ToActivity(ProgressActivity.class, bundle3);
                break;
            case R.id.h_progress_report:
                Bundle bundle4 = new Bundle();
                bundle4.putString("to", "report");
                ToActivity(ProgressActivity.class, bundle4);
                break;
            case R.id.h_expansion_pool:
                ToActivity(ExpansionPoolActivity.class);
                break;

            // The management icon also opens FullDoseTableActivity, using "fulldose". The toast is
            // shown after startActivity returns, over the outgoing screen.
            case R.id.h_management:
                Bundle bundle = new Bundle();
                bundle.putString("to", "fulldose");
                ToActivity(FullDoseTableActivity.class, bundle);
                Toast.makeText(context, "点击管理", Toast.LENGTH_SHORT).show();
                break;


            default:
                break;
        }
    }

    /**
     * The context is HomeActivity, passed down by HomeView. Being an Activity, it can start
     * activities without the new-task flag.
     */
    public void ToActivity(Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        // 在不需要intent信息时使用
        context.startActivity(intent);
    }

    public void ToActivity(Class activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        // putExtras copies the bundle's entries into the intent, where the target can read "to".
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
