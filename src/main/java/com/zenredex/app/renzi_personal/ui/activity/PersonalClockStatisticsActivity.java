/*
 * Shows a personal attendance statistics screen. initView wires the back button, hides the
 * right-hand title text, fills the name and department labels with fixed text, and adds one
 * PersonalStatisticsClockInFragment in "personal" mode to the frame. No network work runs in
 * threadTask.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.ui.fragment.PersonalStatisticsClockInFragment;
import com.gyf.immersionbar.ImmersionBar;

public class PersonalClockStatisticsActivity extends BaseActivity {

    private TextView tvTopTitle;
    private TextView tvTopRight;
    ImageView ivAvatar ;
    TextView tvName ;
    TextView tvDepartment;
    RelativeLayout topLayout;
    ImageView ivBackImage;
    FrameLayout frameLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_clock_statistics;
    }

    @Override
    protected void initView() {
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("统计");
        tvTopTitle.setOnClickListener(this);
        ivBackImage = findView(R.id.iv_top_back);
        ivBackImage.setOnClickListener(this);
        tvTopRight = findView(R.id.tv_top_right);
        // The right-hand title slot is not used on this screen, so it is removed from layout.
        tvTopRight.setVisibility(View.GONE);
        ivAvatar = findView(R.id.iv_personal_avatar);
        tvName = findView(R.id.tv_name);
        tvDepartment = findView(R.id.tv_department);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is added only when none was restored, so a recreated activity keeps one.
        // commitAllowingStateLoss lets the commit proceed after state is saved instead of throwing.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_clock_statistics) == null) {
            ft.add(R.id.fl_clock_statistics, PersonalStatisticsClockInFragment.getInstance("personal")).commitAllowingStateLoss();
        }
        setData();
    }

    @Override
    protected void initTitle() {
        ImmersionBar.with(this).statusBarColor(R.color.gray_bg).init();
    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled. The title also routes clicks here, but no case matches
        // it, so nothing happens.
        switch (view.getId()){
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
        }
    }

    /**
     * Both labels get constant text; no user data is read.
     */
    private void setData(){
        tvName.setText("测试者");
        tvDepartment.setText("施工二部");
    }

}
