// Stand-in for ExoPlayer 2's ExoPlayer interface (ExoPlayer 2 is not served by any registry): a
// Player that plays a MediaSource.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    void prepare(MediaSource mediaSource);
}
