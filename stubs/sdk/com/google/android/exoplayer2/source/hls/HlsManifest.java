// Stand-in for ExoPlayer 2's HlsManifest (ExoPlayer 2 is not served by any registry): the manifest
// an HLS source hands to onTimelineChanged.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

public final class HlsManifest {

    public final HlsMediaPlaylist mediaPlaylist;

    public HlsManifest(HlsMediaPlaylist mediaPlaylist) {
        this.mediaPlaylist = mediaPlaylist;
    }
}
