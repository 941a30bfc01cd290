/*
 * Lists each LeaveTypeItemBean's name in one text row per item. Rows are reused through
 * convertView, and the text view is looked up again on every call.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.bean.LeaveTypeItemBean;

import java.util.List;

/**
 * 弹框列表，按顺序显示每项的名称。
 */
public class PopWindowListAdapter extends BaseAdapter {
    private Context context;
    private List<LeaveTypeItemBean> list;

    public PopWindowListAdapter(Context context, List<LeaveTypeItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; otherwise the old row is refilled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pop_item, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_adapter_pop_name);
        tvName.setText(list.get(position).getName());
        return convertView;
    }
}
