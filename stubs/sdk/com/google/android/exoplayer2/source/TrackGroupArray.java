// Stand-in for ExoPlayer 2's TrackGroupArray (ExoPlayer 2 is not served by any registry). The
// stand-in player exposes no tracks, so only the empty array exists.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length = 0;

    private TrackGroupArray() {
    }
}
