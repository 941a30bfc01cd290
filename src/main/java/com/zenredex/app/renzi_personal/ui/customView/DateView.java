/*
 * Shows one month as a calendar: a row of weekday names, Sunday first, above a seven-column grid
 * of day cells. setData rebuilds dates for the month of a yyyy-MM-dd string and passes the chosen
 * day's grid position to the adapter. Tapping a real day passes that position to the adapter and
 * hands the entry to the OnSelectListener, if one is set.
 */
package com.zenredex.app.renzi_personal.ui.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.DateAdapter;
import com.zenredex.app.renzi_personal.bean.DateEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月历：星期标题行 + 日期网格，点击某天选中并回调。
 */
public class DateView extends LinearLayout {
    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one, which setData uses both for
     * leading blanks and for weekName.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Handed to the adapter in the constructor; the click handler indexes it by grid position,
     * with blanks first and then days 1 to the month's length.
     */
    private final List<DateEntity> dates = new ArrayList<>();
    private final DateAdapter adapter;
    private OnSelectListener listener;

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            // Zero width with weight 1 gives each name an equal share, so the names line up over
            // the seven grid columns.
            weekRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 网格按内容撑开高度，不自己滚动
        GridView gridView = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is
                // the largest size it can carry; AT_MOST with it lets GridView measure every row.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        gridView.setNumColumns(7);
        adapter = new DateAdapter(context, dates, R.layout.view_date_item);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DateEntity entity = dates.get(position);
                if (entity.date == null) { // 月初前的空白格
                    return;
                }
                adapter.setSelectedPosition(position);
                if (listener != null) {
                    listener.onSelected(entity);
                }
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** @param date yyyy-MM-dd，显示该日期所在月份并选中该天 */
    public void setData(String date) {
        // Expects exactly year, month and day separated by hyphens; fewer parts or non-numeric
        // parts throw from the array access or parseInt.
        String[] parts = date.split("-");
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int selectedDay = Integer.parseInt(parts[2]);
        Calendar now = Calendar.getInstance();
        // Built with the same format as each entry's date, so isToday is a plain string
        // comparison.
        String today = format(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));

        dates.clear();
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time of day, so each entry's millis is local midnight of that
        // day.
        cal.clear();
        cal.set(year, month - 1, 1);
        // Sunday is 1, so a month starting on Sunday gets no blanks; one starting on Wednesday (4)
        // gets 3, putting day 1 under 三.
        int blanks = cal.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < blanks; i++) {
            DateEntity blank = new DateEntity();
            // date stays unset here; the click handler treats a null date as a blank cell.
            blank.day = "";
            dates.add(blank);
        }
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            cal.set(Calendar.DAY_OF_MONTH, d);
            DateEntity entity = new DateEntity();
            entity.million = cal.getTimeInMillis();
            entity.weekNum = cal.get(Calendar.DAY_OF_WEEK) - 1;
            entity.weekName = WEEK_NAMES[entity.weekNum];
            entity.date = format(year, month, d);
            entity.isToday = entity.date.equals(today);
            entity.day = String.valueOf(d);
            dates.add(entity);
        }
        // With 3 blanks, day 15 sits at grid position 3 + 15 - 1 = 17.
        adapter.setSelectedPosition(blanks + selectedDay - 1);
    }

    private static String format(int year, int month, int day) {
        // Locale.US keeps the digits ASCII whatever the default locale; month and day are
        // zero-padded, so 2 becomes 02.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public interface OnSelectListener {
        void onSelected(DateEntity date);
    }
}
