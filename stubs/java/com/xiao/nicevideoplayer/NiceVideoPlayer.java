// Stand-in for the NiceVideoPlayer library (com.xiao.nicevideoplayer), written for this app.
// 只是播放器外壳：记录地址和播放状态，显示控制器（封面、标题），不解码、不渲染视频。
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    private int playerType;
    private int currentState = STATE_IDLE;
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setController(TxVideoPlayerController controller) {
        removeView(this.controller);
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        currentState = STATE_IDLE;
    }

    // 开始播放时控制器收起封面
    public void start() {
        // Goes straight to playing from any state, whereas the library acts only when idle and
        // passes through preparing and prepared states before playing.
        currentState = STATE_PLAYING;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        controller.hideImageView();
    }

    public void pause() {
        if (currentState == STATE_PLAYING) {
            currentState = STATE_PAUSED;
        }
    }

    public boolean isIdle() {
        return currentState == STATE_IDLE;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    // 回到空闲状态，地址保留；控制器重新显示封面，点封面可再播放
    public void releasePlayer() {
        currentState = STATE_IDLE;
        NiceVideoPlayerManager.instance().clearIfCurrent(this);
        controller.showImageView();
    }
}
