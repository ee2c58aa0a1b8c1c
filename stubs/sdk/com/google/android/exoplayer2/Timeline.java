// Stand-in for ExoPlayer 2's Timeline (ExoPlayer 2 is not served by any registry): the windows of
// the prepared media; the stand-in player has at most one.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setIds) {
            throw new IndexOutOfBoundsException();
        }
    };

    public static final class Window {
        public Object id;
        public boolean isSeekable;
        public boolean isDynamic;
        public long defaultPositionUs;
        public long durationUs;

        public Window() {
        }

        public Window set(Object id, boolean isSeekable, boolean isDynamic, long defaultPositionUs, long durationUs) {
            this.id = id;
            this.isSeekable = isSeekable;
            this.isDynamic = isDynamic;
            this.defaultPositionUs = defaultPositionUs;
            this.durationUs = durationUs;
            return this;
        }

        public long getDurationMs() {
            return C.usToMs(durationUs);
        }

        public long getDefaultPositionMs() {
            return C.usToMs(defaultPositionUs);
        }
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract int getWindowCount();

    public final Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, false);
    }

    public abstract Window getWindow(int windowIndex, Window window, boolean setIds);
}
