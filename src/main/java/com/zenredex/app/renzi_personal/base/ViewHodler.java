/*
 * Caches child views of one row by id, so each findViewById runs once per row. setString is a
 * shortcut that sets text on a TextView.
 */
package com.zenredex.app.renzi_personal.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * ListBaseAdapter 的行缓存：按 id 缓存查找过的子 View。
 */
public class ViewHodler {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHodler(View convertView) {
        this.convertView = convertView;
    }

    /**
     * The unchecked cast means a wrong target type throws ClassCastException at the caller.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the row stores null, which reads back as missing, so that lookup
        // repeats on each call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setString(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }
}
