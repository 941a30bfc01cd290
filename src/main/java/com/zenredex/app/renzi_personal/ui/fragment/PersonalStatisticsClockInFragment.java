/*
 * Shows a monthly attendance panel that can be embedded in more than one screen, with a "flag"
 * argument that picks its background. The chosen day is kept in currentDate as a "yyyy-MM-dd"
 * string: the arrow buttons move it by a month, and monthUpdate pushes it to the DateView and the
 * month label. Picking a day in the DateView shows that date in a toast and fills the list with
 * four records. The summary counts are constant values set in setData, and the statistics link
 * opens the monthly screen with only the year and month.
 */
package com.zenredex.app.renzi_personal.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.DayClockRecordAdapter;
import com.zenredex.app.renzi_personal.base.BaseFragment;
import com.zenredex.app.renzi_personal.bean.DateEntity;
import com.zenredex.app.renzi_personal.bean.DayClockRecordBean;
import com.zenredex.app.renzi_personal.ui.activity.PersonalMonthClockStatisticsActivity;
import com.zenredex.app.renzi_personal.ui.customView.DateView;
import com.zenredex.app.renzi_personal.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalStatisticsClockInFragment extends BaseFragment {

    private static final String FLAG = "flag";
    private String flag;
    private LinearLayout rootLayout;

    ImageView ivLastMonth, ivNextMonth;
    TextView tvSelectMonth, tvYcqts, tvClockCount, tvMissingCardCount, tvLeaveCount, tvAttendanceStatistics;
    DateView dateView; //日期

    RecyclerView recyclerView; // 按时打卡记录

    DayClockRecordAdapter adapter;
    List<DayClockRecordBean> recordBeanList;

    /**
     * initViews reads the flag from the arguments, so instances should come from this factory,
     * which always sets them.
     */
    public static PersonalStatisticsClockInFragment getInstance(String flag) {
        PersonalStatisticsClockInFragment fragment = new PersonalStatisticsClockInFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FLAG, flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_statistics_clock;
    }

    @Override
    protected void initViews(View view) {
        rootLayout = view.findViewById(R.id.ll_leader);
        Drawable drawable; // 在不同页面可以用同一个布局，按flag设置不同的背景
        flag = getArguments().getString(FLAG);
        // "leader" gets one rounded background; any other value gets the other.
        if (flag.equals("leader")) {
            drawable = getContext().getResources().getDrawable(R.drawable.white_bg_radius1);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.white_bg_radius_10);
        }
        rootLayout.setBackground(drawable);

        ivLastMonth = view.findViewById(R.id.iv_last_month); // 上一个月
        ivLastMonth.setOnClickListener(this);
        ivNextMonth = view.findViewById(R.id.iv_next_month); // 下一个月
        ivNextMonth.setOnClickListener(this);
        tvSelectMonth = view.findViewById(R.id.tv_select_month); // 选中的月份
        tvYcqts = view.findViewById(R.id.tv_ycqts); // 本月出勤天数
        tvClockCount = view.findViewById(R.id.tv_clock_count); // 打卡次数
        tvMissingCardCount = view.findViewById(R.id.tv_missing_card_count); // 缺卡次数
        tvLeaveCount = view.findViewById(R.id.tv_leave_count); // 请假天数
        tvAttendanceStatistics = view.findViewById(R.id.tv_attendance_statistics); // 考勤统计
        tvAttendanceStatistics.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_day_record); // 每日打卡记录
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        dateView = view.findViewById(R.id.date_view);
        // Each pick rebuilds the record list; the chosen date itself is only shown in the toast.
        dateView.setOnSelectListener(new DateView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity date) {
                // 选中日期后刷新RecyclerView
                showToast(date.date);
                setRecyclerViewData();
            }
        });
        // Must be set before setData, because monthUpdate reads currentDate.
        currentDate = DateUtils.getCurrDate("yyyy-MM-dd"); // 当前时间
        setData();
    }

    @Override
    protected void setupViews() {

    }

    /**
     * Kept as a "yyyy-MM-dd" string; the arrow buttons and the statistics link all start from it.
     */
    private String currentDate;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_last_month:
                // Passes -1 to DateUtils.getSomeMonthDay, stores the result and redraws; the
                // next-month case does the same with 1.
                currentDate = DateUtils.getSomeMonthDay(currentDate, -1);
                monthUpdate();
                break;

            case R.id.iv_next_month:
                currentDate = DateUtils.getSomeMonthDay(currentDate, 1);
                monthUpdate();
                break;
            // Only "yyyy-MM" from currentDate is handed to the monthly screen.
            case R.id.tv_attendance_statistics:
                // 考勤统计
                PersonalMonthClockStatisticsActivity.toMonthColocActivity(getContext(), DateUtils.formatDate(currentDate, "yyyy-MM"));
                break;
        }
    }

    /**
     * Draws the month first, then writes the summary counts, which do not change when the month
     * changes.
     */
    private void setData() {
        monthUpdate();
        tvClockCount.setText("打卡:" + 76 + "次");
        tvMissingCardCount.setText("缺卡:" + 6 + "次");
        tvLeaveCount.setText("请假:" + 1 + "天");
        tvYcqts.setText("本月出勤" + 12 + "天");
    }

    /**
     * Keeps the DateView and the month label in step; called on start and after each arrow click.
     */
    private void monthUpdate() {
        dateView.setData(currentDate);
        tvSelectMonth.setText(DateUtils.formatDate(currentDate, "yyyy-MM"));
    }

    /**
     * A new list is built on each call, so records never pile up over repeated date picks.
     */
    private void setRecyclerViewData() {
        recordBeanList = new ArrayList<>();
        String[] clockTimes = new String[]{"09:00", "12:00", "13:30", "18:30"};
        // Matched by index with clockTimes, and the loop uses clockTimes.length, so both arrays
        // must stay the same length; the fourth record gets an empty state.
        String[] clockStates = new String[]{"正常", "迟到", "缺卡", ""};
        for (int i = 0; i < clockTimes.length; i++) {
            DayClockRecordBean recordBean = new DayClockRecordBean();
            recordBean.setClockTime(clockTimes[i]);
            recordBean.setClockState(clockStates[i]);
            recordBeanList.add(recordBean);
        }

        // The adapter is built on the first pick only; later picks hand the new list to
        // dataRefresh.
        if (adapter == null) {
            adapter = new DayClockRecordAdapter(recordBeanList, getContext(), R.layout.item_clock_record);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.dataRefresh(recordBeanList, recyclerView);
        }
    }
}
