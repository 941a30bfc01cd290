/*
 * Keeps a content child between a head bar above it and a foot bar below it, and moves all
 * children together by one vertical offset. dispatchTouchEvent decides once per gesture, after the
 * touch slop, whether the gesture is a pull. If it is, the content's touch is cancelled and the
 * offset follows the finger at half speed. Releasing past threshold enters REFRESHING or LOADING
 * and calls the listener. The caller must then call refreshFinish or loadmoreFinish, which shows
 * the result and posts hide to collapse after 500 ms. onLayout parks the bars just outside the
 * view's bounds, so they show only through the offset.
 */
package com.zenredex.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenredex.app.customview.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载容器：头部在内容上方，尾部在内容下方，拖动时整体平移。
 */
public class PullToRefreshView extends FrameLayout {
    /**
     * INIT covers idle and pulling; REFRESHING and LOADING wait for the caller's finish call; DONE
     * shows the result text until hide runs or a new touch arrives.
     */
    private static final int INIT = 0, REFRESHING = 1, LOADING = 2, DONE = 3;

    private final TextView head, foot;
    private final int threshold; // 头部/尾部高度，也是触发刷新/加载的拖动距离
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean pullDown = true, pullUp = true;
    /**
     * pulling marks that this gesture moves the bars; pullingDown is the direction fixed when the
     * pull starts and kept for the whole gesture.
     */
    private boolean pulling, pullingDown;
    private int state = INIT;
    /**
     * offset is the current translation, positive to show the head and negative to show the foot;
     * downY is the gesture's start and lastY the previous event's y.
     */
    private float offset, downY, lastY;

    /**
     * Posted by finish; it does nothing if a new refresh, load or pull began during the delay, so
     * a running pull is never snapped back.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (state == DONE && !pulling) {
                state = INIT;
                setOffset(0);
            }
        }
    };

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 180 px at density 3; the same value sizes the bars and sets the
        // trigger distance.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The bars are real children, so getContent must skip them to find the content view.
        head = addBar("下拉刷新");
        foot = addBar("上拉加载更多");
    }

    private TextView addBar(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullDown(boolean pullDown) {
        this.pullDown = pullDown;
    }

    public void setPullUp(boolean pullUp) {
        this.pullUp = pullUp;
    }

    /** 显示正在刷新并立即回调 onRefresh，不受 setPullDown 限制 */
    public void autoRefresh() {
        // Drops a collapse still pending from an earlier result.
        removeCallbacks(hide);
        state = REFRESHING;
        head.setText("正在刷新");
        // Shifting by exactly threshold leaves the whole head bar in view while refreshing.
        setOffset(threshold);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void loadMore() {
        removeCallbacks(hide);
        state = LOADING;
        foot.setText("正在加载");
        setOffset(-threshold);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /** @param result 0 成功，1 失败 */
    public void refreshFinish(int result) {
        // Any value other than 0 shows the failure text.
        head.setText(result == 0 ? "刷新成功" : "刷新失败");
        finish();
    }

    /** @param result 0 成功，1 失败 */
    public void loadmoreFinish(int result) {
        foot.setText(result == 0 ? "加载成功" : "加载失败");
        finish();
    }

    /**
     * Sets DONE whatever the current state is; a second call restarts the 500 ms delay.
     */
    private void finish() {
        state = DONE;
        removeCallbacks(hide);
        postDelayed(hide, 500);
    }

    private void setOffset(float y) {
        offset = y;
        // Bars and content move as one, so the head laid out at -threshold comes fully into view
        // at offset = threshold.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != head && child != foot) {
                return child;
            }
        }
        return null;
    }

    /**
     * Tries Pullable first, then AbsListView, then the generic canScrollVertically check, which
     * also covers a missing content view.
     */
    private boolean canPull(boolean down) {
        View content = getContent();
        if (content instanceof Pullable) {
            return down ? ((Pullable) content).canPullDown() : ((Pullable) content).canPullUp();
        }
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            int n = list.getChildCount();
            // An empty list, or one with no rows laid out yet, can always be pulled either way.
            if (list.getCount() == 0 || n == 0) {
                return true;
            }
            if (down) {
                // Down needs position 0 showing with its top at or below the top padding, i.e. the
                // list is scrolled fully to the top.
                return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
            }
            return list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return content == null || !content.canScrollVertically(down ? -1 : 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts fresh: y values reset and no pull decided yet.
                downY = lastY = ev.getY();
                pulling = false;
                if (state == DONE) { // 按下时直接收起结果提示
                    removeCallbacks(hide);
                    state = INIT;
                    setOffset(0);
                }
                super.dispatchTouchEvent(ev);
                return true; // 即使子 View 不处理按下，也要收到后续的移动事件
            case MotionEvent.ACTION_MOVE:
                // For example, a 40 px finger move gives dy = 20.
                float dy = (ev.getY() - lastY) / 2; // 阻力：内容只跟随手指一半的距离
                lastY = ev.getY();
                // While waiting for a finish call, moves go to the children unchanged and the bars
                // stay put.
                if (state == REFRESHING || state == LOADING) {
                    break;
                }
                // The pull decision is made once, on the first move that strays more than the slop
                // from downY.
                if (!pulling && Math.abs(ev.getY() - downY) > touchSlop) {
                    // An existing offset fixes the direction by its sign; otherwise the direction
                    // of this move does.
                    pullingDown = offset > 0 || offset == 0 && dy > 0;
                    // With dy == 0 and no offset, neither branch holds, so no pull starts.
                    pulling = offset != 0 || (pullingDown ? pullDown && canPull(true) : dy < 0 && pullUp && canPull(false));
                    if (pulling) {
                        removeCallbacks(hide);
                        state = INIT;
                        // A copy of the move, turned into a cancel, makes the content drop its own
                        // press or scroll; the copy is recycled after dispatch.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    // The clamp stops at 0 instead of crossing to the other bar, e.g. offset 30
                    // with dy -50 gives 0 on a down pull.
                    setOffset(pullingDown ? Math.max(0, offset + dy) : Math.min(0, offset + dy));
                    // The hint changes once the pull reaches the trigger distance.
                    head.setText(offset >= threshold ? "释放立即刷新" : "下拉刷新");
                    foot.setText(-offset >= threshold ? "释放立即加载" : "上拉加载更多");
                    // Consumed here, so the content gets no moves while pulling.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Only a real release can trigger; a cancel always collapses.
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    // A positive offset of at least threshold refreshes, a negative one of at most
                    // -threshold loads more, and anything shorter collapses back.
                    if (up && pullDown && offset >= threshold) {
                        autoRefresh();
                    } else if (up && pullUp && -offset >= threshold) {
                        loadMore();
                    } else {
                        setOffset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left, h = bottom - top;
        // Both bars sit outside the view's bounds, above the top and below the bottom.
        head.layout(0, -threshold, w, 0);
        foot.layout(0, h, w, h + threshold);
        // Reapplies the current translation, so children added since the last setOffset line up
        // with the rest.
        setOffset(offset);
    }

    /**
     * Both callbacks run from the touch path or autoRefresh; the view stays in its busy state
     * until the matching finish method is called.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshView view);

        void onLoadMore(PullToRefreshView view);
    }
}
