// Stand-in for ExoPlayer 2's HlsMediaPlaylist (ExoPlayer 2 is not served by any registry): the
// parts of an HLS media playlist a player UI reads, and a parser for the tags that set them.
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.C;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public final class HlsMediaPlaylist {

    public static final int PLAYLIST_TYPE_UNKNOWN = 0;
    public static final int PLAYLIST_TYPE_VOD = 1;
    public static final int PLAYLIST_TYPE_EVENT = 2;

    public final int playlistType;
    public final long startOffsetUs;
    public final boolean hasEndTag;
    /** Sum of the segment durations. */
    public final long durationUs;
    public final int segmentCount;

    public HlsMediaPlaylist(int playlistType, long startOffsetUs, boolean hasEndTag, long durationUs, int segmentCount) {
        this.playlistType = playlistType;
        this.startOffsetUs = startOffsetUs;
        this.hasEndTag = hasEndTag;
        this.durationUs = durationUs;
        this.segmentCount = segmentCount;
    }

    /**
     * Reads a media playlist: #EXT-X-PLAYLIST-TYPE, #EXT-X-START:TIME-OFFSET, #EXTINF durations and
     * #EXT-X-ENDLIST.
     */
    public static HlsMediaPlaylist parse(Reader source) throws IOException {
        BufferedReader reader = new BufferedReader(source);
        int type = PLAYLIST_TYPE_UNKNOWN;
        long startOffsetUs = C.TIME_UNSET;
        boolean endTag = false;
        long durationUs = 0;
        int segments = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXT-X-PLAYLIST-TYPE:")) {
                String value = line.substring("#EXT-X-PLAYLIST-TYPE:".length());
                type = "VOD".equals(value) ? PLAYLIST_TYPE_VOD : "EVENT".equals(value) ? PLAYLIST_TYPE_EVENT : PLAYLIST_TYPE_UNKNOWN;
            } else if (line.startsWith("#EXT-X-START:")) {
                String offset = attribute(line, "TIME-OFFSET");
                if (offset != null) {
                    startOffsetUs = (long) (Double.parseDouble(offset) * 1000000);
                }
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                durationUs += (long) (Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value) * 1000000);
                segments++;
            } else if (line.equals("#EXT-X-ENDLIST")) {
                endTag = true;
            }
        }
        return new HlsMediaPlaylist(type, startOffsetUs, endTag, durationUs, segments);
    }

    private static String attribute(String line, String name) {
        int i = line.indexOf(name + "=");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 1;
        int end = line.indexOf(',', start);
        return line.substring(start, end < 0 ? line.length() : end);
    }
}
