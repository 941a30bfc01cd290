/*
 * Fills each news row with the item's creation date and content text. convert receives the item
 * for the row, which must be a NewsItemBean or the cast throws ClassCastException.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.ListBaseAdapter;
import com.zenredex.app.renzi_personal.base.ViewHodler;
import com.zenredex.app.renzi_personal.bean.NewsItemBean;

import java.util.List;

public class NewsListAdapter extends ListBaseAdapter {

    public NewsListAdapter(Context mContext, List listData, int itemLayoutId) {
        super(mContext, listData, itemLayoutId);

    }

    @Override
    public void convert(ViewHodler hodler, int position, Object itemData) {

        NewsItemBean newsItemBean = (NewsItemBean) itemData;
        hodler.setString(R.id.tv_item_received_date, newsItemBean.getCreateDate());
        hodler.setString(R.id.tv_item_news_content, newsItemBean.getContent());

    }
}
