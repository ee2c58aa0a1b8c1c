// Stand-in for ExoPlayer 2's DefaultTrackSelector (ExoPlayer 2 is not served by any registry).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector() {
    }
}
