/*
 * Binds each City item's name into the hot-city text view through convert.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.ListBaseAdapter;
import com.zenredex.app.renzi_personal.base.ViewHodler;
import com.zenredex.app.renzi_personal.bean.City;

import java.util.List;

public class CityGridViewAdapter extends ListBaseAdapter {

    public CityGridViewAdapter(Context context, List listData, int layoutRes) {
        super(context,listData,layoutRes);
    }

    @Override
    public void convert(ViewHodler hodler, int position, Object itemData) {
        // Items must be City objects; any other type throws ClassCastException.
        City itemBean = (City) itemData;
        hodler.setString(R.id.tv_hot_city,itemBean.getName());
    }
}
