// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 4.x API), written for this app.
// 构建器填写、选择器读取的设置。
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public String textSubmit = "确定";
    public String textCancel = "取消";
    public String textTitle = "";
    public int textSizeSubmitCancel = 17;//sp
    public int textColorSubmit = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = 0xFFFFFFFF;
    public int textSizeContent = 18;//sp
    public boolean cancelable = true;
    public boolean isDialog;

    // 时间选择器：年月日时分秒
    public boolean[] type = {true, true, true, false, false, false};
    public String[] timeLabels = {"", "", "", "", "", ""};
    public boolean isCenterLabel = true;

    // 单级选项选择器
    public String label1 = "";
    public boolean cyclic1;
    public int option1;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
