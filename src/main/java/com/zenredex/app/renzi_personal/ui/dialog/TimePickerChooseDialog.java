/*
 * Builds and shows a wheel-style date and time picker as a dialog at the bottom of the screen.
 * When the user confirms, the chosen Date is formatted with timeFormat and posted to the Handler
 * as a Message whose what is flag and whose obj is the formatted string. timeType picks which of
 * the six wheels, year through second, are shown, and it should match the fields that timeFormat
 * prints. Each setTimePicker call builds a new picker.
 */
package com.zenredex.app.renzi_personal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenredex.app.renzi_personal.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePickerChooseDialog {
    private Context context;
    private Handler handler;
    private String timeStart;//初始时间
    private String timeFormat = "yyyy-MM-dd HH";//时间格式，默认与默认的 timeType（年月日时）一致
    private TimePickerView pvTime;
    /**
     * Used as Message.what, so a receiver sharing one Handler can tell pickers apart; it defaults
     * to 0.
     */
    private int flag = 0;
    /**
     * Shows year, month, day and hour, and hides minute and second, in the order the labels are
     * set below.
     */
    private boolean[] timeType = new boolean[]{true, true, true, true, false, false};

    /**
     * Only the five-argument constructor sets handler and timeFormat. Without a handler a selected
     * time is not sent anywhere; timeFormat keeps its year-month-day-hour default.
     */
    public TimePickerChooseDialog(Context context) {
        this.context = context;
    }

    /**
     * The timeType array is stored as given, not copied. A null timeFormat makes SimpleDateFormat
     * throw a NullPointerException only when a time is selected.
     */
    public TimePickerChooseDialog(Context context, Handler handler, boolean[] timeType
            , String timeFormat, int flag) {
        this.context = context;
        this.handler = handler;
        this.timeType = timeType;
        this.timeFormat = timeFormat;
        this.flag = flag;
    }

    public void setTimePicker() {
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (handler != null) {
                    // The message is handled later on the Handler's own thread, not inside this
                    // callback.
                    handler.obtainMessage(flag, getTime(date)).sendToTarget();
                }
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(0xFF277AEC)//确定按钮文字颜色
                .setCancelColor(0xFF666666)//取消按钮文字颜色
                .setTitleBgColor(0xFFEEEEEE)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色

                .setContentTextSize(18)//滚轮文字大小
                //年月日时分秒 的显示与否
                .setType(timeType)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //设置是否显示为居中样式
                .isDialog(true)//是否显示为对话框样式
                .setOutSideCancelable(false)
                .build();

        //修改时间控件位置
        Dialog mDialog = pvTime.getDialog();
        // getDialog is null when the picker is not in dialog mode; isDialog(true) above sets
        // dialog mode, and the check guards the window setup.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            // The picker content is replaced with full-width, wrap-height params with bottom
            // gravity and zero side margins, so it sits flush with the bottom edge.
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            //动画效果
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                // 0.1 gives only a light dim behind the picker.
                dialogWindow.setDimAmount(0.1f);
            }
        }

        pvTime.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is made per selection, using the default locale and time zone. With the
        // default pattern, a time picked at 2 PM prints its hour as 14.
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(date);
    }
}
