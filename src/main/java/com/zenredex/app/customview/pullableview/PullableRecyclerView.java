/*
 * RecyclerView that reports to a pull container whether it sits at its top or bottom edge, so a
 * pull down or up may start. Both checks work only with a LinearLayoutManager, and grid managers
 * count because they extend it. Any other manager, or none, gives false. An empty list counts as
 * being at both edges.
 */
package com.zenredex.app.customview.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PullableRecyclerView extends RecyclerView implements Pullable {

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        boolean canPullDown;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            //判断recyclerView是否可以继续滑动
            int pos = layoutManager.findFirstVisibleItemPosition();
            if (getChildCount() == 0) {
                //没有item的时候也可以下拉刷新
                canPullDown = true;
                return canPullDown;
            } else if (getChildAt(0).getTop() == 0 && pos == 0) {
                //判断是否是第一个item在顶部，完全显示
                canPullDown = true;
            } else {
                // Either the first adapter item is off screen or it is scrolled partly above the
                // top edge, for example with a top of -12 px.
                canPullDown = false;
            }

        } else {
            canPullDown = false;
        }
        return canPullDown;
    }

    @Override
    public boolean canPullUp() {
        boolean canPullUp = false;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (getChildCount() == 0) {
                //没有item的时候也可以上拉加载
                canPullUp = true;
                return canPullUp;
            }
            //找到第一个显示在屏幕上面的item对应的位置
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            //找到最后一个显示在屏幕上面的item对应的位置
            int lastPos = layoutManager.findLastVisibleItemPosition();
            //得到item的总数
            int totalItemCount = layoutManager.getItemCount();
            //得到最后一个显示的view
            View lastVisibleView = getChildAt(lastPos - firstPos);
            // The last visible position minus the first visible position gives the child index of
            // the last visible row: with first 3 and last 9, that is child 6. Pulling up is
            // allowed only when that row is the adapter's final item and its bottom lies within
            // the measured height.
            if (lastPos == (totalItemCount - 1) && lastVisibleView != null && lastVisibleView.getBottom() <= getMeasuredHeight()) {
                //判断最后一个item是否显示完全
                canPullUp = true;
            }
        }
        return canPullUp;
    }
}
