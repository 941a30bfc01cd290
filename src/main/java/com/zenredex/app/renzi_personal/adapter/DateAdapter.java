/*
 * Grid adapter that shows each DateEntity's day and highlights the one at selectedPosition, a
 * field this class reads but does not declare.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.ListBaseAdapter;
import com.zenredex.app.renzi_personal.base.ViewHodler;
import com.zenredex.app.renzi_personal.bean.DateEntity;

import java.util.List;

public class DateAdapter extends ListBaseAdapter {

    public DateAdapter(Context context, List listData, int layoutRes) {
        super(context,listData,layoutRes);
    }

    @Override
    public void convert(ViewHodler hodler, int position, Object itemData) {
        DateEntity info = (DateEntity) itemData;
        TextView tvDay = hodler.getView(R.id.tv_day);
        tvDay.setText(info.day);
        // The selected day gets white text on the dot drawable, and all others get grey text on a
        // white background. Both branches set the colours so recycled cells lose an old highlight.
        if (selectedPosition == position) {//是这个gridview选择的
            tvDay.setTextColor(context.getResources().getColor(R.color.white));
            tvDay.setBackground(context.getResources().getDrawable(R.drawable.blue_dot));
        } else {
            tvDay.setTextColor(context.getResources().getColor(R.color.black5f5f5f));
            tvDay.setBackgroundColor(context.getResources().getColor(R.color.white));
        }


    }
}
