// Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer 2 is not served by any registry): a plain
// player that renders nothing. prepare() loads the source's description off the main thread,
// then the player keeps play state and position (a clock that runs while READY and playing, up
// to the duration, where it ENDs), and reports state, loading, timeline, seek and error changes
// to its listeners on the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private android.view.TextureView textureView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
    private final Runnable endAction = new Runnable() {
        @Override
        public void run() {
            checkEnded();
        }
    };

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private Timeline timeline = Timeline.EMPTY;
    private Object manifest;
    private MediaSource.Info info;
    private long positionMs;
    private long clockStartMs = -1;
    private float volume = 1f;
    private int prepareCount;

    public SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(final MediaSource mediaSource) {
        final int generation = ++prepareCount;
        pauseClock();
        positionMs = 0;
        info = null;
        if (!timeline.isEmpty()) {
            timeline = Timeline.EMPTY;
            manifest = null;
            for (EventListener l : listeners) {
                l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_RESET);
            }
        }
        setLoading(true);
        setState(STATE_BUFFERING);
        new Thread("SimpleExoPlayer-prepare") {
            @Override
            public void run() {
                MediaSource.Info loaded = null;
                IOException error = null;
                try {
                    loaded = mediaSource.loadInfo();
                } catch (IOException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new IOException(e);
                }
                final MediaSource.Info result = loaded;
                final IOException failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == prepareCount) {
                            onPrepared(result, failure);
                        }
                    }
                });
            }
        }.start();
    }

    private void onPrepared(MediaSource.Info loaded, IOException error) {
        setLoading(false);
        if (error != null) {
            setState(STATE_IDLE);
            ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
            for (EventListener l : listeners) {
                l.onPlayerError(exception);
            }
            return;
        }
        info = loaded;
        manifest = loaded.manifest;
        positionMs = C.usToMs(loaded.defaultPositionUs);
        timeline = new SingleWindowTimeline(loaded);
        for (EventListener l : listeners) {
            l.onTimelineChanged(timeline, manifest, TIMELINE_CHANGE_REASON_PREPARED);
        }
        setState(STATE_READY);
        updateClock();
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        clockStartMs = -1;
        updateClock();
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void seekToDefaultPosition() {
        seekToDefaultPosition(0);
    }

    @Override
    public void seekToDefaultPosition(int windowIndex) {
        seekTo(windowIndex, info == null ? 0 : C.usToMs(info.defaultPositionUs));
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (windowIndex < 0 || (!timeline.isEmpty() && windowIndex >= timeline.getWindowCount())) {
            throw new IndexOutOfBoundsException("window " + windowIndex);
        }
        long duration = getDuration();
        long target = Math.max(0, positionMs);
        if (duration != C.TIME_UNSET) {
            target = Math.min(target, duration);
        }
        this.positionMs = target;
        clockStartMs = -1;
        if (state == STATE_ENDED && (duration == C.TIME_UNSET || target < duration)) {
            setState(STATE_READY);
        }
        updateClock();
        for (EventListener l : listeners) {
            l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        for (EventListener l : listeners) {
            l.onSeekProcessed();
        }
        checkEnded();
    }

    @Override
    public void stop() {
        prepareCount++;
        positionMs = getCurrentPosition();
        pauseClock();
        setLoading(false);
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public Object getCurrentManifest() {
        return manifest;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        return info == null ? C.TIME_UNSET : C.usToMs(info.durationUs);
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (clockStartMs >= 0) {
            position += SystemClock.elapsedRealtime() - clockStartMs;
        }
        long duration = getDuration();
        return duration != C.TIME_UNSET ? Math.min(position, duration) : position;
    }

    /** Nothing is loaded ahead by a player that renders nothing, so this is the position. */
    @Override
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    /** Nothing is drawn: the view is only kept, as the surface frames would go to. */
    public void setVideoTextureView(android.view.TextureView textureView) {
        this.textureView = textureView;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void setLoading(boolean isLoading) {
        if (loading == isLoading) {
            return;
        }
        loading = isLoading;
        for (EventListener l : listeners) {
            l.onLoadingChanged(isLoading);
        }
    }

    /** Runs the position clock exactly while READY and playing; schedules the end. */
    private void updateClock() {
        boolean running = state == STATE_READY && playWhenReady;
        if (running && clockStartMs < 0) {
            clockStartMs = SystemClock.elapsedRealtime();
        } else if (!running) {
            pauseClock();
        }
        handler.removeCallbacks(endAction);
        long duration = getDuration();
        if (running && duration != C.TIME_UNSET) {
            handler.postDelayed(endAction, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void pauseClock() {
        if (clockStartMs >= 0) {
            positionMs = getCurrentPosition();
            clockStartMs = -1;
        }
        handler.removeCallbacks(endAction);
    }

    private void checkEnded() {
        long duration = getDuration();
        if (state == STATE_READY && duration != C.TIME_UNSET && getCurrentPosition() >= duration) {
            positionMs = duration;
            pauseClock();
            setState(STATE_ENDED);
        }
    }

    private static final class SingleWindowTimeline extends Timeline {
        private final MediaSource.Info info;

        SingleWindowTimeline(MediaSource.Info info) {
            this.info = info;
        }

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setIds) {
            if (windowIndex != 0) {
                throw new IndexOutOfBoundsException("window " + windowIndex);
            }
            return window.set(setIds ? info : null, info.isSeekable, info.isDynamic, info.defaultPositionUs, info.durationUs);
        }
    }
}
