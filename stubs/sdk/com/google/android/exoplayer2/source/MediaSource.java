// Stand-in for ExoPlayer 2's MediaSource (ExoPlayer 2 is not served by any registry). A source of
// the stand-in player only describes its media: loadInfo() reads duration, seekability and the
// manifest (blocking; the player calls it off the main thread).
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    Info loadInfo() throws IOException;

    final class Info {
        /** Duration in microseconds, or C.TIME_UNSET when not known. */
        public final long durationUs;
        public final boolean isSeekable;
        public final boolean isDynamic;
        /** Where playback starts by default, in microseconds. */
        public final long defaultPositionUs;
        public final Object manifest;

        public Info(long durationUs, boolean isSeekable, boolean isDynamic, long defaultPositionUs, Object manifest) {
            this.durationUs = durationUs;
            this.isSeekable = isSeekable;
            this.isDynamic = isDynamic;
            this.defaultPositionUs = defaultPositionUs;
            this.manifest = manifest;
        }
    }
}
