/*
 * Runs as an AsyncTask. doInBackground takes the page url, reads the video info over HTTP, gathers
 * streams through addStreams and builds a StreamFormat with the id, page url and length.
 * onPostExecute then passes both results to the subclass's onUrisAvailable on the main thread. The
 * webm and DASH switches must be set before execute, because the background work reads them. Any
 * failure, or finding no usable stream, gives null files.
 */
package com.dalneno.android.news.player.utils.jsparse;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the stream list of a YouTube page (get_video_info, url_encoded_fmt_stream_map and, when
 * enabled, adaptive_fmts) and hands back the playable urls keyed by itag. Streams with a
 * ciphered signature are skipped.
 */
public abstract class YoutubeParseTask extends AsyncTask<String, Void, SparseArray<FormatUrl>> {

    private Context context;
    private boolean includeWebm = true;
    private boolean parseDashManifest;
    private StreamFormat streamFormat;

    public YoutubeParseTask(Context context) {
        this.context = context;
    }

    public void setIncludeWebm(boolean includeWebm) {
        this.includeWebm = includeWebm;
    }

    public void setParseDashManifest(boolean parseDashManifest) {
        this.parseDashManifest = parseDashManifest;
    }

    protected abstract void onUrisAvailable(SparseArray<FormatUrl> ytFiles, StreamFormat vMeta);

    @Override
    protected SparseArray<FormatUrl> doInBackground(String... params) {
        try {
            String pageUrl = params[0];
            Uri page = Uri.parse(pageUrl);
            // Short links carry the id as their last path segment, full pages as the v query
            // value; e.g. a page url with v=abc gives abc.
            String videoId = pageUrl.contains("youtu.be/") ? page.getLastPathSegment() : page.getQueryParameter("v");
            String info = read("https://www.youtube.com/get_video_info?video_id=" + videoId + "&eurl=https://youtube.googleapis.com/v/" + videoId);
            // Prefixing ? lets Uri parse the url-encoded reply as a query string, so
            // getQueryParameter decodes each field.
            Uri query = Uri.parse("?" + info);
            SparseArray<FormatUrl> files = new SparseArray<>();
            addStreams(files, query.getQueryParameter("url_encoded_fmt_stream_map"));
            if (parseDashManifest) {
                addStreams(files, query.getQueryParameter("adaptive_fmts"));
            }
            long seconds = 0;
            try {
                // A missing or non-numeric length leaves 0, because parseLong throws on null and
                // the throw is caught here.
                seconds = Long.parseLong(query.getQueryParameter("length_seconds"));
            } catch (Exception ignored) {
            }
            // The length is stored in milliseconds, e.g. 212 seconds becomes 212000.
            streamFormat = new StreamFormat(videoId, pageUrl, null, null, 0, seconds * 1000, true);
            // An empty map becomes null, so onUrisAvailable sees the same value when there are no
            // streams as when the parse failed.
            return files.size() > 0 ? files : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void addStreams(SparseArray<FormatUrl> files, String map) {
        if (map == null) return;
        for (String stream : map.split(",")) {
            Uri s = Uri.parse("?" + stream);
            String url = s.getQueryParameter("url");
            String itagValue = s.getQueryParameter("itag");
            // A stream needs both url and itag, and any s field drops it.
            if (url == null || itagValue == null || s.getQueryParameter("s") != null) continue;
            String type = s.getQueryParameter("type");
            // With includeWebm off, any stream whose type mentions webm is dropped, while a stream
            // with no type is kept.
            if (!includeWebm && type != null && type.contains("webm")) continue;
            int itag = Integer.parseInt(itagValue);
            int height = -1;
            String size = s.getQueryParameter("size");
            if (size != null && size.contains("x")) {
                // The height is the part after x, e.g. size 640x360 gives 360; a non-number there
                // throws and aborts the whole parse.
                height = Integer.parseInt(size.substring(size.indexOf('x') + 1));
            } else if ("720".equals(s.getQueryParameter("quality")) || "hd720".equals(s.getQueryParameter("quality"))) {
                height = 720;
            } else if ("medium".equals(s.getQueryParameter("quality"))) {
                height = 360;
            }
            // The extension is the subtype before any parameters, e.g. video/mp4; codecs=... gives
            // mp4, and a type with no slash gives an empty string.
            String ext = type != null && type.contains("/") ? type.substring(type.indexOf('/') + 1).split(";")[0] : "";
            // A later stream with the same itag replaces an earlier one, so adaptive entries can
            // overwrite those from the first map.
            files.put(itag, new FormatUrl(new Format(itag, ext, height), url));
        }
    }

    private String read(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            reader.close();
            connection.disconnect();
        }
        return builder.toString();
    }

    @Override
    protected void onPostExecute(SparseArray<FormatUrl> files) {
        // streamFormat stays null when doInBackground failed before building it.
        onUrisAvailable(files, streamFormat);
    }
}
