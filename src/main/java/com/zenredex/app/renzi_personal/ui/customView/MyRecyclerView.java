/*
 * RecyclerView that checks, on every move, whether the finger has travelled more vertically or
 * horizontally since touch-down. It reports the result either to an attached PullToRefreshView
 * through setPullDown, or to its parent through requestDisallowInterceptTouchEvent when none is
 * set. A mostly vertical move allows pull-down and lets the parent intercept, while a mostly
 * horizontal one blocks both. Every event is then still passed to the normal RecyclerView
 * handling.
 */
package com.zenredex.app.renzi_personal.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.customview.PullToRefreshView;

public class MyRecyclerView extends RecyclerView {
    private float downX, downY;
    private PullToRefreshView refreshView;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is stored here, and each later move is measured against it.
                downX = ev.getX();
                downY = ev.getY();
                if (refreshView != null) {
                    refreshView.setPullDown(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, moving 30 right and 10 down gives |30| ≥ |10|, which counts as
                // horizontal: pull-down is off or the parent is blocked. Equal distances also
                // count as horizontal.
                int moveX = (int) (ev.getX() - downX);
                int moveY = (int) (ev.getY() - downY);
                if (refreshView != null) {
                    if (Math.abs(moveX) < Math.abs(moveY)) {
                        refreshView.setPullDown(true);
                    } else {
                        refreshView.setPullDown(false);
                    }
                } else {
                    if (Math.abs(moveX) < Math.abs(moveY)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // At the end of a gesture pull-down is allowed again, or the parent may intercept
            // again.
            case MotionEvent.ACTION_CANCEL:
                if (refreshView != null) {
                    refreshView.setPullDown(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The event is always forwarded, so the list scrolls whatever was decided above.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Passing null sends later decisions to the parent instead.
     */
    public void setRefreshView(PullToRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    public PullToRefreshView getRefreshView() {
        return refreshView;
    }
}
