/*
 * Favourites screen with a title set in initTitle and a back arrow that finishes the activity. Its
 * two views are injected by ButterKnife through @BindView, so they must be bound before initView
 * and initTitle use them.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;

public class CollectActity extends BaseActivity {

    @BindView(R.id.iv_top_back)
    ImageView back;
    @BindView(R.id.tv_top_title)
    TextView title;


    @Override
    protected int getContentView() {
        return R.layout.act_collect_layout;
    }

    @Override
    protected void initView() {
        // The back arrow has its own listener, which is why onClick below stays empty.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initTitle() {
        title.setText("我的收藏");
    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {

    }

}
