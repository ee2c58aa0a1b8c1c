// Stand-in for the app's servers (stubs/server), used by the start command and the tests; not part of the app.
package com.dalneno.stub;

import com.dalneno.stub.StubServer.Req;
import com.dalneno.stub.StubServer.Resp;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The non-API answers: generated images (img.example), silent MP3 media (media.example), the update
 * package, uploaded avatars and the HTML pages the app opens (terms, privacy, article pages, the
 * mission centre, ad landing pages). Returns null for requests that are not media or pages.
 */
final class Media {

    private Media() {
    }

    static Resp serve(Store store, Req r) throws Exception {
        String path = r.path;
        switch (r.host) {
            case "img.example":
                synchronized (store) {
                    if (store.uploads.containsKey(path)) return new Resp(200, "image/png", store.uploads.get(path));
                }
                return image(path, r);
            case "media.example":
                return new Resp(200, "audio/mpeg", mp3());
            case "sjupdate.example":
                // An empty zip archive stands for the package.
                byte[] zip = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                return path.startsWith("/download/") ? new Resp(200, "application/vnd.android.package-archive", zip) : null;
            case "static.example":
            case "static.newsapp.example":
            case "www.newsapp.example":
            case "tasks.example":
                synchronized (store) {
                    return Resp.text(200, "text/html; charset=utf-8", page(store, r));
                }
            default:
                return null;
        }
    }

    private static Resp image(String path, Req r) throws IOException {
        int w = Math.max(1, Math.min(2000, Store.toInt(r.query.get("w"), 320)));
        int h = Math.max(1, Math.min(2000, Store.toInt(r.query.get("h"), 200)));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(color.darker());
        g.fillRect(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        boolean gif = path.endsWith(".gif");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, gif ? "gif" : "png", out);
        if (gif) {
            // GIF news are played by the video engine too (the GIF detail): the stream follows the GIF's trailer,
            // which GIF readers stop at.
            out.write(mp3());
        }
        return new Resp(200, gif ? "image/gif" : "image/png", out.toByteArray());
    }

    /** Ten seconds of silent MPEG-1 Layer III audio (128 kbit/s, 44.1 kHz, mono): frames of a header and zeros. */
    private static byte[] mp3() {
        int frame = 417;
        byte[] audio = new byte[383 * frame];
        for (int i = 0; i < audio.length; i += frame) {
            audio[i] = (byte) 0xFF;
            audio[i + 1] = (byte) 0xFB;
            audio[i + 2] = (byte) 0x90;
            audio[i + 3] = (byte) 0xC0;
        }
        return audio;
    }

    private static String page(Store store, Req r) throws JSONException {
        String url = "http://" + r.host + r.path;
        JSONObject pages = store.data.optJSONObject("pages");
        if (pages != null && pages.has(url)) {
            JSONObject p = pages.getJSONObject(url);
            return html(p.optString("title"), p.optString("body"));
        }
        if (r.host.equals("www.newsapp.example") && r.path.matches("/news/\\d+\\.html")) {
            JSONObject item = store.items.get(Long.parseLong(r.path.replaceAll("\\D", "")));
            if (item != null) return html(item.optString("title"), Store.content(item));
        }
        if (r.host.equals("www.newsapp.example") && r.path.matches("/tag/\\d+\\.html")) {
            long tag = Long.parseLong(r.path.replaceAll("\\D", ""));
            StringBuilder body = new StringBuilder("<ul>");
            for (JSONObject item : store.newest) {
                if (item.optJSONArray("tags") != null && item.getJSONArray("tags").toString().matches(".*\\b" + tag + "\\b.*")) {
                    body.append("<li><a href=\"").append(Store.pageUrl(item.getLong("id"))).append("\">")
                            .append(item.optString("title")).append("</a></li>");
                }
            }
            JSONObject t = store.tags.get(tag);
            return html("#" + (t == null ? tag : t.optString("name")), body.append("</ul>").toString());
        }
        return r.host.equals("tasks.example") ? missionPage(store, r) : html(r.path.replaceAll(".*/", "").replace(".html", "").replace('-', ' '), "<p>" + url + "</p>");
    }

    /** The mission centre; the WebView sends clientsinformation: sessionid=... instead of common. */
    private static String missionPage(Store store, Req r) throws JSONException {
        Map<String, String> info = new HashMap<>();
        StubServer.parseForm(r.headers.getOrDefault("clientsinformation", ""), info);
        String uid = store.sessions.get(info.containsKey("sessionid") ? info.get("sessionid") : r.common.optString("sid"));
        Store.User user = uid == null ? null : store.users.get(uid);
        StringBuilder body = new StringBuilder(user == null ? "<p>Sign in to earn coins.</p>"
                : "<p>" + user.name + ": " + user.coins + " coins</p>").append("<ul>");
        for (JSONObject m : Store.objects(store.data.optJSONArray("missions"))) {
            int done = user == null ? 0 : user.done.getOrDefault(m.getLong("id"), 0);
            body.append("<li>").append(m.optString("name")).append(" +").append(m.optInt("rewardCoins")).append(" (")
                    .append(done).append('/').append(m.optInt("maxCount", 1)).append(")</li>");
        }
        return html("Mission centre", body.append("</ul>").toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** The bytes of the multipart part named "file", or null. */
    static byte[] multipartFile(Req r) {
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        String delimiter = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd > 0 && part.substring(0, headEnd).contains("name=\"file\"")) {
                String content = part.substring(headEnd + 4).replaceFirst("\r\n\\z", "");
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
