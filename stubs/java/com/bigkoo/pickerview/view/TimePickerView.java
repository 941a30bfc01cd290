// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 4.x API), written for this app.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    // 年 月 日 时 分 秒 各列的取值范围（日的最大值随月份变化）
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final NumberPicker[] columns = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        // Always opens on the current moment across fixed years 1900 to 2100, whereas the library
        // opens on the builder's setDate value and limits the years to its setRangDate range.
        Calendar now = Calendar.getInstance();
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            int max = i == 2 ? now.getActualMaximum(Calendar.DAY_OF_MONTH) : MAX[i];
            columns[i] = addWheel(items(i, max), values[i] - MIN[i], false);
            int visibility = options.type[i] ? View.VISIBLE : View.GONE;
            columns[i].setVisibility(visibility);
            if (options.isCenterLabel) {
                TextView label = new TextView(options.context);
                label.setText(options.timeLabels[i]);
                label.setVisibility(visibility);
                wheels.addView(label);
            }
        }
        NumberPicker.OnValueChangeListener monthChanged = (picker, oldVal, newVal) -> updateDays();
        columns[0].setOnValueChangedListener(monthChanged);
        columns[1].setOnValueChangedListener(monthChanged);
    }

    private String[] items(int column, int max) {
        String label = options.isCenterLabel ? "" : options.timeLabels[column];
        String[] items = new String[max - MIN[column] + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = (MIN[column] + i) + label;
        }
        return items;
    }

    private int value(int column) {
        return columns[column].getValue() + MIN[column];
    }

    // 年或月变化后，日的范围随该月天数变化
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(value(0), value(1) - 1, 1);
        setItems(columns[2], items(2, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    protected void returnData(View submit) {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        options.timeSelectListener.onTimeSelect(picked.getTime(), submit);
    }
}
