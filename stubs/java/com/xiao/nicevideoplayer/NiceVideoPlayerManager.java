// Stand-in for the NiceVideoPlayer library (com.xiao.nicevideoplayer), written for this app.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer currentPlayer;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (currentPlayer != player) {
            releaseNiceVideoPlayer();
        }
        currentPlayer = player;
    }

    void clearIfCurrent(NiceVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (currentPlayer != null) {
            currentPlayer.releasePlayer();
        }
    }

    // 只有全屏时才消费返回键；本替身不进入全屏
    public boolean onBackPressd() {
        return false;
    }
}
