/*
 * Shows a dropdown list of LeaveTypeItemBean items under a TextView. Picking an item writes its
 * name into the view's text and its id into the tag, posts the id to a Handler if one was given,
 * and closes the popup. The popup, context and list view sit in static fields, so each new
 * instance replaces them for all instances; dismiss and isShowing act on the popup created last.
 */
package com.zenredex.app.renzi_personal.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.PopWindowListAdapter;
import com.zenredex.app.renzi_personal.bean.LeaveTypeItemBean;

import java.util.List;

public class ShowPopupWindow {
    public static PopupWindow mPopWindow;
    private static Context context;
    private static ListView listView;
    private int list_item_view_height;
    private PopWindowListAdapter listAdapter;
    private Handler handler;
    private int msgWhat;

    public ShowPopupWindow(Context context, Handler handler, int msg_what) {
        this.context = context;
        this.handler=handler;
        // msg_what becomes the what of the message sent on each pick.
        msgWhat=msg_what;
        mPopWindow = new PopupWindow(context);
    }

    public ShowPopupWindow(Context context) {
        this.context = context;
        handler=null;
        mPopWindow = new PopupWindow(context);
    }

    //弹框列表布局展示
    public void showPopupWindow(final List<LeaveTypeItemBean> list, final TextView textView, Drawable bgDrawable, BaseAdapter adapter) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popwindow_list_layout, null);
        mPopWindow.setContentView(rootView);
        listView = rootView.findViewById(R.id.popwindow_listview);
        // A background drawable also removes the row dividers.
        if (bgDrawable != null) {
            listView.setBackground(bgDrawable);
            listView.setDividerHeight(0);
        }
        if (adapter == null)
            setAdapter(list);
        else
            listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(list.get(position).getName());
                textView.setTag(list.get(position).getId());
                if (handler!=null)
                    handler.obtainMessage(msgWhat,list.get(position).getId()).sendToTarget();
                mPopWindow.dismiss();
            }
        });
        // The popup takes the anchor's width. More than five items fixes the height at 400 pixels:
        // six items scroll inside 400, while five wrap to their content.
        mPopWindow.setWidth(textView.getWidth());
        if (list.size() > 5)
            mPopWindow.setHeight(400);
        else
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] l = new int[2];
        textView.getLocationOnScreen(l);
        // A transparent background combined with outside touchability lets a tap outside close the
        // popup.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAsDropDown(textView, 0, 0);
    }

    /**
     * Uses the listView that showPopupWindow just inflated, so it must run after that assignment.
     */
    public void setAdapter(List<LeaveTypeItemBean> list) {
        listAdapter = new PopWindowListAdapter(context, list);
        listView.setAdapter(listAdapter);

    }

    public void dismiss() {
        if (mPopWindow != null)
            mPopWindow.dismiss();
    }

    public boolean isShowing(){
        return mPopWindow.isShowing();
    }


}
