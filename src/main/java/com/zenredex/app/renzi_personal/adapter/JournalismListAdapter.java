/*
 * Shows a news list in three row layouts that repeat in turn by position, two with an image and
 * one text-only. getItemViewType picks the layout from the position, onCreateViewHolder inflates
 * it and wraps it in the matching holder, and onBindViewHolder fills in the title, the update date
 * and, where the layout has one, the image loaded with Glide. refreshData swaps in a new list and
 * redraws everything, and row taps go to an ItemClickListener by position.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.JournalismListItemResponse.JournalismListItemBean;
import com.zenredex.app.renzi_personal.ui.customView.MyImageView;

import java.util.List;

public class JournalismListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<JournalismListItemBean> itemBeanList;
    LayoutInflater inflater;
    /**
     * View type values. getItemViewType only returns these three, so the switch in
     * onCreateViewHolder covers every type it is given.
     */
    public static final int FLAG = 0;
    public static final int FLAG1 = 1;
    public static final int FLAG2 = 2;//标记


    public JournalismListAdapter(Context context, List<JournalismListItemBean> itemBeanList) {
        this.context = context;
        this.itemBeanList = itemBeanList;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the list reference rather than its contents, then calls notifyDataSetChanged, which
     * rebinds all visible rows. getItemCount reads the new list from then on.
     */
    public void refreshData(List<JournalismListItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View childView;
        switch (viewType) {
            case FLAG:
                childView = inflater.inflate(R.layout.item_journalism_list, parent, false);
                viewHolder = new MyViewHolder(childView);
                break;
            case FLAG1:
                childView = inflater.inflate(R.layout.item_journalism_list1, parent, false);
                viewHolder = new MyViewHolder1(childView);
                break;
            case FLAG2:
                childView = inflater.inflate(R.layout.item_journalism_list2, parent, false);
                viewHolder = new MyViewHolder2(childView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final JournalismListItemBean itemBean = itemBeanList.get(position);
        // The click reports the position captured at bind time. The listener itself is read at
        // click time, so it may be set later.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(position);
                }
            }
        });
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvContent.setText(itemBean.getTitle());
            ((MyViewHolder) holder).tvTime.setText(itemBean.getUpdateDate());
            // Rows without an image path hide the image view (GONE) so the text takes its space.
            // The VISIBLE branch is needed because a recycled holder may have been hidden for an
            // earlier item.
            if (TextUtils.isEmpty(itemBean.getImage())) {
                ((MyViewHolder) holder).imageView.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                // The full image address is Datas.commonUrl followed by the item's relative path.
                Glide.with(context).load(Datas.commonUrl + itemBean.getImage()).into(((MyViewHolder) holder).imageView);
            }
        } else if (holder instanceof MyViewHolder1) {
            ((MyViewHolder1) holder).tvContent.setText(itemBean.getTitle());
            ((MyViewHolder1) holder).tvTime.setText(itemBean.getUpdateDate());
            if (TextUtils.isEmpty(itemBean.getImage())) {
                ((MyViewHolder1) holder).imageView.setVisibility(View.GONE);
            } else {
                ((MyViewHolder1) holder).imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(Datas.commonUrl + itemBean.getImage()).into(((MyViewHolder1) holder).imageView);
            }
        } else if (holder instanceof MyViewHolder2) {
            ((MyViewHolder2) holder).tvContent.setText(itemBean.getTitle());
            ((MyViewHolder2) holder).tvTime.setText(itemBean.getUpdateDate());
        }

    }

    @Override
    public int getItemCount() {
        return itemBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = FLAG;
        // Cycles the three layouts: positions 0, 3 and 6 use FLAG, positions 1, 4 and 7 use FLAG1,
        // and positions 2, 5 and 8 use FLAG2. For example, position 4 gives 4 % 3 = 1, so FLAG1.
        // The initial FLAG only stands if the switch matches nothing, which a non-negative
        // position never allows.
        switch (position % 3) {
            case 0:
                viewType = FLAG;
                break;
            case 1:
                viewType = FLAG1;
                break;
            case 2:
                viewType = FLAG2;
                break;
        }
        return viewType;
    }

    /**
     * Holder for FLAG rows. It finds its views once when created, so each bind reuses them. Its
     * image gets proportion 3.01, against 1 for FLAG1, and FLAG2 has no image.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        MyImageView imageView;
        TextView tvContent;
        TextView tvTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_journalism);
            imageView.setProportion(3.01f);
            tvContent = itemView.findViewById(R.id.tv_item_journalism_content);
            tvTime = itemView.findViewById(R.id.tv_item_journalism_time);
        }
    }

    class MyViewHolder1 extends RecyclerView.ViewHolder {
        MyImageView imageView;
        TextView tvContent;
        TextView tvTime;

        public MyViewHolder1(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_journalism1);
            imageView.setProportion(1f);
            tvContent = itemView.findViewById(R.id.tv_item_journalism1_content);
            tvTime = itemView.findViewById(R.id.tv_item_journalism1_time);
        }
    }

    class MyViewHolder2 extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvTime;

        public MyViewHolder2(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_item_journalism2_content);
            tvTime = itemView.findViewById(R.id.tv_item_journalism2_time);
        }
    }


    /**
     * Receives row taps. It is null until setItemClickListener is called, and taps before then do
     * nothing.
     */
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void itemClick(int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
