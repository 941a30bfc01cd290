// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 4.x API), written for this app.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

// 单级选项：一列滚轮，显示各项的 toString()
public class OptionsPickerView<T> extends BasePickerView {
    private NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Items show toString() plus label1; the library shows getPickerViewText() for items
            // that implement IPickerViewData.
            names[i] = items.get(i) + options.label1;
        }
        wheel = addWheel(names, options.option1, options.cyclic1);
    }

    @Override
    protected void returnData(View submit) {
        options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, submit);
    }
}
