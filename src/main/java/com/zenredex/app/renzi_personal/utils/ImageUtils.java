/*
 * Loads an image URL into an ImageView with Glide, rounding its corners.
 */
package com.zenredex.app.renzi_personal.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {

    /**
     * 加载圆角图片，radius 单位为 dp；res 用作占位、出错及地址为空时的图片。
     */
    public static void setImageCorners(Context context, String url, int res, int radius, ImageView imageView) {
        // RoundedCorners takes pixels, so radius goes through DipToPix.dipToPix first; Glide shows
        // the fallback image when url is null.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DipToPix.dipToPix(radius, context)))
                .placeholder(res)
                .error(res)
                .fallback(res);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
