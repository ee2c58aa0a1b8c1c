/*
 * Splits into commands that change playback (load through destroy) and on-callbacks fired on state
 * changes. It also offers queries for the playing state, radio mode, progress and id.
 */
package com.dalneno.android.news.player.engine;

/**
 * What ShellPlayer drives: the actions and the status callbacks of one engine.
 */
public interface PlayerControl {

    void load();

    void play();

    void pause();

    void stop();

    void destroy();

    void onLoading();

    void onError();

    void onPlaying();

    void onWait();

    void onStop();

    void onPause();

    void onFinish();

    boolean isPlaying();

    boolean isRadio();

    long getProgress();

    /** Id of the news item the engine plays. */
    long getId();
}
