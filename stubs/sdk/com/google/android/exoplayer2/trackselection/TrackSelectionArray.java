// Stand-in for ExoPlayer 2's TrackSelectionArray (ExoPlayer 2 is not served by any registry). The
// stand-in player selects no tracks, so only the empty array exists.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public static final TrackSelectionArray EMPTY = new TrackSelectionArray();

    public final int length = 0;

    private TrackSelectionArray() {
    }
}
