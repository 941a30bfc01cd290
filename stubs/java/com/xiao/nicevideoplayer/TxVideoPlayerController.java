// Stand-in for the NiceVideoPlayer library (com.xiao.nicevideoplayer), written for this app.
// 控制层：封面图（兼作播放按钮，由应用设置点击）和顶部标题。
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TxVideoPlayerController extends FrameLayout {
    private static List<String> barrageData;
    private static boolean barrageEnabled;

    private final ImageView cover;
    private final TextView title;
    private PlayModeChangedListener playModeChangedListener;
    private PlayCompletedListener playCompletedListener;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    // 本替身不切换全屏、不解码视频，所以模式变化和播放完成都不会发生，监听只保存
    public void setPlayModeChangedListener(PlayModeChangedListener listener) {
        playModeChangedListener = listener;
    }

    public void setPlayCompletedListener(PlayCompletedListener listener) {
        playCompletedListener = listener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public ImageView imageView() {
        return cover;
    }

    public void hideImageView() {
        cover.setVisibility(GONE);
    }

    public void showImageView() {
        cover.setVisibility(VISIBLE);
    }

    // 弹幕数据和开关，本替身只保存不绘制
    public static void setBarrageData(List<String> data, boolean enabled) {
        barrageData = data;
        barrageEnabled = enabled;
    }

    public interface PlayModeChangedListener {
        void ModeChanged(int currentMode);
    }

    public interface PlayCompletedListener {
        void playCompleted();
    }
}
