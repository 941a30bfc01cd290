/*
 * An ImageView whose height is its measured width divided by proportion; while proportion is 0,
 * the default, it measures like a plain ImageView.
 */
package com.zenredex.app.renzi_personal.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按宽高比显示的 ImageView：高 = 宽 / proportion。
 */
public class MyImageView extends ImageView {
    private float proportion;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param proportion 宽高比 */
    public void setProportion(float proportion) {
        this.proportion = proportion;
        // When already laid out, the layout params height changes at once; requestLayout then
        // remeasures.
        if (getWidth() > 0) {
            updateHeight(getWidth());
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (proportion > 0 && width > 0) {
            setMeasuredDimension(width, updateHeight(width));
        }
    }

    private int updateHeight(int width) {
        // Width 300 with proportion 1.5 gives 200; the cast drops any fraction.
        int height = (int) (width / proportion);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // Written into the layout params too, so the parent sees the same height.
            lp.height = height;
        }
        return height;
    }
}
