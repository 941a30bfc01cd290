/*
 * Shows the full legal-service category list that the calling screen hands over. newstance puts
 * the list into the Intent as a Serializable under TYPE_LIST, and initView reads it back from that
 * key before building the adapter, so the screen expects to be started through newstance. Tapping
 * an entry forwards that category's sub-item list and the tapped position to
 * JournalismListActivity.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.LegalServiceTypeAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.LegalServicesTypeBean;
import com.zenredex.app.renzi_personal.ui.customView.RecyclerViewListDivider;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.List;

public class LegalServiceTypeActivity extends BaseActivity {
    /**
     * Shared extra key; newstance writes under it and initView reads it, so both must use this
     * constant.
     */
    static final String TYPE_LIST = "typeList";
    ImageView ivBack;
    TextView tvTopTitle;
    RecyclerView recyclerView; // 法律服务类型列表控件
    LegalServiceTypeAdapter adapter;
    List<LegalServicesTypeBean> typeBeanList; // 法律服务类型列表数据
    public static void newstance(Context context, List<LegalServicesTypeBean> data){
        Intent intent = new Intent(context,LegalServiceTypeActivity.class);
        Bundle bundle = new Bundle();
        // The cast only succeeds if the caller's list implementation is Serializable, such as the
        // ArrayList built in LegalServiceActivity.
        bundle.putSerializable(TYPE_LIST, (Serializable) data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_legal_service_type;
    }

    @Override
    protected void initView() {
        // Reads back the list stored by newstance; without those extras there is nothing to build
        // the adapter from.
        typeBeanList = (List<LegalServicesTypeBean>) getIntent().getExtras().getSerializable(TYPE_LIST);
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("法律服务分类");
        recyclerView = findView(R.id.recycler_legal_service_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Uses 15 dp spacing between category blocks, wider than the 1 dp line used on the lawyer
        // list.
        RecyclerViewListDivider itemDecoration = new RecyclerViewListDivider(this,LinearLayoutManager.VERTICAL, DipToPix.dipToPix(15,this),getResources().getColor(R.color.gray_bg));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new LegalServiceTypeAdapter(typeBeanList, this,R.layout.item_legal_service_type);
        adapter.setItemClickListener(new LegalServiceTypeAdapter.ItemClickListener() {
            @Override
            public void itemClick(int position, List<LegalServicesTypeBean.LeagalServicesItem> list) {
                // The adapter supplies both the sub-item list and the position, which are passed
                // unchanged to the article list screen.
                JournalismListActivity.newstance(LegalServiceTypeActivity.this,list,position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {
        // Colours the status bar gray_bg to match the divider colour used in the list.
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bg)
                .init();
    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back: //返回
                currentActivityFinish();
                break;
        }
    }
}
