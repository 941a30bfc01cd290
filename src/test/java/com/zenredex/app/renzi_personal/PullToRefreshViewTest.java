/*
 * Tests PullToRefreshView on its own: a three-row ListView inside a 480 by 800 view, with a
 * listener that counts refresh and load-more callbacks in two fields. The steps share that view
 * and those counters, so their order matters: auto refresh while pull-down is off, then pull-ups
 * while refreshing, after refreshFinish, while a load runs, after loadmoreFinish, and after
 * setPullUp(false).
 */
package com.zenredex.app.renzi_personal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenredex.app.customview.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pull container the lists rest on: auto refresh, pull-up loading switched by setPullUp, and the finish calls. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {
    /**
     * Counters bumped by the listener; JUnit makes a new instance for each test, so they start at
     * zero.
     */
    private int refreshes, loads;

    @Test
    public void autoRefreshIgnoresPullDownAndPullUpLoadsOnlyWhileEnabledAndIdle() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshView view = new PullToRefreshView(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        view.addView(list);
        // Measured and laid out by hand because the view is never attached to a window; otherwise
        // it would have zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView v) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshView v) {
                loads++;
            }
        });

        // Pull-down is off, yet autoRefresh must still call onRefresh once.
        view.setPullDown(false);
        view.autoRefresh();
        assertEquals(1, refreshes);
        drag(view, 700, 100); // pull up while refreshing
        assertEquals(0, loads);

        view.refreshFinish(0);
        drag(view, 100, 700); // pull down while switched off
        assertEquals(1, refreshes);
        drag(view, 700, 100);
        assertEquals(1, loads);
        drag(view, 700, 100); // still loading
        assertEquals(1, loads);
        view.loadmoreFinish(0);
        drag(view, 700, 100);
        assertEquals(2, loads);

        // Finishes the load with 1 instead of 0 and then turns pull-up off; the next pull-up must
        // start no load and no refresh.
        view.loadmoreFinish(1);
        view.setPullUp(false);
        drag(view, 700, 100);
        assertEquals(2, loads);
        assertEquals(1, refreshes);
    }

    /** A finger from y0 to y1 in ten moves, then lifted. */
    private static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        send(view, t, MotionEvent.ACTION_DOWN, y0);
        // Moves to 10%, 20% and so on up to 100% of the way; from 700 to 100 that gives 640, 580,
        // down to 100.
        for (int i = 1; i <= 10; i++) {
            send(view, t, MotionEvent.ACTION_MOVE, y0 + (y1 - y0) * i / 10);
        }
        send(view, t, MotionEvent.ACTION_UP, y1);
    }

    private static void send(View view, long downTime, int action, float y) {
        // x stays at 240, the middle of the 480-wide view; each event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 240, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
