package com.dalneno.android.news.player.listener;

/**
 * 播放器动作监听
 */
public interface ActionListener {

    /**
     * 触发
     */
    void onTriggered();
}
