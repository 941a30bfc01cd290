/*
 * Shows legal service categories, each row a title above a grid of that category's items. Every
 * bind creates a new GridViewAdapter1 over the category's item list and hooks the grid's item
 * clicks. Each click goes to ItemClickListener with the tapped index and that same list, so the
 * caller can look up the item.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.ListBaseAdapter;
import com.zenredex.app.renzi_personal.base.RecyclerViewBaseAdapter;
import com.zenredex.app.renzi_personal.base.ViewHodler;
import com.zenredex.app.renzi_personal.bean.LegalServicesTypeBean;

import java.util.List;

public class LegalServiceTypeAdapter extends RecyclerViewBaseAdapter {

    public LegalServiceTypeAdapter(List dataList, Context context, int itemLayoutId) {
        super(dataList, context, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LegalServicesTypeBean typeBean = (LegalServicesTypeBean) dataList.get(position);
        TextView typeTitle = holder.itemView.findViewById(R.id.item_type_name);
        GridView gridView = holder.itemView.findViewById(R.id.item_grid_list);
        // The listener field is read at click time. Here i is the index within this row's grid,
        // not the row's position.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(i, typeBean.getDictValues());
                }
            }
        });
        // A fresh adapter on each bind means a recycled row shows the new category's items rather
        // than the previous ones.
        GridViewAdapter1 gridViewAdapter1 = new GridViewAdapter1(context, typeBean.getDictValues(), R.layout.item_text_view);
        gridView.setAdapter(gridViewAdapter1);
        typeTitle.setText(typeBean.getTypeName());

    }

    /**
     * Grid cell adapter that shows each item's label; every item must be a LeagalServicesItem.
     */
    class GridViewAdapter1 extends ListBaseAdapter {

        public GridViewAdapter1(Context context, List listData, int itemLayoutId) {
            super(context, listData, itemLayoutId);

        }

        @Override
        public void convert(ViewHodler hodler, int position, Object itemData) {
            LegalServicesTypeBean.LeagalServicesItem leagalServicesItem = (LegalServicesTypeBean.LeagalServicesItem) itemData;
            hodler.setString(R.id.item_grid_view_text, leagalServicesItem.getLabel());
        }
    }


    private ItemClickListener itemClickListener;

    /**
     * Delivers grid taps; while none is set, taps are ignored.
     */
    public interface ItemClickListener {
        void itemClick(int position, List<LegalServicesTypeBean.LeagalServicesItem> legalServicesItems);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
