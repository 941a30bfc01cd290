/*
 * Creates one full-size, center-cropped ImageView per page when the pager asks for it and removes
 * it again in destroyItem. Because the view itself is returned as the page key, isViewFromObject
 * compares by identity.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 引导页：每页一张图片（列表项为 drawable id），点击回调页码。
 */
public class FlashScreenAdpter extends PagerAdapter {
    private Context context;
    /**
     * Each element must be an Integer drawable resource id, or the cast in instantiateItem throws.
     */
    private List<Object> drawableList;
    private OnItemClickListener onItemClickListener;

    public FlashScreenAdpter(Context context, List<Object> drawableList) {
        this.context = context;
        this.drawableList = drawableList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return drawableList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource((Integer) drawableList.get(position));
        // Each page captures its own position; the listener field is read at click time.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
        // The view must be added to the container here; the pager does not add it.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Counterpart of the addView in instantiateItem; object is that same ImageView.
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
