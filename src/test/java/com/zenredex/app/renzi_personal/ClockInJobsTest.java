/*
 * Tests the clock-in screen's four slots, its daily statistics calendar and the monthly count list
 * against the data the screens load. Each test moves the local time of day with timeOfDay;
 * restoreZone puts back the zone saved when the test instance was created. rows scrolls a
 * RecyclerView to each position and collects the shown texts per row, so assertions compare
 * ordered lists of strings. grid, position and lastDay read the statistics calendar through its
 * GridView and DateEntity items. Steps use idle or idleFor to move the paused main looper, so
 * timers and posted work run between a tap and the checks.
 */
package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.follow;
import static com.zenredex.app.renzi_personal.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.ui.activity.ClockInActivity;
import com.zenredex.app.renzi_personal.ui.activity.PersonalClockStatisticsActivity;
import com.zenredex.app.renzi_personal.ui.activity.PersonalMonthClockStatisticsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Clock-in and statistics. The slots follow the wall clock's time of day (new Date() read in the default time zone),
 * so each test picks the time of day by setting a default time zone whose local time is that time now.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInJobsTest {
    /**
     * Milliseconds in one day, used to take the UTC time of day from System.currentTimeMillis.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Read when JUnit creates the instance for each test method, before timeOfDay changes the
     * zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Restores the zone so later tests in the same JVM see the original local time.
        TimeZone.setDefault(savedZone);
    }

    /** Slots by the time of day with the current one ticking; 打卡; statistics calendar across a year end; month counts. */
    @Test
    public void clockInShowsSlotsTicksAndLeadsToDayAndMonthStatistics() {
        // At 12:20 the first slot already has a clock time, the 12:00 slot is missed, the 13:30
        // slot is current and ticking, and 18:30 shows only its label.
        timeOfDay(12, 20);
        ClockInActivity clockIn = Robolectric.buildActivity(ClockInActivity.class).setup().get();
        RecyclerView slots = clockIn.findViewById(R.id.recycler_clock_in);
        List<List<String>> shown = rows(slots);
        assertEquals(Arrays.asList("上班时间：09:00", "打卡时间：08:30", "示例路88号示例大厦"), shown.get(0));
        assertEquals(Arrays.asList("下班时间：12:00", "缺卡"), shown.get(1));
        assertEquals(Arrays.asList("上班时间：13:30", "示例路88号示例大厦(在打卡范围内)", "打卡"), shown.get(2).subList(0, 3));
        assertShownBetween(shown.get(2).get(3), "12:20:00", "12:25");
        assertEquals(Arrays.asList("下班时间：18:30"), shown.get(3));

        timeOfDay(13, 0); // 时钟前进：下一秒的刷新显示新的时刻
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the one-second refresh the current slot's clock shows the new local time, 13:00
        // plus a few seconds.
        TextView ticking = row(slots, 2).findViewById(R.id.tv_time_show);
        assertTrue(ticking.getText().toString(), ticking.getText().toString().startsWith("13:00:"));
        // Tapping the current slot's clock area only shows a toast here.
        row(slots, 2).findViewById(R.id.ll_clock_click).performClick();
        assertEquals("打卡签到", ShadowToast.getTextOfLatestToast());
        timeOfDay(13, 50); // 13:45 在界面打开时过去：这一格重画为缺卡，下一格成为当前
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown = rows(slots);
        assertEquals(Arrays.asList("上班时间：13:30", "缺卡"), shown.get(2));
        assertEquals(Arrays.asList("下班时间：18:30", "示例路88号示例大厦(在打卡范围内)", "打卡"), shown.get(3).subList(0, 3));
        // At 18:50 every deadline has passed, so the last slot becomes missed as well.
        timeOfDay(18, 50); // 最后一格也过去：不再有当前格
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("下班时间：18:30", "缺卡"), rows(slots).get(3));

        // The top-right view opens the statistics screen, which follow builds from the started
        // intent.
        clockIn.findViewById(R.id.tv_top_right).performClick();
        PersonalClockStatisticsActivity statistics = follow(clockIn, PersonalClockStatisticsActivity.class);
        idle();
        TextView month = statistics.findViewById(R.id.tv_select_month);
        // The month label starts at the current month, formatted in the default zone that
        // timeOfDay set.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), month.getText().toString());
        // containsAll ignores order and other texts in the header, and checks only these four
        // counts.
        assertTrue(texts(statistics.findViewById(R.id.ll_leader)).containsAll(Arrays.asList("打卡:76次", "缺卡:6次", "请假:1天", "本月出勤12天")));
        // 往后翻到下一年一月：前一个月是十二月；再往前翻回到十二月
        String before = month.getText().toString();
        // Clicks to later months until the year prefix changes. Starting at Y-10, before takes
        // Y-11 and then Y-12, and the loop stops with the label at (Y+1)-01.
        while (month.getText().toString().startsWith(before.substring(0, 4))) {
            before = month.getText().toString();
            statistics.findViewById(R.id.iv_next_month).performClick();
        }
        int year = Integer.parseInt(before.substring(0, 4));
        assertEquals(year + "-12", before);
        assertEquals((year + 1) + "-01", month.getText().toString());
        // The grid's last item is the month's last day, so January ends at 31.
        assertEquals("31", lastDay(statistics));
        statistics.findViewById(R.id.iv_last_month).performClick();
        assertEquals(year + "-12", month.getText().toString());
        // Going back a month redraws December, also ending at 31.
        assertEquals("31", lastDay(statistics));

        GridView grid = grid(statistics);
        // getChildAt uses the adapter position as a child index, which holds while the grid shows
        // its cells from position 0.
        int fifteenth = position(grid, "15");
        grid.performItemClick(grid.getChildAt(fifteenth), fifteenth, fifteenth);
        // Selecting a day toasts its full date and fills the day's record list below the calendar.
        assertEquals(year + "-12-15", ShadowToast.getTextOfLatestToast());
        List<List<String>> records = rows(statistics.findViewById(R.id.recycler_day_record));
        assertEquals(Arrays.asList(Arrays.asList("09:00 上班", "正常"), Arrays.asList("12:00 下班", "迟到"),
                Arrays.asList("13:30 上班", "缺卡"), Arrays.asList("18:30 下班")), records);

        statistics.findViewById(R.id.tv_attendance_statistics).performClick();
        // The counts screen is opened for the month the calendar shows, December here.
        PersonalMonthClockStatisticsActivity counts = follow(statistics, PersonalMonthClockStatisticsActivity.class);
        assertEquals(year + "-12", ((TextView) counts.findViewById(R.id.tv_month)).getText().toString());
        RecyclerView countList = counts.findViewById(R.id.recycler_month_clock_in);
        List<List<String>> countRows = rows(countList);
        // Six categories in a fixed order, each with its count for the month.
        assertEquals(Arrays.asList(Arrays.asList("迟到", "1次"), Arrays.asList("早退", "2次"), Arrays.asList("缺卡", "0次"),
                Arrays.asList("旷工", "0次"), Arrays.asList("外勤", "15次"), Arrays.asList("加班", "0次")), countRows);
        // Tapping a non-zero count expands that row's details, which then appear among the row's
        // texts.
        row(countList, 0).findViewById(R.id.tv_number).performClick();
        idle();
        assertEquals(Arrays.asList("迟到", "1次", "2020-04-01 (星期三) 09:00", "上班迟到1小时"), texts(row(countList, 0)));
        // 滚动后展开过的行被复用给 0 次的行：只显示它自己的内容，分隔线只加一次
        RecyclerView.ViewHolder reused = countList.findViewHolderForAdapterPosition(0);
        // Rebinding the expanded holder to position 5, a zero count, stands for RecyclerView
        // reusing the row.
        bind(countList, reused, 5);
        assertEquals(Arrays.asList("加班", "0次"), texts(reused.itemView));
        bind(countList, reused, 1);
        bind(countList, reused, 1);
        // Binding the same holder twice must leave exactly one divider on its inner list.
        assertEquals(1, ((RecyclerView) reused.itemView.findViewById(R.id.recycler_item)).getItemDecorationCount());
    }

    /** Before the first deadline the first slot is current and the rest wait; after the last every slot is past. */
    @Test
    public void slotStatesBeforeFirstAndAfterLastDeadline() {
        // At 08:00, before the first deadline, only the first slot has a clock button and ticking
        // time; the others show just their labels.
        timeOfDay(8, 0);
        RecyclerView early = Robolectric.buildActivity(ClockInActivity.class).setup().get().findViewById(R.id.recycler_clock_in);
        List<List<String>> shown = rows(early);
        assertEquals(Arrays.asList("上班时间：09:00", "示例路88号示例大厦(在打卡范围内)", "打卡"), shown.get(0).subList(0, 3));
        assertShownBetween(shown.get(0).get(3), "08:00:00", "08:05");
        assertEquals(Arrays.asList(Arrays.asList("下班时间：12:00"), Arrays.asList("上班时间：13:30"), Arrays.asList("下班时间：18:30")),
                shown.subList(1, 4));

        // At 19:00 every deadline has passed; the first slot keeps its recorded clock time and the
        // rest are missed.
        timeOfDay(19, 0);
        RecyclerView late = Robolectric.buildActivity(ClockInActivity.class).setup().get().findViewById(R.id.recycler_clock_in);
        assertEquals(Arrays.asList(Arrays.asList("上班时间：09:00", "打卡时间：08:30", "示例路88号示例大厦"),
                Arrays.asList("下班时间：12:00", "缺卡"), Arrays.asList("上班时间：13:30", "缺卡"), Arrays.asList("下班时间：18:30", "缺卡")),
                rows(late));
    }

    /** A recreated statistics screen holds one calendar; a blank cell before the 1st selects nothing; a zero count does
     *  not expand; a non-zero count folds back on a second tap. */
    @Test
    public void blankDayAndZeroCountDoNothingAndCountFoldsBack() {
        ActivityController<PersonalClockStatisticsActivity> controller = Robolectric.buildActivity(PersonalClockStatisticsActivity.class).setup();
        controller.recreate(); // 例如旋转屏幕：恢复的统计页之上不再加第二个
        // Counts the fragments placed in the statistics container after recreation; more than one
        // would mean the calendar was added again.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_clock_statistics).count());
        PersonalClockStatisticsActivity statistics = controller.get();
        idle();
        // Builds cell 0 afresh from the adapter each pass and moves to later months until cell 0
        // has no day text, so the month has blank cells before the 1st.
        while (((TextView) grid(statistics).getAdapter().getView(0, null, grid(statistics)).findViewById(R.id.tv_day)).getText().length() > 0) {
            statistics.findViewById(R.id.iv_next_month).performClick();
        }
        GridView grid = grid(statistics);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // No toast has been shown earlier in this test, so null means the blank tap showed none,
        // and no record list was set up.
        assertNull(ShadowToast.getLatestToast());
        assertNull(((RecyclerView) statistics.findViewById(R.id.recycler_day_record)).getAdapter());

        // Built without an intent; row 2 is a zero count in the loaded data.
        PersonalMonthClockStatisticsActivity counts = Robolectric.buildActivity(PersonalMonthClockStatisticsActivity.class).setup().get();
        RecyclerView countList = counts.findViewById(R.id.recycler_month_clock_in);
        idle();
        row(countList, 2).findViewById(R.id.tv_number).performClick();
        // Tapping a zero count leaves its detail list hidden.
        assertEquals(View.GONE, row(countList, 2).findViewById(R.id.recycler_item).getVisibility());
        View late = row(countList, 0);
        late.findViewById(R.id.tv_number).performClick();
        // A second tap on the same count hides the details it showed.
        late.findViewById(R.id.tv_number).performClick();
        assertEquals(View.GONE, late.findViewById(R.id.recycler_item).getVisibility());
    }

    /** Sets the default time zone so that the local time of day is h:m now. */
    private static void timeOfDay(int h, int m) {
        // Target milliseconds of the day minus the current UTC milliseconds of the day gives the
        // zone offset that makes local time read h:m.
        long offset = (h * 60 + m) * 60000L - System.currentTimeMillis() % DAY;
        // Folds the offset into -12h to +12h so it fits a real zone and an int: at 23:00 UTC with
        // an 08:00 target, -15h becomes +9h.
        offset = ((offset % DAY) + DAY + DAY / 2) % DAY - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /** The ticking time (HH:mm:ss) lies from {@code from} to before {@code to}: the picked time plus the run's own seconds. */
    private static void assertShownBetween(String time, String from, String to) {
        // Compares strings, which works for fixed-width HH:mm:ss. "12:25:00" sorts after "12:25",
        // so any time in minute 12:25 falls outside the range.
        assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d") && time.compareTo(from) >= 0 && time.compareTo(to) < 0);
    }

    private static void idle() {
        // Advances the looper clock by 100 ms, so work posted with short delays runs as well as
        // work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Calls the adapter's bindViewHolder directly, to bind a holder to any position without
     * scrolling or recycling.
     */
    @SuppressWarnings("unchecked")
    private static void bind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, position);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // scroll or idle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown texts of each row, laid out one by one. */
    private static List<List<String>> rows(RecyclerView list) {
        idle();
        List<List<String>> out = new ArrayList<>();
        // Scrolls to each position and idles before reading, because only rows that are laid out
        // have a holder to read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            out.add(texts(row(list, i)));
        }
        return out;
    }

    private static GridView grid(PersonalClockStatisticsActivity statistics) {
        // The calendar grid is read as the second child of date_view.
        return (GridView) ((android.view.ViewGroup) statistics.findViewById(R.id.date_view)).getChildAt(1);
    }

    private static int position(GridView grid, String day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches the cell's DateEntity day string; blank cells never match a day number.
            if (day.equals(((com.zenredex.app.renzi_personal.bean.DateEntity) grid.getAdapter().getItem(i)).day)) {
                return i;
            }
        }
        // Fails the test when the grid has no cell for the requested day.
        throw new AssertionError("no day " + day);
    }

    private static String lastDay(PersonalClockStatisticsActivity statistics) {
        GridView grid = grid(statistics);
        // The day of the grid's last cell, the one checked against the month's length.
        return ((com.zenredex.app.renzi_personal.bean.DateEntity) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1)).day;
    }
}
