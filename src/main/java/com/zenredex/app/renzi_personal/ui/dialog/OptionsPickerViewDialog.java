/*
 * Wraps a one-column wheel picker over a list of strings and reports the chosen string. The first
 * constructor sends the choice as a Handler message whose what is flag, and leaves the title
 * empty. The second sets a title and has no handler, so it depends on SelectClickListener, which
 * either form notifies when set. setpickerView builds and shows a new picker on every call.
 */
package com.zenredex.app.renzi_personal.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

public class OptionsPickerViewDialog {
    private Context context;
    private List<String> dataList;
    private Handler handler;
    int flag;
    private String title;
    private OptionsPickerView optionsPickerView;
    private SelectClickListener selectClickListener;

    public OptionsPickerViewDialog(Context context,List<String> dataList,Handler handler,int flag){
        this.context = context;
        this.dataList=dataList;
        this.handler=handler;
        this.flag=flag;
        title="";
    }

    /**
     * handler stays null here, so only the listener path reports the choice.
     */
    public OptionsPickerViewDialog(Context context,List<String> dataList,String title){
        this.context = context;
        this.dataList=dataList;
        this.title=title;
    }

    public void setpickerView(){

         optionsPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                //返回的分别是三个级别的选中位置
                if (handler!=null)
                    handler.obtainMessage(flag,dataList.get(options1)).sendToTarget();
                if (null != selectClickListener)
                    selectClickListener.select(dataList.get(options1));
            }

        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(title)//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(0xFF277AEC)//确定按钮文字颜色
                .setCancelColor(0xFF666666)//取消按钮文字颜色
                .setTitleBgColor(0xFFeeeeee)
                .setBgColor(0xFFffffff)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setLabels("", "", "")//设置选择的三级单位
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(1)//设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss
                .build();

        optionsPickerView.setPicker(dataList);//一级选择器
        optionsPickerView.show();
    }

    public interface SelectClickListener{
        void select(String data);
    }

    public void setSelectClickListener(SelectClickListener selectClickListener){
        this.selectClickListener = selectClickListener;
    }
}
