/*
 * Binds a list of maps to image rows inflated from one layout. Each row shows the drawable stored
 * under "drawableId". A click reports the clicked view and the row's bound position to an optional
 * listener.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;

import java.util.List;
import java.util.Map;

/**
 * 首页横向图片条，每项的 "drawableId" 为图片资源 id。
 */
public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.ImageHolder> {
    private Context context;
    /**
     * Each map must hold an Integer under "drawableId"; a missing key fails when the null value is
     * unboxed.
     */
    private List<Map<String, Object>> list;
    private OnItemClickListener onItemClickListener;

    public HomeRecyclerAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_strip_item, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, final int position) {
        // The cast and unboxing need a non-null Integer resource id.
        holder.imageView.setImageResource((Integer) list.get(position).get("drawableId"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured when this row was bound.
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_adapter_home_strip);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int posion);
    }
}
