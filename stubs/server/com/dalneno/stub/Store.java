package com.dalneno.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's state: the content seeded from data.json (items of every kind, channels, sources,
 * tags, ...) plus everything requests change (users, sessions, SMS codes, follows, favourites,
 * comments, likes, notices, missions, reports). Callers synchronize on the store.
 */
public class Store {

    public static class User {
        public String uid, name = "", avatar = "", mobile = "", token, masterUid, devid;
        public boolean device, isNew;
        public final Set<Long> follows = new LinkedHashSet<>();
        public final LinkedList<Long> favs = new LinkedList<>();
        public final Set<Long> dislikes = new HashSet<>();
        public final Set<Long> likedChannels = new LinkedHashSet<>();
        public final Map<Long, Integer> done = new HashMap<>();
        public final Map<Long, Long> lastDone = new HashMap<>();
        public final LinkedList<JSONObject> income = new LinkedList<>();
        public int coins, power;
    }

    public static class Comment {
        public long id, newsId, time, commentId, targetReplyId;
        public String uid, targetUid, content;
        public int baseDigs;
        public boolean deleted;
        public final Set<String> digs = new HashSet<>();
        public final List<Comment> replies = new ArrayList<>();
    }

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
    public final Map<Long, JSONObject> sources = new LinkedHashMap<>();
    public final Map<Long, JSONObject> tags = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    public final Map<Long, Comment> replies = new HashMap<>();
    public final Map<Long, Set<String>> newsLikes = new HashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Background reports received (feedback, logs, referrers, push statistics, dislikes, ad tracking). */
    public final List<JSONObject> reports = new ArrayList<>();
    private long nextId = 1000000;

    public Store(File file) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        String[][] kinds = {{"articles", "article"}, {"galleries", "gallery"}, {"videos", "video"}, {"gifs", "gif"},
                {"topics", "topic"}, {"radios", "radio"}, {"slideshows", "slideshow"}};
        for (String[] kind : kinds) {
            JSONArray list = data.optJSONArray(kind[0]);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                item.put("kind", kind[1]);
                item.put("publishTime", item.optLong("publishTime", startTime - item.optLong("ago", i * 30L) * 60000L));
                items.put(item.getLong("id"), item);
                newest.add(item);
            }
        }
        Collections.sort(newest, (a, b) -> Long.compare(b.optLong("publishTime"), a.optLong("publishTime")));
        index(data.optJSONArray("sources"), sources);
        index(data.optJSONArray("tags"), tags);
        JSONArray seedUsers = data.optJSONArray("users");
        for (int i = 0; seedUsers != null && i < seedUsers.length(); i++) {
            JSONObject u = seedUsers.getJSONObject(i);
            User user = newUser(u.getString("uid"));
            user.name = u.optString("name");
            user.avatar = u.optString("avatar");
            user.mobile = u.optString("mobile");
            user.token = u.optString("token", user.token);
        }
        JSONArray seedComments = data.optJSONArray("comments");
        for (int i = 0; seedComments != null && i < seedComments.length(); i++) {
            JSONObject c = seedComments.getJSONObject(i);
            Comment comment = addComment(c.getLong("newsId"), c.getString("uid"), c.getString("content"), null, 0);
            comment.baseDigs = c.optInt("digs");
            comment.time = startTime - c.optLong("ago", 60) * 60000L;
            JSONArray rs = c.optJSONArray("replies");
            for (int j = 0; rs != null && j < rs.length(); j++) {
                JSONObject r = rs.getJSONObject(j);
                Comment reply = addComment(comment.newsId, r.getString("uid"), r.getString("content"), comment, 0);
                reply.baseDigs = r.optInt("digs");
                reply.time = comment.time + (j + 1) * 60000L;
            }
        }
    }

    private static void index(JSONArray list, Map<Long, JSONObject> into) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            into.put(list.getJSONObject(i).getLong("id"), list.getJSONObject(i));
        }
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

    /** Adds a comment (parent null) or a reply to parent; targetReplyId names the replied reply. */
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
            c.targetReplyId = targetReplyId;
            Comment target = replies.get(targetReplyId);
            c.targetUid = target != null ? target.uid : parent.uid;
            parent.replies.add(c);
            replies.put(c.id, c);
        }
        return c;
    }

    public void notice(String owner, String kind, String fromUid, int targetType, Comment target, long fromReplyId) {
        if (owner == null || owner.equals(fromUid)) {
            return;
        }
        Notice n = new Notice();
        n.id = newId();
        n.time = System.currentTimeMillis();
        n.owner = owner;
        n.kind = kind;
        n.fromUid = fromUid;
        n.targetType = targetType;
        n.commentId = targetType == 1 ? target.id : target.commentId;
        n.replyId = targetType == 2 ? target.id : 0;
        n.fromReplyId = fromReplyId;
        n.newsId = target.newsId;
        notices.add(0, n);
    }

    public void report(String kind, Object detail) {
        JSONObject r = new JSONObject();
        try {
            r.put("kind", kind).put("time", System.currentTimeMillis()).put("detail", detail);
        } catch (JSONException ignored) {
        }
        reports.add(r);
    }

    // ---------------------------------------------------------------- rendering

    public JSONObject userJson(String uid) throws JSONException {
        User u = users.get(uid);
        JSONObject json = new JSONObject().put("uid", uid == null ? "" : uid);
        if (u != null) {
            json.put("name", u.name.isEmpty() ? "User " + uid : u.name).put("avatar", u.avatar);
        }
        return json;
    }

    public JSONObject commentJson(Comment c, User viewer) throws JSONException {
        JSONObject json = new JSONObject().put("id", c.id).put("newsId", c.newsId)
                .put("digNum", c.baseDigs + c.digs.size()).put("dig", viewer != null && c.digs.contains(viewer.uid) ? 1 : 0)
                .put("time", c.time).put("content", c.deleted ? "" : c.content).put("deleteMark", c.deleted ? 1 : 0)
                .put("user", userJson(c.uid));
        if (c.commentId == 0) {
            JSONArray list = new JSONArray();
            int count = 0;
            for (Comment r : c.replies) {
                if (!r.deleted) {
                    count++;
                    if (list.length() < 3) {
                        list.put(commentJson(r, viewer));
                    }
                }
            }
            json.put("replyNum", count).put("replyList", list);
        } else {
            json.put("commentId", c.commentId).put("targetUser", userJson(c.targetUid));
        }
        return json;
    }

    public JSONObject sourceJson(JSONObject src, User viewer) throws JSONException {
        long id = src.getLong("id");
        int followers = src.optInt("follower");
        int posts = 0;
        for (JSONObject item : newest) {
            if (item.optLong("source") == id) {
                posts++;
            }
        }
        for (User u : users.values()) {
            if (u.follows.contains(id)) {
                followers++;
            }
        }
        return new JSONObject().put("id", id).put("name", src.optString("name")).put("icon", src.optString("icon"))
                .put("followable", 1).put("follow", viewer != null && viewer.follows.contains(id) ? 1 : 0)
                .put("type", src.optInt("type", 1)).put("follower", String.valueOf(followers))
                .put("posts", String.valueOf(posts)).put("desc", src.optString("desc"));
    }

    public JSONArray sourceList(Iterable<Long> ids, User viewer) throws JSONException {
        JSONArray list = new JSONArray();
        for (Long id : ids) {
            if (sources.containsKey(id)) {
                list.put(sourceJson(sources.get(id), viewer));
            }
        }
        return list;
    }

    public static String action(JSONObject item) {
        switch (item.optString("kind")) {
            case "gallery":
                return "/action/gallery";
            case "video":
            case "radio":
                return "/action/play";
            case "gif":
                return "/action/gif";
            case "topic":
                return "/action/topic";
            default:
                return "/action/detail";
        }
    }

    public static String style(JSONObject item) {
        if (item.has("style")) {
            return item.optString("style");
        }
        switch (item.optString("kind")) {
            case "gallery":
                return "/style/news/gallery";
            case "video":
                return "/style/banner/video";
            case "gif":
                return "/style/banner/gif";
            case "radio":
                return "/style/radio/simple";
            case "slideshow":
                return "/style/banner/slideshow";
            default:
                return "/style/thumbnail/image";
        }
    }

    public static String pageUrl(long id) {
        return "http://www.newsapp.example/news/" + id + ".html";
    }

    /** One NEWS_ITEM: {style, action, data:{...}} computed for the viewer. */
    public JSONObject itemJson(JSONObject item, User viewer, String style) throws JSONException {
        long id = item.getLong("id");
        JSONObject d = new JSONObject().put("id", id).put("title", item.optString("title"))
                .put("editSummary", item.optString("summary")).put("publishTime", item.optLong("publishTime"))
                .put("pageUrl", item.optString("pageUrl", pageUrl(id))).put("commentable", item.optInt("commentable", 1));
        JSONArray images = new JSONArray();
        JSONArray src = item.optJSONArray("images");
        for (int i = 0; src != null && i < src.length(); i++) {
            images.put(image(src.getString(i)));
        }
        d.put("image", images);
        if (item.has("corner")) {
            d.put("corner", item.optString("corner"));
        }
        JSONObject source = sources.get(item.optLong("source"));
        if (source != null) {
            d.put("source", sourceJson(source, viewer));
        }
        d.put("share", new JSONObject().put("title", item.optString("title")).put("url", d.getString("pageUrl"))
                .put("intro", item.optString("summary")).put("icon", images.length() > 0 ? images.getJSONObject(0).getString("url") : ""));
        d.put("extraParams", new JSONArray().put(new JSONObject().put("kind", item.optString("kind"))));
        switch (item.optString("kind")) {
            case "gallery":
                d.put("galleryCount", item.optJSONArray("photos") == null ? 0 : item.optJSONArray("photos").length());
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
                JSONArray ids = item.optJSONArray("items");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject slide = items.get(ids.getLong(i));
                    if (slide != null) {
                        JSONObject s = itemJson(slide, viewer, null);
                        s.getJSONObject("data").put("type", 0);
                        slides.put(new JSONObject().put("action", action(slide)).put("data", s.getJSONObject("data")));
                    }
                }
                d.put("slides", slides);
                break;
            default:
                break;
        }
        JSONObject root = new JSONObject().put("style", style != null ? style : style(item)).put("action", action(item)).put("data", d);
        if (source != null) {
            root.put("showSourceSubscribe", viewer == null || !viewer.follows.contains(source.getLong("id")));
        }
        JSONArray related = item.optJSONArray("related");
        if (related != null) {
            JSONArray ext = new JSONArray();
            for (int i = 0; i < related.length(); i++) {
                JSONObject r = items.get(related.getLong(i));
                if (r != null) {
                    ext.put(new JSONObject().put("action", action(r)).put("data", new JSONObject()
                            .put("id", r.getLong("id")).put("title", r.optString("title")).put("type", 0)));
                }
            }
            root.put("ext", ext);
        }
        return root;
    }

    /** An image entry; width and height come from the url's w/h query (default 320x200). */
    public static JSONObject image(String url) throws JSONException {
        Map<String, String> q = new HashMap<>();
        int qm = url.indexOf('?');
        StubServer.parseForm(qm < 0 ? "" : url.substring(qm + 1), q);
        return new JSONObject().put("url", url).put("width", toInt(q.get("w"), 320)).put("height", toInt(q.get("h"), 200))
                .put("checkFullImg", 0);
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
