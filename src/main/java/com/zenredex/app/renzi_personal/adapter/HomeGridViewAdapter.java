/*
 * Fills each grid cell with a company's name. convert receives the cell's item, and the cast to
 * HomeCompanyBean means an item of any other type throws ClassCastException when the cell is
 * drawn.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.ListBaseAdapter;
import com.zenredex.app.renzi_personal.base.ViewHodler;
import com.zenredex.app.renzi_personal.bean.HomeCompanyBean;

import java.util.List;

public class HomeGridViewAdapter extends ListBaseAdapter {

    public HomeGridViewAdapter(Context context, List listData, int itemLayoutId) {
        super(context, listData, itemLayoutId);
    }


    @Override
    public void convert(ViewHodler hodler, int position, Object itemData) {
        HomeCompanyBean bean = (HomeCompanyBean) itemData;

        hodler.setString(R.id.tv_company_name, bean.getName());
        ImageView imageView = hodler.getView(R.id.iv_company);

    }
}
