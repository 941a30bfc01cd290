/*
 * Shows a three-page introduction in a ViewPager and records the first start in the cache. Tapping
 * the last page opens MainActivity and finishes this screen; a tap on an earlier page does
 * nothing.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.FlashScreenAdpter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Arrays;
import java.util.List;

/**
 * 闪屏引导界面
 */
public class FlashScreenActivity extends BaseActivity {
    /**
     * Holds drawable resource ids; the adapter draws the pages from this list, and its size
     * decides which page counts as last.
     */
    List<Object> drawableList = Arrays.asList(R.drawable.flash_screen_image1,
            R.drawable.flash_screen_image2, R.drawable.flash_screen_image3);
    FlashScreenAdpter adpter;
    ViewPager viewPager;

    @Override
    protected int getContentView() {
        return R.layout.activity_flash_screen;
    }

    @Override
    protected void initView() {
        // The flag is written only when absent, so once set it stays "yes" on later runs.
        if (TextUtils.isEmpty(HRManageApplication.cacheUtils.getAsString(Datas.FIRST_START))) {
            HRManageApplication.cacheUtils.put(Datas.FIRST_START, "yes");
        }
        viewPager = findView(R.id.viewpager_flash_screen);
        adpter = new FlashScreenAdpter(this, drawableList);
        adpter.setOnItemClickListener(new FlashScreenAdpter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // With three images the last index is 2, so only a tap on the third page moves on.
                if (position == drawableList.size() - 1) {
                    Intent intent = new Intent(FlashScreenActivity.this, MainActivity.class);
                    startActivity(intent);
                    currentActivityFinish();
                }
            }
        });
        viewPager.setAdapter(adpter);
    }

    @Override
    protected void initTitle() {
        // Uses viewPager, so it needs initView to have set it; reset() clears earlier bar
        // settings, then the pager is treated as the title bar and the navigation bar is made
        // white.
        ImmersionBar.with(this).reset().titleBar(viewPager).navigationBarColor(R.color.white).init();
    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {

    }
}
