/*
 * Holds a single flag with no synchronization and no listeners. Readers learn of changes only by
 * calling isFullScreen, so every exit from full screen must set it back to false.
 */
package com.dalneno.android.news.player;

/**
 * The players' shared state: whether a video plays in full screen (the detail player reports it),
 * so that lists don't start another video meanwhile.
 */
public class PlayerManager {

    private boolean fullScreen;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
