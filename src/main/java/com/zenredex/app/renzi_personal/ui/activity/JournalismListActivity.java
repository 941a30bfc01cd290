/*
 * Shows news in tabs, one JournalismListFragment per category item, inside a ViewPager linked to a
 * TabLayout. The category list comes from one of two places. If the screen was opened through
 * newstance, the list and a starting tab index come from the Intent extras. If the Intent has no
 * extras, the list comes from a "newsHeader" request whose reply arrives in callResponse. Both
 * paths end in initViewPager, which needs itemList filled and the views found by initView first.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.CommonFragmentPagerAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.base.BaseFragment;
import com.zenredex.app.renzi_personal.bean.LegalServicesTypeBean;
import com.zenredex.app.renzi_personal.ui.fragment.JournalismListFragment;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

public class JournalismListActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView ivBack;
    private TextView tvTopTitle;
    LinearLayout bottomLayout;
    private TextView tvFindLawyer;
    private TextView tvJournalismConsultation;

    /**
     * Parsed reply of the "newsHeader" request; it is only set when the screen was opened without
     * extras.
     */
    LegalServicesTypeBean newsHeaderResponse;
    private List<String> titleList = Arrays.asList("税务新闻", "财务新闻", "公积金新闻", "社保新闻");
    /**
     * Tab categories. Each item yields one fragment built from its label, and the same list is
     * handed to the pager adapter.
     */
    private List<LegalServicesTypeBean.LeagalServicesItem> itemList;
    /**
     * Filled by initViewPager in item order, so fragment i belongs to item i of itemList and to
     * tab i.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Bundle keys shared by newstance, which writes them, and initView, which reads them back.
     */
    static final String TYPE_LIST = "tipeList";
    static final String POSITON = "position";
    /**
     * Tab shown at start. It is read from the extras, and otherwise stays 0.
     */
    int position = 0;

    /**
     * With a null list no extras are put, so initView fetches the categories and the position
     * argument is dropped. A non-null list must be Serializable at runtime for the cast to
     * succeed, for example an ArrayList.
     */
    public static void newstance(Context context, List<LegalServicesTypeBean.LeagalServicesItem> list, int position) {
        Intent intent = new Intent(context, JournalismListActivity.class);
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(TYPE_LIST, (Serializable) list);
            bundle.putInt(POSITON, position);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_journalism_list;
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("新闻列表");
        tabLayout = findView(R.id.tb_news_list);
        viewPager = findView(R.id.vp_journalism);
        bottomLayout = findView(R.id.journalism_bottom_layout);
        tvFindLawyer = findView(R.id.tv_find_lawyer);
        tvFindLawyer.setOnClickListener(this);
        tvJournalismConsultation = findView(R.id.tv_journalism_consultation);
        tvJournalismConsultation.setOnClickListener(this);
        // Any extras at all are taken as coming from newstance. This branch picks between fetching
        // the categories and reading them from the Intent.
        if (getIntent().getExtras() == null) {
            itemList = new ArrayList<>();
            newsHeaderQuery();
            // The bottom bar is hidden only when the categories are fetched.
            bottomLayout.setVisibility(View.GONE);
        } else {
            // Unchecked cast that relies on the list having been stored by newstance under
            // TYPE_LIST.
            itemList = (List<LegalServicesTypeBean.LeagalServicesItem>) getIntent().getExtras().getSerializable(TYPE_LIST);
            position = getIntent().getExtras().getInt(POSITON);
            initViewPager();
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
            case R.id.tv_find_lawyer:
                Intent intent = new Intent(this, LegalServiceActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid, errorInfo);
    }

    @Override
    public void callResponse(String taskid, JSONObject responseObj) {
        super.callResponse(taskid, responseObj);
        switch (taskid) {
            case "newsHeader":
                Log.i("xxx", "新闻资讯: " + responseObj.toString());
                newsHeaderResponse = GsonUtil.GsonToBean(responseObj.toString(), LegalServicesTypeBean.class);
                // Tabs are built only when the reply has at least one dict value. An empty or
                // missing list leaves the pager without an adapter.
                if (newsHeaderResponse.getDictValues() != null && newsHeaderResponse.getDictValues().size() > 0) {
                    itemList = newsHeaderResponse.getDictValues();
                    initViewPager();
                }
                break;
        }
    }

    private void initViewPager() {
        for (LegalServicesTypeBean.LeagalServicesItem item : itemList) {
            fragments.add(JournalismListFragment.getInstance(item.getLabel()));
        }
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, itemList);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set first.
        tabLayout.setupWithViewPager(viewPager);
        // For a non-zero start both the tab and the page are selected; position 2 with four items
        // opens the third tab. getTabAt returns null for an index at or beyond the tab count, so
        // position must stay below itemList's size.
        if (position != 0) {
            tabLayout.getTabAt(position).select();
            viewPager.setCurrentItem(position);
        }

    }

    /**
     * 新闻资讯顶部列表查询
     */
    private void newsHeaderQuery() {
        // The reply or failure comes back later through callResponse or callFailure under the task
        // id "newsHeader".
        Call<JsonObject> call = HRManageApplication.service.newsHeader();
        HRManageApplication.getInstance().clientTask.executeJsonObject("newsHeader", call, this, true);
    }
}
