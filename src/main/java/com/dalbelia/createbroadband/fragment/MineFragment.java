/*
 * Builds the personal page: it inflates the personal layout, finds a head image and seven MineView
 * rows, and gives each row a title and a click handler. initData has nothing to load. initView
 * stores the views that setView then uses, so it must run first. Six rows each pass one activity
 * class to ToActivity. The logout row also resets the stored login state and finishes the host
 * activity.
 */
package com.dalbelia.createbroadband.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.BaseFragment;
import com.dalbelia.createbroadband.mine.AboutUsActivity;
import com.dalbelia.createbroadband.mine.FeedBackListActivity;
import com.dalbelia.createbroadband.mine.MyApplyActivity;
import com.dalbelia.createbroadband.mine.MyCheckActivity;
import com.dalbelia.createbroadband.mine.MyDataActivity;
import com.dalbelia.createbroadband.mine.PasswordChangeActivity;
import com.dalbelia.login.LoginActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.view.MineView;

public class MineFragment extends BaseFragment {

    private ImageView imgHeadImg;    //用户头像
    private MineView mvData;         //我的资料
    private MineView mvApply;        //我的申请
    private MineView mvCheck;        //我的审批
    private MineView mvAboutUs;      //关于我们
    private MineView mvFeedBack;     //一线传真
    private MineView mvPassChange;   //密码修改
    private MineView mvLoginOut;     //退出登陆



    @Override
    public View setLayoutView(ViewGroup container) {
        // Because attachToRoot is false, the inflated tree is returned without being added to
        // container.
        View v= LayoutInflater.from(mactivity).inflate(R.layout.personal, container, false);
        return v;
    }

    @Override
    public void initView(View view) {
        imgHeadImg= (ImageView) view.findViewById(R.id.img_head_img);
        mvData= (MineView) view.findViewById(R.id.mv_data);
        mvApply= (MineView) view.findViewById(R.id.mv_apply);
        mvCheck= (MineView) view.findViewById(R.id.mv_check);
        mvAboutUs= (MineView) view.findViewById(R.id.mv_about_us);
        mvFeedBack= (MineView) view.findViewById(R.id.mv_feedback);
        mvPassChange= (MineView) view.findViewById(R.id.mv_password_change);
        mvLoginOut= (MineView) view.findViewById(R.id.mv_login_out);
    }

    @Override
    public void initData() {


    }

    @Override
    public void setView() {

        // A row's shown text comes from these calls, so they depend on initView having already
        // filled the MineView fields.
        mvData.setTitle("我的资料");
        mvApply.setTitle("我的申请");
        mvCheck.setTitle("我的审核");
        mvAboutUs.setTitle("关于我们");
        mvFeedBack.setTitle("一线传真");
        mvPassChange.setTitle("修改密码");
        mvLoginOut.setTitle("退出登录");

        // setOc registers one OnItemClick per row; its onLayoutClick receives the clicked view,
        // which these handlers do not use.
        mvData.setOc(new MineView.OnItemClick() {
            @Override
            public void onLayoutClick(View v) {
                ToActivity(MyDataActivity.class);
            }
        });
        mvCheck.setOc(new MineView.OnItemClick() {
            @Override
            public void onLayoutClick(View v) {
                ToActivity(MyCheckActivity.class);
            }
        });
        mvApply.setOc(new MineView.OnItemClick() {
            @Override
            public void onLayoutClick(View v) {
                ToActivity(MyApplyActivity.class);
            }
        });
        mvFeedBack.setOc(new MineView.OnItemClick() {
            @Override
            public void onLayoutClick(View v) {
                ToActivity(FeedBackListActivity.class);
            }
        });
        mvPassChange.setOc(new MineView.OnItemClick() {
            @Override
            public void onLayoutClick(View v) {
                ToActivity(PasswordChangeActivity.class);
            }
        });
        mvAboutUs.setOc(new MineView.OnItemClick() {
            @Override
            public void onLayoutClick(View v) {
                ToActivity(AboutUsActivity.class);
            }
        });
        mvLoginOut.setOc(new MineView.OnItemClick() {
            @Override
            public void onLayoutClick(View v) {
                // The login class is passed to ToActivity first. After that, the autoLogin flag is
                // stored as false and the stored user is overwritten with a freshly constructed
                // User, so later reads get false and that new object instead of the previous
                // login.
                ToActivity(LoginActivity.class);
                SpUtils.putBoolean(mactivity, "autoLogin", false);
                SpUtils.putUser(mactivity, new User());
                // Finishing the host activity takes it off the back stack, so pressing back from
                // the login screen does not return to this page.
                mactivity.finish();
            }
        });



    }




}
