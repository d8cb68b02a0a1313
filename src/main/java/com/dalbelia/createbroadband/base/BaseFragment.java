/*
 * Fragment counterpart of the base screen: onCreateView asks the subclass for its root view, and
 * onViewCreated then runs initView with that view, then initData and setView in that order. The
 * host activity is captured in onCreate and used by the navigation helpers.
 */
package com.dalbelia.createbroadband.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    /**
     * Set only in onCreate, so ToActivity depends on onCreate having already run.
     */
    public Activity mactivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mactivity=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setLayoutView(container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        setView();
    }

    public abstract View setLayoutView(ViewGroup container);
    public abstract void initView(View view);
    public abstract void initData();
    public abstract void setView();

    public void ToActivity(Class c){
        Intent intent=new Intent(mactivity,c);
        startActivity(intent);
    }

    public void ToActivity(Class c, Bundle bundle){
        Intent intent=new Intent(mactivity,c);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
