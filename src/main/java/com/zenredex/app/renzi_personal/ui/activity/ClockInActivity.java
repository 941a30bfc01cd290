/*
 * Shows four attendance slots built from fixed times and moves a "current slot" marker forward
 * with a once-a-second Handler loop. Each tick, getCurrentTime compares the time of day with each
 * slot's latest time. Slots already past are marked clocked in, and the first slot still ahead
 * receives the current time and address and becomes the adapter's current position. That slot's
 * tick then posts the next one a second later. isendEmptyMessage records that the loop has run
 * once; after that only changed rows are refreshed, and onDestroy removes the pending tick.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.ClockInAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.ClockInItemBean;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.gyf.immersionbar.ImmersionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClockInActivity extends BaseActivity {
    List<ClockInItemBean> inItemBeanList;
    ClockInAdapter adapter;
    RecyclerView recyclerView;
    private TextView tvTopTitle;
    ImageView ivBackImage;
    private TextView tvTopRight;
    /**
     * False until the first tick has found a pending slot; after that, ticks refresh single rows
     * instead of the whole list.
     */
    private boolean isendEmptyMessage=false;
    double currentLat;
    double currentLon;
    /**
     * Address written into the pending slot on every tick.
     */
    private String  locationAddress="示例路88号示例大厦";

    @Override
    protected int getContentView() {
        return R.layout.activity_clock_in;
    }

    @Override
    protected void initView() {
        tvTopTitle= findView(R.id.tv_top_title);
        tvTopTitle.setText("考勤打卡");
        ivBackImage= findView(R.id.iv_top_back);
        ivBackImage.setOnClickListener(this);
        tvTopRight= findView(R.id.tv_top_right);
        Drawable left= getResources().getDrawable(R.drawable.attendance_statistics);//设置左侧图片
        left.setBounds(0,0,left.getMinimumWidth(),left.getMinimumHeight());//规定大小
        tvTopRight.setCompoundDrawables(left,null,null,null);
        tvTopRight.setCompoundDrawablePadding(DipToPix.dipToPix(10,this));//图片文字间距
        tvTopRight.setText("考勤统计");
        tvTopRight.setOnClickListener(this);
        tvTopRight.setVisibility(View.VISIBLE);

        recyclerView= findView(R.id.recycler_clock_in);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        SimpleItemAnimator simpleItemAnimator= (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Change animations are off so the row refreshed each second redraws without a cross-fade.
        simpleItemAnimator.setSupportsChangeAnimations(false);

        initRecyclerView();
    }

    @Override
    protected void initTitle() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bg) // 更改状态栏颜色
                .init();
    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            case R.id.tv_top_right:
                toNextActivity(this,null,PersonalClockStatisticsActivity.class);
                break;
        }
    }

    private void initRecyclerView(){
        // Parallel arrays indexed by slot; the loop below runs over locationAddressList, so every
        // array needs at least that many entries.
        boolean [] isClockInedList={false,false,false,false};
        String [] stateList={"","","",""};
        String [] specifiedTimelist={"09:00","12:00","13:30","18:30"};
        // Each latest time is 15 minutes after the matching specified time, and this is the value
        // getCurrentTime compares against.
        String [] latestTimeList={"09:15","12:15","13:45","18:45"};
        String [] myClockInTimeList={"08:30","","",""};
        String[] locationAddressList={"示例路88号示例大厦","","",""};

        inItemBeanList=new ArrayList<>();
        for (int n=0;n<locationAddressList.length;n++){
            ClockInItemBean clockInItemBean=new ClockInItemBean();
            clockInItemBean.setAddress(locationAddressList[n]);
            clockInItemBean.setLatestTime(latestTimeList[n]);
            clockInItemBean.setMyClockInTime(myClockInTimeList[n]);
            clockInItemBean.setSpecifiedTime(specifiedTimelist[n]);
            clockInItemBean.setState(stateList[n]);
            clockInItemBean.setClockIned(isClockInedList[n]);
            if (TextUtils.isEmpty(locationAddressList[n])) {
             //没有获取当前位置
            }
            inItemBeanList.add(clockInItemBean);
        }
        adapter=new ClockInAdapter(this,inItemBeanList,R.layout.item_clock_in_progress);
        adapter.setClockInClicklistener(new ClockInAdapter.ClockInClicklistener() {
            @Override
            public void onClockClick() {
                showToast("打卡签到");
            }
        });
        recyclerView.setAdapter(adapter);
        // Starts the loop by running case 0 of the handler.
        handler.sendEmptyMessage(0);
    }

    //获取时间
    private void getCurrentTime(){
       final Date currentDate=new Date();
        for (int n=0;n<inItemBeanList.size();n++){
            String latestTimeStr=inItemBeanList.get(n).getLatestTime();
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss");
            Date lastesDate=null;
            Date cur=currentDate;

            try {
                // Formatting and then re-parsing "now" drops the date, so both Dates fall on the
                // same base day and their getTime difference compares only times of day. For
                // example, at 12:20:05 slot 2 gives 12:15:00 − 12:20:05 < 0, so it counts as
                // passed.
                cur=simpleDateFormat.parse(simpleDateFormat.format(currentDate));
                lastesDate=simpleDateFormat.parse(latestTimeStr+":00");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The latest time for this slot has passed. The slot is marked clocked in, redrawn as
            // past when it passes now, and the next slot is checked.
            if ((lastesDate.getTime()-cur.getTime())<=0){
                // The position moves to the next slot only the first time a slot is found passed,
                // so each slot advances the marker once.
                if (!inItemBeanList.get(n).isClockIned()) {
                    adapter.setCurrentClockPosition(n + 1);
                    adapter.notifyItemChanged(n);
                }
                inItemBeanList.get(n).setClockIned(true);
                //最后一个签到之后结束问题
                if (n==(inItemBeanList.size()-1)&&(cur.getTime()>lastesDate.getTime())){
                  if (isendEmptyMessage){
                      handler.removeMessages(1);
                  }
                }
                // Goes on to the next slot; if all four have passed, the loop ends without posting
                // another tick and the timer stops.
                continue;
            }
            // This is the first slot whose latest time is still ahead.
            inItemBeanList.get(n).setCurrentTime(simpleDateFormat.format(cur));
            inItemBeanList.get(n).setLocationAddress(locationAddress);
            //还没有签到的位置
            adapter.setCurrentClockPosition(n);
            // The first tick rebuilds every row; later ticks only refresh the pending row.
            if (!isendEmptyMessage){
                adapter.notifyDataSetChanged();
            }else {
                adapter.notifyItemChanged(n);
            }
            isendEmptyMessage=true;
            // Keeps at most a one-second cadence; the next tick repeats the whole scan.
            handler.sendEmptyMessageDelayed(0,1000);
            break;
        }

    }

    Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Drops any queued tick so only one is pending when the next is posted.
                handler.removeMessages(0);
                getCurrentTime();
                break;
            case 1:
                // Stops the loop and resets the flag, so a later tick would again refresh every
                // row.
                handler.removeMessages(0);
                isendEmptyMessage=false;
                break;
        }
    }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //是否结束打卡
        if (isendEmptyMessage){
            handler.removeMessages(0);
        }
    }
}
