/*
 * Binds lawyer cards: avatar, name, up to two personal tags, and the address shown in the
 * firm-name field. Each card reports two kinds of tap to one ItemClickListener: a tap on the
 * consultation button and a tap elsewhere on the card. Both report the position captured at bind
 * time.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.RecyclerViewBaseAdapter;
import com.zenredex.app.renzi_personal.bean.LawyerItemResponse;
import com.zenredex.app.renzi_personal.ui.customView.MyImageView;
import com.zenredex.app.renzi_personal.utils.ImageUtils;

import java.util.List;

public class LegalServiceAdapter extends RecyclerViewBaseAdapter {

    /**
     * Public and also set through setItemClickListener. While it is null, both kinds of tap do
     * nothing.
     */
    public ItemClickListener itemClickListener;

    public LegalServiceAdapter(List dataList, Context context, int itemLayoutId) {
        super(dataList, context, itemLayoutId);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LawyerItemResponse.LawyerItemBean itemBean = (LawyerItemResponse.LawyerItemBean) dataList.get(position);
        MyImageView headImage = holder.itemView.findViewById(R.id.iv_lawyer_head_image);
        headImage.setProportion(0.85f);
        // After the head image's proportion is set, its layout height is copied onto the whole
        // row, so the row height follows the image's layout params. The row's params are changed
        // in place and then set back so the row lays itself out again.
        ViewGroup.LayoutParams lp = headImage.getLayoutParams();
        ViewGroup.LayoutParams parentlp = holder.itemView.getLayoutParams();
        parentlp.height = lp.height;
        holder.itemView.setLayoutParams(parentlp);

        TextView tvName = holder.itemView.findViewById(R.id.tv_item_lawyer_name);
        TextView tvFirmName = holder.itemView.findViewById(R.id.tv_item_law_firm_name);
        TextView tvItem1 = holder.itemView.findViewById(R.id.tv_item_tv1);
        TextView tvItem2 = holder.itemView.findViewById(R.id.tv_item_tv2);
        ImageUtils.setImageCorners(context, itemBean.getAvatar(), R.drawable.lawyaer_head_image, 5, headImage);
        tvName.setText(itemBean.getAttorneyName());

        // Tags come from the comma-separated personal label. "A" shows only the first tag, "A,B,C"
        // shows A and B and drops C, and an empty label hides both.
        if (TextUtils.isEmpty(itemBean.getPersonalLabel())) {
            tvItem1.setVisibility(View.GONE);
            tvItem2.setVisibility(View.GONE);
        } else {
            tvItem1.setVisibility(View.VISIBLE);
            String[] tags = itemBean.getPersonalLabel().split(",");
            tvItem1.setText(tags[0]);
            if (tags.length >= 2) {
                tvItem2.setVisibility(View.VISIBLE);
                tvItem2.setText(tags[1]);
            } else {
                tvItem2.setVisibility(View.GONE);
            }
        }
        tvFirmName.setText(itemBean.getAddress());
        TextView tvConsultation = holder.itemView.findViewById(R.id.tv_item_consultation);
        tvConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.consultation(position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    /**
     * Adds the consultation callback to OnItemClickListener, whose onItemClick receives taps on
     * the card itself.
     */
    public interface ItemClickListener extends OnItemClickListener {
        void consultation(int position);

    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
