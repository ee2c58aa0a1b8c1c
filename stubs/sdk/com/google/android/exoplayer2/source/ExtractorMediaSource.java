// Stand-in for ExoPlayer 2's ExtractorMediaSource (ExoPlayer 2 is not served by any registry): a
// progressive file (mp4 etc.) at a URI. loadInfo reads its duration with MediaMetadataRetriever.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public Info loadInfo() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                Map<String, String> headers = new HashMap<String, String>();
                if (dataSourceFactory instanceof DefaultDataSourceFactory) {
                    headers.put("User-Agent", ((DefaultDataSourceFactory) dataSourceFactory).getUserAgent());
                }
                retriever.setDataSource(uri.toString(), headers);
            } else if (dataSourceFactory instanceof DefaultDataSourceFactory) {
                Context context = ((DefaultDataSourceFactory) dataSourceFactory).getContext();
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(uri.getPath());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = duration != null ? Long.parseLong(duration.trim()) * 1000 : C.TIME_UNSET;
            return new Info(durationUs, durationUs != C.TIME_UNSET, false, 0, null);
        } catch (RuntimeException e) {
            throw new IOException("cannot open " + uri, e);
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ignored) {
                // already released
            }
        }
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
