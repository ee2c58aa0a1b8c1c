// Stand-in for ExoPlayer 2's TrackSelector (ExoPlayer 2 is not served by any registry).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
