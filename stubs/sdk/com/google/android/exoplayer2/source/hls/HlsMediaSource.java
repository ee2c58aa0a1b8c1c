// Stand-in for ExoPlayer 2's HlsMediaSource (ExoPlayer 2 is not served by any registry): an HLS
// stream. loadInfo downloads the playlist (following a master playlist to its first variant) and
// reads duration, live-ness and start offset from it.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HlsMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public Info loadInfo() throws IOException {
        String url = uri.toString();
        String text = fetch(url);
        String variant = firstVariant(text);
        if (variant != null) {
            text = fetch(new URL(new URL(url), variant).toString());
        }
        HlsMediaPlaylist playlist = HlsMediaPlaylist.parse(new StringReader(text));
        boolean live = !playlist.hasEndTag && playlist.playlistType != HlsMediaPlaylist.PLAYLIST_TYPE_VOD;
        long durationUs = live ? C.TIME_UNSET : playlist.durationUs;
        long defaultPositionUs = playlist.startOffsetUs == C.TIME_UNSET ? 0
                : playlist.startOffsetUs >= 0 ? playlist.startOffsetUs
                : Math.max(0, playlist.durationUs + playlist.startOffsetUs);
        return new Info(durationUs, !live, live, defaultPositionUs, new HlsManifest(playlist));
    }

    private String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            if (dataSourceFactory instanceof DefaultDataSourceFactory) {
                connection.setRequestProperty("User-Agent", ((DefaultDataSourceFactory) dataSourceFactory).getUserAgent());
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }

    /** The URI line after the first #EXT-X-STREAM-INF of a master playlist, or null. */
    private static String firstVariant(String text) {
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].trim().startsWith("#EXT-X-STREAM-INF")) {
                for (int j = i + 1; j < lines.length; j++) {
                    String next = lines[j].trim();
                    if (next.length() > 0 && !next.startsWith("#")) {
                        return next;
                    }
                }
            }
        }
        return null;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory);
        }
    }
}
