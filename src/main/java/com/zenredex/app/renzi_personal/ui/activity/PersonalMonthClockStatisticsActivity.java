/*
 * Shows one month's attendance summary as a list of six categories with their counts. The month
 * arrives as an Intent extra from toMonthColocActivity and is shown as given. setRecyclerViewData
 * builds the rows from fixed arrays; a row with a positive count also gets that many detail
 * entries. The adapter shows the rows. The list is built once from initView, with a divider
 * between items.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.MonthClockRecordAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.MonthClockRecordBean;
import com.zenredex.app.renzi_personal.ui.customView.RecyclerViewListDivider;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class PersonalMonthClockStatisticsActivity extends BaseActivity {
    private static final String MONTH = "month";
    private TextView tvMonth;
    RecyclerView recyclerView;
    MonthClockRecordAdapter adapter;
    private static Object Month;
    String currentMonth;
    List<MonthClockRecordBean> recordBeanList;

    /**
     * Start this screen only through this method, so that the "month" extra initView reads is
     * present.
     */
    public static void toMonthColocActivity(Context context, String month) {
        Intent intent = new Intent(context, PersonalMonthClockStatisticsActivity.class);
        intent.putExtra(MONTH, month);
        context.startActivity(intent);
    }

    private TextView tvTopTitle;
    private TextView tvTopRight;
    RelativeLayout topLayout;
    ImageView ivBackImage;

    @Override
    protected int getContentView() {
        return R.layout.activity_month_personal_clock_statistics;
    }

    @Override
    protected void initView() {
        // Without the extra this is null, and the month label is then empty.
        currentMonth = getIntent().getStringExtra(MONTH);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("考勤统计");
        ivBackImage = findView(R.id.iv_top_back);
        ivBackImage.setOnClickListener(this);
        tvMonth = findView(R.id.tv_month);
        recyclerView = findView(R.id.recycler_month_clock_in);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Items are separated by a vertical-list divider 2 units thick in the gray background
        // colour.
        RecyclerViewListDivider divider = new RecyclerViewListDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.gray_bg));
        recyclerView.addItemDecoration(divider);

        recyclerView.setLayoutManager(layoutManager);

        tvMonth.setText(currentMonth);
        setRecyclerViewData();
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
        switch (view.getId()) {
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
        }
    }

    /**
     * Rebuilds the row list from two parallel arrays, labels and counts, that must stay the same
     * length, since the loop runs on the label array.
     */
    private void setRecyclerViewData() {
        recordBeanList = new ArrayList<>();
        String[] monthStrings = new String[]{"迟到", "早退", "缺卡", "旷工", "外勤", "加班"};
        String[] number = new String[]{"1", "2", "0", "0", "15", "0"};
        for (int i = 0; i < monthStrings.length; i++) {
            MonthClockRecordBean monthClockRecordBean = new MonthClockRecordBean();
            monthClockRecordBean.setContent(monthStrings[i]);
            monthClockRecordBean.setNumber(number[i]);
            // Only a positive count gets a details list. The rows with "0" (indices 2, 3 and 5)
            // keep whatever default the bean has for details.
            if (Integer.parseInt(number[i])>0){
                int count = Integer.parseInt(number[i]);
                List<MonthClockRecordBean.Detail> detailList = new ArrayList<>();
                // One detail is made per counted event. The "外勤" row with "15" gets 15 identical
                // details, and "早退" with "2" gets two.
                for (int j = 0;j<count;j++){
                    MonthClockRecordBean.Detail detail = new MonthClockRecordBean.Detail();
                    // Text is filled only for indices 0, 1 and 4, the only rows with non-zero
                    // counts, so no blank detail is ever created.
                    if (i==0){
                        detail.mContent = "上班迟到1小时";
                        detail.time = "2020-04-01 (星期三) 09:00";
                    }
                    if (i==1){
                        detail.mContent = "下班早退1小时";
                        detail.time = "2020-04-01 (星期三) 09:00";
                    }
                    if (i==4){
                        detail.mContent = "外勤";
                        detail.time = "2020-04-01 (星期三) 09:00";
                    }
                    detailList.add(detail);
                }
                monthClockRecordBean.setDetails(detailList);
            }
            recordBeanList.add(monthClockRecordBean);
        }
        // The first call creates and attaches the adapter; any later call hands the new list to
        // the existing adapter instead.
        if (adapter == null) {
            adapter = new MonthClockRecordAdapter(recordBeanList, this, R.layout.item_month_clock_statistics);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.dataRefresh(recordBeanList, recyclerView);
        }
    }

}
