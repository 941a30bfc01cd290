/*
 * Binds one day's clock records into a vertical timeline: each row shows a time labelled by
 * whether its position is even or odd, connector lines above and below that are hidden at the two
 * ends of the list, and an optional state label. RecyclerViewBaseAdapter builds the rows from the
 * given layout, and this class only fills them in onBindViewHolder.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.RecyclerViewBaseAdapter;
import com.zenredex.app.renzi_personal.bean.DayClockRecordBean;

import java.util.List;

public class DayClockRecordAdapter extends RecyclerViewBaseAdapter {
    public DayClockRecordAdapter(List dataList, Context context, int itemLayoutId) {
        super(dataList, context, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DayClockRecordBean itemBean = (DayClockRecordBean) dataList.get(position);
        TextView upperLine = holder.itemView.findViewById(R.id.tv_upper_line);
        TextView lowerLine = holder.itemView.findViewById(R.id.tv_lower_line);
        TextView tvClockTime = holder.itemView.findViewById(R.id.tv_clock_time);
        TextView tvClockState = holder.itemView.findViewById(R.id.tv_record_clock_type);
        // Labels alternate by position. Position 0 gets the clock-in suffix, 1 the clock-out
        // suffix and 2 clock-in again, so the list is read as in/out pairs.
        if (position % 2 == 0) {
            tvClockTime.setText(itemBean.getClockTime() + " 上班");
        } else {
            tvClockTime.setText(itemBean.getClockTime() + " 下班");
        }

        // The first row hides its upper connector and the last row hides its lower one; a reused
        // row shows them again.
        if (position == 0) {
            upperLine.setVisibility(View.INVISIBLE);
        } else {
            upperLine.setVisibility(View.VISIBLE);
        }
        if (position == dataList.size() - 1) {
            lowerLine.setVisibility(View.INVISIBLE);
        } else {
            lowerLine.setVisibility(View.VISIBLE);
        }
        // An empty clock time clears the labelled text set above, so a label only shows with a
        // real time.
        if (TextUtils.isEmpty(itemBean.getClockTime())) {
            tvClockTime.setText(itemBean.getClockTime());
        }
        // With no state text the label is removed from layout entirely (GONE). The VISIBLE branch
        // is needed because a reused row may have been hidden for an earlier item.
        if (TextUtils.isEmpty(itemBean.getClockState())) {
            tvClockState.setVisibility(View.GONE);
        } else {
            tvClockState.setVisibility(View.VISIBLE);
            tvClockState.setText(itemBean.getClockState());
        }
    }
}
