/*
 * Lists monthly attendance categories, each with a count and a collapsible nested list of details.
 * A row with a count of zero shows a grey down arrow and no details. A non-zero row gets a nested
 * RecyclerView with its own layout manager and DetailAdpter, starts collapsed, and opens or closes
 * when its count is tapped, switching the arrow between up and down. One divider decoration is
 * created in the constructor and shared by every nested list.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.RecyclerViewBaseAdapter;
import com.zenredex.app.renzi_personal.bean.MonthClockRecordBean;
import com.zenredex.app.renzi_personal.ui.customView.RecyclerViewListDivider;

import java.util.List;

public class MonthClockRecordAdapter extends RecyclerViewBaseAdapter {
    RecyclerViewListDivider decoration;
    /**
     * Shared by all rows and click handlers. Each bind or tap overwrites it before using it, so it
     * holds only the drawable chosen last.
     */
    Drawable drawable;
    LinearLayoutManager manager;

    public MonthClockRecordAdapter(List dataList, Context context, int itemLayoutId) {
        super(dataList, context, itemLayoutId);
        decoration = new RecyclerViewListDivider(context, LinearLayoutManager.VERTICAL, 2, context.getResources().getColor(R.color.gray_bg));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MonthClockRecordBean itemBean = (MonthClockRecordBean) dataList.get(position);
        TextView tvPromt = holder.itemView.findViewById(R.id.tv_promt);
        final TextView tvNumber = holder.itemView.findViewById(R.id.tv_number);
        final RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler_item);
        tvPromt.setText(itemBean.getContent());
        // A reused row starts with its details hidden.
        recyclerView.setVisibility(View.GONE);
        // The count must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException on anything else, including null or empty.
        if (Integer.parseInt(itemBean.getNumber()) == 0) {
            drawable = context.getResources().getDrawable(R.drawable.down_arrow_img);
            tvNumber.setTextColor(context.getResources().getColor(R.color.s99));
            recyclerView.setAdapter(null);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.down_arrow_img2);
            tvNumber.setTextColor(context.getResources().getColor(R.color.black5f5f5f));
            // A recycled nested list keeps its decoration, so the divider is added only when none
            // is present; otherwise each rebind would add another divider.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(decoration);
            }
            manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            DetailAdpter detailAdpter = new DetailAdpter(itemBean.getDetails(), context, R.layout.item_details_layout);
            recyclerView.setAdapter(detailAdpter);
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // own minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvNumber.setCompoundDrawables(null, null, drawable, null);
        // For a count of "3" the text reads 3 followed by the times suffix, shown in the darker
        // colour with the second down arrow.
        tvNumber.setText(itemBean.getNumber() + "次");
        tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero counts ignore taps. Otherwise a GONE list opens with the up arrow and an
                // open one closes with the down arrow; with a count of 3, one tap shows the
                // details and a second hides them.
                if (Integer.parseInt(itemBean.getNumber()) > 0) {
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        drawable = context.getResources().getDrawable(R.drawable.up_arrow_img2);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        drawable = context.getResources().getDrawable(R.drawable.down_arrow_img2);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvNumber.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

    }

    /**
     * Binds one detail row with its time and content text.
     */
    class DetailAdpter extends RecyclerViewBaseAdapter {

        public DetailAdpter(List dataList, Context context, int itemLayoutId) {
            super(dataList, context, itemLayoutId);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MonthClockRecordBean.Detail detail = (MonthClockRecordBean.Detail) dataList.get(position);
            TextView tvTime = holder.itemView.findViewById(R.id.tv_time_details);
            TextView tvContent = holder.itemView.findViewById(R.id.tv_number_detais);
            tvContent.setText(detail.mContent);
            tvTime.setText(detail.time);
        }
    }
}
