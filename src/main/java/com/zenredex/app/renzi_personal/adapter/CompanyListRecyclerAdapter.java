/*
 * RecyclerView adapter that shows each HomeCompanyBean's name in its row; items of any other type
 * throw ClassCastException on binding.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.RecyclerViewBaseAdapter;
import com.zenredex.app.renzi_personal.bean.HomeCompanyBean;

import java.util.List;

public class CompanyListRecyclerAdapter extends RecyclerViewBaseAdapter {

    public CompanyListRecyclerAdapter(List dataList, Context context, int itemViewRes) {
        super(dataList, context, itemViewRes);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeCompanyBean itemBean = (HomeCompanyBean) dataList.get(position);
        // The text view is looked up on every bind rather than cached in the holder.
        TextView tvCompanyName = holder.itemView.findViewById(R.id.tv_company_name);
        tvCompanyName.setText(itemBean.getName());
        ImageView ivCompany = holder.itemView.findViewById(R.id.iv_company);
    }
}
