/*
 * Shows the customer service page by placing a CustomerServicePageFragment in the service_frame
 * container, under a title bar whose back arrow closes the screen.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.ui.fragment.CustomerServicePageFragment;

/**
 * 客服界面
 */
public class CustomerServiceActivity extends BaseActivity {
    private TextView tvTopTitle;

    ImageView ivBack;

    @Override
    protected int getContentView() {
        return R.layout.actvity_service;
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("客服");
        // A transaction is begun every time, but it is committed only when the frame holds no
        // fragment yet.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A recreated activity keeps the fragment it restored instead of adding a second one.
        if (fragmentManager.findFragmentById(R.id.service_frame) == null) {
            Fragment serviceFragment = CustomerServicePageFragment.newstance("CustomerServiceActivity");
            // commitAllowingStateLoss lets the add go through even after the state was saved, at
            // the cost that such a commit may be lost on a later restore.
            ft.add(R.id.service_frame, serviceFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            default:
                break;
        }
    }
}
