/*
 * Base screen that fixes the order of setup: onCreate calls setLayoutView, then initView, initData
 * and setView. Subclasses can therefore look up views once the layout is set and bind them once
 * data is ready. It also offers helpers that start another activity with or without extras or for
 * a result, and one that shows a short toast.
 */
package com.dalbelia.createbroadband.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public abstract class BaseActivity extends AppCompatActivity {

    private Toast toast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView();
        toast=new Toast(this);
        initView();
        initData();
        setView();
    }

    public abstract void setLayoutView();
    public abstract void initView();
    public abstract void initData();
    public abstract void setView();

    public void ToActivity(Class c){
        Intent intent=new Intent(this,c);
        startActivity(intent);
    }

    public void ToActivity(Class c, Bundle bundle){
        Intent intent=new Intent(this,c);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void ToActivity(Class c,Bundle bundle,int code){
        Intent intent=new Intent(this,c);
        intent.putExtras(bundle);
        startActivityForResult(intent,code);
    }

    /**
     * makeText is static, so each call builds and shows a new toast; the stored toast only has to
     * be non-null, which holds once onCreate has run.
     */
    public void makeToast(String message){

        if(toast!=null){
            toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        }
    }

}
