/*
 * Base for RecyclerView adapters that inflate one layout for every row. It gives each row a plain
 * holder with no cached views, and subclasses bind in onBindViewHolder. dataRefresh swaps the list
 * and redraws every row.
 */
package com.zenredex.app.renzi_personal.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 通用适配器：按 itemViewRes 创建行，子类实现 onBindViewHolder。
 */
public abstract class RecyclerViewBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List dataList;
    protected Context context;
    protected int itemViewRes;

    public RecyclerViewBaseAdapter(List dataList, Context context, int itemViewRes) {
        this.dataList = dataList;
        this.context = context;
        this.itemViewRes = itemViewRes;
    }

    /**
     * Replaces the list and redraws everything; null gives zero rows.
     */
    public void dataRefresh(List list, RecyclerView recyclerView) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemViewRes, parent, false);
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; subclasses reach views
        // through holder.itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
