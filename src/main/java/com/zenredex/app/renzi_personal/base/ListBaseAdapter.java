/*
 * Base adapter for list and grid views. It inflates layoutRes for new rows, keeps a ViewHodler in
 * each row's tag, and hands the holder, position and item to the subclass's convert. refreshData
 * and setSelectedPosition both redraw every row.
 */
package com.zenredex.app.renzi_personal.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 通用适配器，子类只需实现 convert。
 */
public abstract class ListBaseAdapter extends BaseAdapter {
    protected Context context;
    protected List listData;
    protected int layoutRes;
    /**
     * -1 means no row is selected; subclasses read it in convert.
     */
    protected int selectedPosition = -1;

    public ListBaseAdapter(Context context, List listData, int layoutRes) {
        this.context = context;
        this.listData = listData;
        this.layoutRes = layoutRes;
    }

    public abstract void convert(ViewHodler hodler, int position, Object itemData);

    /**
     * Replaces the list reference; null is allowed and shows no rows.
     */
    public void refreshData(List list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // New rows get a holder stored in their tag; recycled rows reuse it, so lookups are cached
        // per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            hodler = new ViewHodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Runs for every bind, new or recycled, so convert must set every view it uses.
        convert(hodler, position, listData.get(position));
        return convertView;
    }
}
