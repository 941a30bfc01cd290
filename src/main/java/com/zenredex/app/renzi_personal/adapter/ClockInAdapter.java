/*
 * RecyclerView adapter for a day's clock-in timeline, where each item is one scheduled punch. Each
 * row is drawn with a dot, a connecting line and, depending on state, the punch result or the
 * clock-in button. One externally set position marks the punch currently due. Other items show as
 * punched, missed or not yet due, based on their own fields. Taps on the button go to an optional
 * listener that receives no position.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.RecyclerViewBaseAdapter;
import com.zenredex.app.renzi_personal.bean.ClockInItemBean;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.zenredex.app.renzi_personal.utils.LogUtil;

import java.util.List;

public class ClockInAdapter extends RecyclerViewBaseAdapter {

    /**
     * Position of the punch currently due. The default of -1 matches no row, so no clock-in button
     * appears until setCurrentClockPosition is called.
     */
    int currentClockPosition = -1;

    public ClockInAdapter(Context context, List listData, int layoutRes) {
        super(listData,context,layoutRes);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ClockInItemBean itemBean = (ClockInItemBean) dataList.get(position);
        ImageView ivDot = holder.itemView.findViewById(R.id.iv_cloc_in_dot);
        TextView tvLine = holder.itemView.findViewById(R.id.tv_clock_line);
        TextView tvClockInTime = holder.itemView.findViewById(R.id.tv_clock_in_time);//上下班时间
        LinearLayout llResult = holder.itemView.findViewById(R.id.ll_clock_in_result);
        LinearLayout llAddress = holder.itemView.findViewById(R.id.ll_clock_address);
        TextView tvPersonTime = holder.itemView.findViewById(R.id.tv_person_clock_in_time);//打卡时间
        TextView tvState = holder.itemView.findViewById(R.id.tv_person_clock_in_state);
        LinearLayout llClick = holder.itemView.findViewById(R.id.ll_clock_click);
        // The listener is set on every row, but the click area is visible only on the current row.
        llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clockInClicklistener != null){
                    clockInClicklistener.onClockClick();
                }
            }
        });
        TextView tvDescription = holder.itemView.findViewById(R.id.tv_clock_description);
        TextView tvCurrentTime = holder.itemView.findViewById(R.id.tv_time_show);
        TextView tvAddress = holder.itemView.findViewById(R.id.tv_person_clock_in_address);
        String time;
        // Items alternate between start and end of shift: even positions are start times and odd
        // ones are end times, so position 3 is the second end time.
        if(position%2 == 0){
            time = "上班时间：";
        }else {
            time = "下班时间：";
        }
        tvClockInTime.setText(time + itemBean.getSpecifiedTime());
        //当前待打卡的位置
        if(currentClockPosition == position) {
            llResult.setVisibility(View.GONE);
            // The current row gets a fixed 15 dp dot with 4 dp margins above and below, converted
            // to pixels for this context.
            int dotSize = DipToPix.dipToPix(15.0F,context);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(dotSize,dotSize);
            int margin = DipToPix.dipToPix(4.0F,context);
            linearParams.setMargins(0,margin,0,margin);
            ivDot.setLayoutParams(linearParams);
            ivDot.setImageResource(R.drawable.under_approval_image);
            tvLine.setBackgroundColor(context.getResources().getColor(R.color.signed_in));
            llClick.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.VISIBLE);
            //设置范围提示的文字颜色
            String address = itemBean.getLocationAddress() + "(在打卡范围内)";
            SpannableStringBuilder builder = new SpannableStringBuilder(address);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#13833F"));
            // The span runs from the end of the stored address to the end of the string, so only
            // the appended in-range note is green; for a 10-character address it covers index 10
            // to the end.
            builder.setSpan(greenSpan, itemBean.getLocationAddress().length(), address.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvAddress.setText(builder);
            tvCurrentTime.setText(itemBean.getCurrentTime());
        } else {
            llClick.setVisibility(View.GONE);
            // A row reused from the current slot gets the layout's dot size back.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = DipToPix.dipToPix(4.0F,context);
            linearParams.setMargins(0,margin,0,margin);
            ivDot.setLayoutParams(linearParams);
            // A non-empty recorded address is what marks a punch as done; the punch time, the
            // address and an optional state label are then shown.
            if(!TextUtils.isEmpty(itemBean.getAddress())) {//已打卡
                llResult.setVisibility(View.VISIBLE);
                llAddress.setVisibility(View.VISIBLE);
                tvPersonTime.setVisibility(View.VISIBLE);
                tvPersonTime.setText("打卡时间：" + itemBean.getMyClockInTime());
                tvAddress.setText(itemBean.getAddress());
                if(!TextUtils.isEmpty(itemBean.getState())){
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(itemBean.getState());
                } else {
                    // The state label is hidden when empty, so a recycled row never keeps another
                    // item's label.
                    tvState.setVisibility(View.GONE);
                }
                ivDot.setImageResource(R.drawable.blue_dot);
                tvLine.setBackgroundColor(context.getResources().getColor(R.color.sure_sign_in));
            } else {
                // With no recorded address, isClockIned separates missed punches that are past due
                // from ones not yet due.
                llAddress.setVisibility(View.GONE);
                if(itemBean.isClockIned()) {//已到打卡时间 但是还未使用打卡
                    LogUtil.dPrint("onResponse","position---"+position+"缺卡");
                    llResult.setVisibility(View.VISIBLE);
                    tvPersonTime.setVisibility(View.GONE);
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText("缺卡");
                    ivDot.setImageResource(R.drawable.blue_dot);
                    tvLine.setBackgroundColor(context.getResources().getColor(R.color.sure_sign_in));
                } else {//未到打卡时间
                    LogUtil.dPrint("onResponse","position---"+position+"未到打卡时间");
                    ivDot.setImageResource(R.drawable.gray_dot);
                    tvLine.setBackgroundColor(context.getResources().getColor(R.color.signed_in));
                }
            }
        }
        // The connecting line is hidden only below the final item and is set back to visible
        // otherwise, because rows are recycled.
        if(position == dataList.size()-1){
            tvLine.setVisibility(View.GONE);
        } else {
            tvLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the position; callers need to notify the adapter for already bound rows to
     * redraw.
     */
    public void setCurrentClockPosition(int currentClockPosition) {
        this.currentClockPosition = currentClockPosition;
    }

    public void setClockInClicklistener(ClockInClicklistener clockInClicklistener) {
        this.clockInClicklistener = clockInClicklistener;
    }

    /**
     * Optional; while it is null, clicks on the clock-in area do nothing.
     */
    private ClockInClicklistener clockInClicklistener;
    public interface ClockInClicklistener{
        public void onClockClick();
    }
}
