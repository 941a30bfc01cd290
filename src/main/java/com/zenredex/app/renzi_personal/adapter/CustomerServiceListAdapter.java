/*
 * List adapter for a customer-service chat. Each message row holds a layout for the other party
 * and one for the user. convert shows one layout and hides the other according to the item's
 * isOtherParty flag. It then fills the visible side's content and time.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.ListBaseAdapter;
import com.zenredex.app.renzi_personal.base.ViewHodler;
import com.zenredex.app.renzi_personal.bean.ServiceListItemBean;

import java.util.List;

public class CustomerServiceListAdapter extends ListBaseAdapter {


    public CustomerServiceListAdapter(Context context, List listData, int layoutRes) {
        super(context,listData,layoutRes);
    }

    @Override
    public void convert(ViewHodler hodler, int position, Object itemData) {
        ServiceListItemBean itemBean = (ServiceListItemBean) itemData;
        LinearLayout llOhtherParty = hodler.getView(R.id.other_party_layout);
        LinearLayout llOwnSide = hodler.getView(R.id.own_side_layout);
        TextView tvContent, tvTime;
        ImageView ivIcon;
        // Both layouts have their visibility set every time, because a recycled row may have shown
        // the other side last.
        if(itemBean.isOtherParty()){
            llOwnSide.setVisibility(View.GONE);
            llOhtherParty.setVisibility(View.VISIBLE);
            tvContent = hodler.getView(R.id.tv_other_party_content);
            tvTime =  hodler.getView(R.id.tv_other_party_time);
            ivIcon =  hodler.getView(R.id.iv_other_party);
        }else {
            llOhtherParty.setVisibility(View.GONE);
            llOwnSide.setVisibility(View.VISIBLE);
            tvContent = hodler.getView(R.id.tv_own_side_content);
            tvTime =  hodler.getView(R.id.tv_own_side_time);
            ivIcon =  hodler.getView(R.id.iv_own_side);
        }
        // tvContent and tvTime refer to the visible side's views, so one pair of setText calls
        // serves both branches.
        tvContent.setText(itemBean.getContent());
        tvTime.setText(itemBean.getTime());

    }
}
