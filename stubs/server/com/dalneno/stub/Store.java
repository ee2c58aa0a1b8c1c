// Stand-in for the app's servers (stubs/server), used by the start command and the tests; not part of the app.
package com.dalneno.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

/**
 * The server's state: the content seeded from data.json (items of every kind, channels, sources,
 * tags, ...) plus everything requests change (users, sessions, SMS codes, follows, favourites,
 * comments, likes, notices, missions, reports), and the JSON shapes built from it. Callers
 * synchronize on the store.
 */
public class Store {

    public static class User {
        public String uid, name = "", avatar = "", mobile = "", token, masterUid;
        public boolean device;
        public int coins, power;
        public long sourcePushSince;
        public final Set<Long> follows = new LinkedHashSet<>(), dislikes = new HashSet<>(), likedChannels = new HashSet<>();
        public final LinkedList<Long> favs = new LinkedList<>();
        public final Map<Long, Integer> done = new HashMap<>();
        public final Map<Long, Long> lastDone = new HashMap<>();
        public final LinkedList<JSONObject> income = new LinkedList<>();
    }

    /** A comment (commentId 0) or a reply to comment commentId. */
    public static class Comment {
        public long id, newsId, time, commentId;
        public String uid, targetUid, content;
        public int baseDigs;
        public boolean deleted;
        public final Set<String> digs = new HashSet<>();
        public final List<Comment> replies = new ArrayList<>();

        public int digCount() {
            return baseDigs + digs.size();
        }
    }

    /** A reply or like notice for owner; targetType 1 = on a comment, 2 = on a reply. */
    public static class Notice {
        public long id, time, commentId, replyId, fromReplyId, newsId;
        public String owner, kind, fromUid;
        public int targetType;
        public boolean read;
    }

    public final JSONObject data;
    public final long startTime = System.currentTimeMillis();
    public final Map<Long, JSONObject> items = new LinkedHashMap<>();
    public final List<JSONObject> newest = new ArrayList<>();
    public final Map<Long, JSONObject> sources = new LinkedHashMap<>(), tags = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>(), smsCodes = new HashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>(), replies = new HashMap<>();
    public final Map<Long, Set<String>> newsLikes = new HashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Background reports received (feedback, logs, referrers, push statistics, dislikes, ad tracking). */
    public final List<JSONObject> reports = new ArrayList<>();
    private long nextId = 1000000;

    public Store(File file) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        String[] kinds = {"articles", "article", "galleries", "gallery", "videos", "video", "gifs", "gif",
                "topics", "topic", "radios", "radio", "slideshows", "slideshow"};
        for (int k = 0; k < kinds.length; k += 2) {
            List<JSONObject> list = objects(data.optJSONArray(kinds[k]));
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.get(i).put("kind", kinds[k + 1]);
                item.put("publishTime", item.optLong("publishTime", startTime - item.optLong("ago", i * 30L) * 60000L));
                items.put(item.getLong("id"), item);
                newest.add(item);
            }
        }
        newest.sort((a, b) -> Long.compare(b.optLong("publishTime"), a.optLong("publishTime")));
        for (JSONObject s : objects(data.optJSONArray("sources"))) sources.put(s.getLong("id"), s);
        for (JSONObject t : objects(data.optJSONArray("tags"))) tags.put(t.getLong("id"), t);
        for (JSONObject u : objects(data.optJSONArray("users"))) {
            User user = newUser(u.getString("uid"));
            user.name = u.optString("name");
            user.avatar = u.optString("avatar");
            user.mobile = u.optString("mobile");
            user.token = u.optString("token", user.token);
        }
        for (JSONObject c : objects(data.optJSONArray("comments"))) {
            Comment comment = addComment(c.getLong("newsId"), c.getString("uid"), c.getString("content"), null, 0);
            comment.baseDigs = c.optInt("digs");
            comment.time = startTime - c.optLong("ago", 60) * 60000L;
            for (JSONObject r : objects(c.optJSONArray("replies"))) {
                Comment reply = addComment(comment.newsId, r.getString("uid"), r.getString("content"), comment, 0);
                reply.baseDigs = r.optInt("digs");
                reply.time = comment.time + comment.replies.size() * 60000L;
            }
        }
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) list.add(array.optJSONObject(i));
        }
        return list;
    }

    static List<Long> longs(JSONArray array) {
        List<Long> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optLong(i));
        return list;
    }

    public long newId() {
        return ++nextId;
    }

    public User newUser(String uid) {
        User user = new User();
        user.uid = uid;
        user.token = "INV" + Math.abs(uid.hashCode() % 1000000);
        users.put(uid, user);
        return user;
    }

    public String newSession(User user) {
        String sid = "sid-" + user.uid + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()) ^ System.nanoTime());
        sessions.put(sid, user.uid);
        return sid;
    }

    /** The signed-in user of a request (common.sid), or null. */
    public User user(StubServer.Req req) {
        String uid = sessions.get(req.common.optString("sid"));
        return uid == null ? null : users.get(uid);
    }

    public Set<String> likes(long newsId) {
        return newsLikes.computeIfAbsent(newsId, id -> new HashSet<>());
    }

    /** Adds a comment (parent null) or a reply to parent; targetReplyId names the replied reply (0: the comment). */
    public Comment addComment(long newsId, String uid, String content, Comment parent, long targetReplyId) {
        Comment c = new Comment();
        c.id = newId();
        c.newsId = newsId;
        c.uid = uid;
        c.content = content;
        c.time = System.currentTimeMillis();
        if (parent == null) {
            comments.put(c.id, c);
        } else {
            c.commentId = parent.id;
            c.targetUid = replies.containsKey(targetReplyId) ? replies.get(targetReplyId).uid : parent.uid;
            parent.replies.add(c);
            replies.put(c.id, c);
        }
        return c;
    }

    /** Tells owner that fromUid replied to (fromReplyId) or liked the comment or reply target. */
    public void notice(String owner, String kind, String fromUid, Comment target, long fromReplyId) {
        if (owner == null || owner.equals(fromUid)) return;
        Notice n = new Notice();
        n.id = newId();
        n.time = System.currentTimeMillis();
        n.owner = owner;
        n.kind = kind;
        n.fromUid = fromUid;
        n.targetType = target.commentId == 0 ? 1 : 2;
        n.commentId = target.commentId == 0 ? target.id : target.commentId;
        n.replyId = target.commentId == 0 ? 0 : target.id;
        n.fromReplyId = fromReplyId;
        n.newsId = target.newsId;
        notices.add(0, n);
    }

    public void report(String kind, Object detail) {
        try {
            reports.add(new JSONObject().put("kind", kind).put("time", System.currentTimeMillis()).put("detail", detail));
        } catch (JSONException ignored) {
        }
    }

    // ---------------------------------------------------------------- JSON shapes

    public JSONObject userJson(String uid) throws JSONException {
        User u = users.get(uid);
        JSONObject json = new JSONObject().put("uid", uid == null ? "" : uid);
        return u == null ? json : json.put("name", u.name.isEmpty() ? "User " + uid : u.name).put("avatar", u.avatar);
    }

    /** COMMENT (with replyNum and the first three replies) or REPLY (with commentId and targetUser). */
    public JSONObject commentJson(Comment c, User viewer) throws JSONException {
        JSONObject json = new JSONObject().put("id", c.id).put("newsId", c.newsId).put("digNum", c.digCount())
                .put("dig", viewer != null && c.digs.contains(viewer.uid) ? 1 : 0).put("time", c.time)
                .put("content", c.deleted ? "" : c.content).put("deleteMark", c.deleted ? 1 : 0).put("user", userJson(c.uid));
        if (c.commentId != 0) return json.put("commentId", c.commentId).put("targetUser", userJson(c.targetUid));
        JSONArray list = new JSONArray();
        for (Comment r : c.replies) {
            if (!r.deleted && list.length() < 3) list.put(commentJson(r, viewer));
        }
        return json.put("replyNum", c.replies.stream().filter(r -> !r.deleted).count()).put("replyList", list);
    }

    public JSONObject sourceJson(JSONObject src, User viewer) throws JSONException {
        long id = src.getLong("id");
        int followers = src.optInt("follower"), posts = 0;
        for (JSONObject item : newest) posts += item.optLong("source") == id ? 1 : 0;
        for (User u : users.values()) followers += u.follows.contains(id) ? 1 : 0;
        return new JSONObject().put("id", id).put("name", src.optString("name")).put("icon", src.optString("icon"))
                .put("followable", 1).put("follow", viewer != null && viewer.follows.contains(id) ? 1 : 0)
                .put("type", src.optInt("type", 1)).put("follower", String.valueOf(followers))
                .put("posts", String.valueOf(posts)).put("desc", src.optString("desc"));
    }

    public JSONArray sourceList(Iterable<Long> ids, User viewer) throws JSONException {
        JSONArray list = new JSONArray();
        for (Long id : ids) {
            if (sources.containsKey(id)) list.put(sourceJson(sources.get(id), viewer));
        }
        return list;
    }

    /** Per kind: the default style path (three segments, see NewsParser.parseImageType) and the tap action. */
    private static final Map<String, String[]> KINDS = new HashMap<>();

    static {
        String[][] kinds = {{"article", "/style/thumbnail/image", "/action/detail"}, {"gallery", "/style/news/gallery", "/action/gallery"},
                {"video", "/style/banner/video", "/action/play"}, {"radio", "/style/radio/simple", "/action/play"},
                {"gif", "/style/banner/gif", "/action/gif"}, {"topic", "/style/thumbnail/image", "/action/topic"},
                {"slideshow", "/style/banner/slideshow", "/action/detail"}};
        for (String[] k : kinds) KINDS.put(k[0], new String[]{k[1], k[2]});
    }

    public static String action(JSONObject item) {
        return KINDS.getOrDefault(item.optString("kind"), KINDS.get("article"))[1];
    }

    public static String style(JSONObject item) {
        return item.has("style") ? item.optString("style") : KINDS.getOrDefault(item.optString("kind"), KINDS.get("article"))[0];
    }

    public static String pageUrl(long id) {
        return "http://www.newsapp.example/news/" + id + ".html";
    }

    public static String content(JSONObject item) {
        return item.optString("content", "<p>" + item.optString("summary") + "</p>");
    }

    /** One NEWS_ITEM: {style, action, showSourceSubscribe, ext, data:{...}} computed for the viewer. */
    public JSONObject itemJson(JSONObject item, User viewer, String style) throws JSONException {
        long id = item.getLong("id");
        String pageUrl = item.optString("pageUrl", pageUrl(id));
        JSONObject d = new JSONObject().put("id", id).put("title", item.optString("title"))
                .put("editSummary", item.optString("summary")).put("publishTime", item.optLong("publishTime"))
                .put("pageUrl", pageUrl).put("commentable", item.optInt("commentable", 1))
                .put("extraParams", new JSONArray().put(new JSONObject().put("kind", item.optString("kind"))));
        JSONArray images = new JSONArray();
        for (Object url : longsOrStrings(item.optJSONArray("images"))) images.put(image(url.toString()));
        JSONObject share = new JSONObject().put("title", item.optString("title")).put("url", pageUrl)
                .put("intro", item.optString("summary")).put("icon", images.length() > 0 ? images.getJSONObject(0).getString("url") : "");
        // An item's own share block adds its mission id and posters; an income poster shows the viewer's coins.
        JSONObject posters = item.optJSONObject("share");
        if (posters != null) {
            JSONArray list = new JSONArray();
            for (JSONObject p : objects(posters.optJSONArray("posterInfoList"))) {
                list.put(p.has("income") ? new JSONObject(p.toString()).put("income", String.valueOf(viewer == null ? 0 : viewer.coins)) : p);
            }
            share.put("taskid", posters.optLong("taskid")).put("posterInfoList", list);
        }
        d.put("image", images).put("share", share);
        if (item.has("corner")) d.put("corner", item.optString("corner"));
        JSONObject source = sources.get(item.optLong("source"));
        if (source != null) d.put("source", sourceJson(source, viewer));
        switch (item.optString("kind")) {
            case "gallery":
                d.put("galleryCount", objects(item.optJSONArray("photos")).size());
                break;
            case "video":
            case "radio":
                d.put("videoId", item.optString("videoId", String.valueOf(id))).put("viewSdkType", item.optInt("viewSdkType", 1))
                        .put("mediaUrl", item.optString("mediaUrl")).put("viewCount", item.optString("viewCount", "0"))
                        .put("duration", item.optString("duration", "60"))
                        .put("video", new JSONObject().put("width", item.optInt("width", 640)).put("height", item.optInt("height", 360)));
                break;
            case "gif":
                d.put("mediaUrl", item.optString("mediaUrl")).put("viewSdkType", item.optInt("viewSdkType", 1));
                break;
            case "slideshow":
                JSONArray slides = new JSONArray();
                for (Long slideId : longs(item.optJSONArray("items"))) {
                    if (!items.containsKey(slideId)) continue;
                    JSONObject slide = itemJson(items.get(slideId), viewer, null);
                    slides.put(new JSONObject().put("action", slide.get("action")).put("data", slide.getJSONObject("data").put("type", 0)));
                }
                d.put("slides", slides);
                break;
            default:
                break;
        }
        JSONObject root = new JSONObject().put("style", style != null ? style : style(item)).put("action", action(item)).put("data", d);
        if (source != null) root.put("showSourceSubscribe", viewer == null || !viewer.follows.contains(source.getLong("id")));
        if (item.has("related")) {
            JSONArray ext = new JSONArray();
            for (Long relatedId : longs(item.optJSONArray("related"))) {
                JSONObject r = items.get(relatedId);
                if (r != null) ext.put(new JSONObject().put("action", action(r)).put("data", new JSONObject()
                        .put("id", relatedId).put("title", r.optString("title")).put("type", 0)));
            }
            root.put("ext", ext);
        }
        return root;
    }

    private static List<Object> longsOrStrings(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.opt(i));
        return list;
    }

    /** An image entry; width and height come from the url's w/h query (default 320x200). */
    public static JSONObject image(String url) throws JSONException {
        Map<String, String> q = new HashMap<>();
        StubServer.parseForm(url.contains("?") ? url.substring(url.indexOf('?') + 1) : "", q);
        return new JSONObject().put("url", url).put("width", toInt(q.get("w"), 320)).put("height", toInt(q.get("h"), 200))
                .put("checkFullImg", 0);
    }

    static int toInt(String s, int def) {
        return s != null && s.matches("\\d{1,6}") ? Integer.parseInt(s) : def;
    }
}
