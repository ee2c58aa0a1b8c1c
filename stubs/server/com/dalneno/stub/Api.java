// Stand-in for the app's servers (stubs/server), used by the start command and the tests; not part of the app.
package com.dalneno.stub;

import com.dalneno.stub.Store.Comment;
import com.dalneno.stub.Store.Notice;
import com.dalneno.stub.Store.User;
import com.dalneno.stub.StubServer.Req;
import com.dalneno.stub.StubServer.Resp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.*;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

/**
 * Answers each endpoint of the app's HTTP contract from the store. API
 * replies use the envelope {code, msg, reqId, result}; paged lists honour pageNo/lastId and set
 * result.atLastPage. Code 4 asks the app to sign in again. Pages, images and media: see Media.
 */
public class Api {

    interface Render<T> {
        JSONObject apply(T t) throws JSONException;
    }

    static final int PAGE = 10;
    final Store store;
    private final SecureRandom random = new SecureRandom();
    private long reqId = 1;
    private int adCursor;

    Api(Store store) {
        this.store = store;
    }

    Resp handle(Req r) throws Exception {
        Resp media = Media.serve(store, r);
        if (media != null) return media;
        String path = r.path.replaceFirst("^/api/", "");
        synchronized (store) {
            User viewer = store.user(r);
            switch (r.host) {
                case "feed.example":
                    return feed(r, viewer, path);
                case "news.api.example":
                    return newsApi(r, viewer, path);
                case "comment.service.example":
                    return comment(r, viewer, path);
                case "auth.example":
                    return path.matches("user/\\w+/v1") ? auth(r, viewer, path.split("/")[1]) : null;
                case "uap.example":
                    return uap(r, viewer, path);
                default:
                    return misc(r, viewer);
            }
        }
    }

    // ------------------------------------------------------------------ envelope, paging, helpers

    private Resp ok(JSONObject result) throws JSONException {
        return Resp.json(new JSONObject().put("code", 200).put("msg", "ok").put("reqId", reqId++).put("result", result));
    }

    private Resp ok() throws JSONException {
        return ok(new JSONObject());
    }

    private Resp err(int code, String msg) throws JSONException {
        return Resp.json(new JSONObject().put("code", code).put("msg", msg).put("reqId", reqId++));
    }

    /** One page of list: after the element whose id is lastId, else page pageNo (1-based). */
    private <T> JSONObject page(List<T> list, ToLongFunction<T> id, Req r, String name, Render<T> render) throws JSONException {
        int start = (int) Math.max(0, (Math.max(1, r.ql("pageNo")) - 1) * PAGE);
        for (int i = 0; r.ql("lastId") > 0 && i < list.size(); i++) {
            if (id.applyAsLong(list.get(i)) == r.ql("lastId")) start = i + 1;
        }
        int end = Math.min(list.size(), start + PAGE);
        JSONArray array = new JSONArray();
        for (int i = start; i < end; i++) array.put(render.apply(list.get(i)));
        return new JSONObject().put(name, array).put("atLastPage", end >= list.size());
    }

    private Resp newsPage(List<JSONObject> list, Req r, User viewer, String style) throws JSONException {
        return ok(page(list, i -> i.optLong("id"), r, "articleList", i -> store.itemJson(i, viewer, style)));
    }

    /** Items (newest first) that pass the filter and that the viewer has not disliked. */
    private List<JSONObject> select(User viewer, Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : store.newest) {
            if (filter.test(item) && (viewer == null || !viewer.dislikes.contains(item.optLong("id")))) list.add(item);
        }
        return list;
    }

    private static Set<Long> ids(String csv) {
        Set<Long> ids = new HashSet<>();
        for (String s : csv.split(",")) {
            if (s.trim().matches("\\d+")) ids.add(Long.parseLong(s.trim()));
        }
        return ids;
    }

    private static boolean inChannels(JSONObject item, Set<Long> channels) {
        for (Long id : Store.longs(item.optJSONArray("channels"))) {
            if (channels.contains(id)) return true;
        }
        return false;
    }

    private static boolean kind(JSONObject item, String... kinds) {
        return Arrays.asList(kinds).contains(item.optString("kind"));
    }

    private List<JSONObject> data(String name) {
        return Store.objects(store.data.optJSONArray(name));
    }

    private String key(Req r, User viewer) {
        return viewer != null ? viewer.uid : "dev:" + r.common.optString("devid", r.common.optString("imei", "anonymous"));
    }

    // ------------------------------------------------------------------ §1 content server

    private Resp feed(Req r, User viewer, String path) throws Exception {
        JSONObject item = null;
        for (String p : new String[]{"articleId", "videoId", "newsId"}) {
            if (store.items.containsKey(r.ql(p))) item = store.items.get(r.ql(p));
        }
        final JSONObject target = item;
        Set<Long> channels = ids(r.q("channelId"));
        Set<Long> sources = ids(r.q("sourceId"));
        switch (path) {
            case "cfg/getConfig/v1": {
                JSONObject result = new JSONObject().put("cfg", store.data.getJSONObject("cloudConfig")).put("user", region(r));
                return ok(store.data.has("popups") ? result.put("popups", store.data.get("popups")) : result);
            }
            case "cfg/getChannelList/v1":
                return channels(r, viewer);
            case "cfg/getCountryList/v1":
                return ok(new JSONObject().put("countryList", store.data.optJSONArray("countries")));
            case "cfg/SubmitUserLikeColumns/v1": {
                JSONArray chosen = new JSONObject(r.text()).getJSONArray("items");
                store.report("likeColumns", new JSONObject().put("user", key(r, viewer)).put("items", chosen));
                if (viewer != null) viewer.likedChannels.addAll(Store.longs(chosen));
                return ok();
            }
            case "article/getHotArticleList/v1":
                return newsPage(select(viewer, i -> !kind(i, "radio") && (i.optBoolean("hot") || inChannels(i, channels))), r, viewer, null);
            case "article/getChannelArticleList/v2":
            case "article/getDetailChannelArticleList/v1":
                return newsPage(select(viewer, i -> !kind(i, "radio") && inChannels(i, channels)), r, viewer, null);
            case "video/GetThirdPartyGifList/v1": {
                List<JSONObject> gifs = select(viewer, i -> kind(i, "gif") && inChannels(i, channels));
                return newsPage(gifs.isEmpty() ? select(viewer, i -> kind(i, "gif")) : gifs, r, viewer, "/style/banner/simplegif");
            }
            case "video/getVideoList/v1":
                return newsPage(select(viewer, i -> kind(i, "video")), r, viewer, null);
            case "video/getRadioList/v1":
                return newsPage(select(viewer, i -> kind(i, "radio")), r, viewer, null);
            case "article/getTagArticleList/v1":
                return newsPage(select(viewer, i -> Store.longs(i.optJSONArray("tags")).contains(r.ql("tagId"))), r, viewer, null);
            case "article/getSourceArticleList/v1":
            case "article/getSingleSourceArticleList/v1":
                return newsPage(select(viewer, i -> !kind(i, "radio") && sources.contains(i.optLong("source"))), r, viewer, null);
            case "article/getArticleDetail/v1":
                return detail(target, "article", viewer);
            case "article/getGalleryDetail/v1":
                return detail(target, "gallery", viewer);
            case "video/getVideoDetail/v1":
                return detail(target, "video", viewer);
            case "video/getGifDetail/v1":
                return detail(target, "gif", viewer);
            case "article/getArticleRecommendList/v1":
            case "article/getImageRecommendList/v1":
            case "video/getVideoRecommendList/v1": {
                if (target == null) return err(404, "The content does not exist");
                List<JSONObject> list = select(viewer, i -> i != target && kind(i, target.optString("kind")));
                return newsPage(list.subList(0, Math.min(6, list.size())), r, viewer, null);
            }
            case "article/topic/v1": {
                if (target == null || !kind(target, "topic")) return err(404, "The content does not exist");
                List<JSONObject> list = new ArrayList<>();
                for (Long id : Store.longs(target.optJSONArray("items"))) {
                    if (store.items.containsKey(id)) list.add(store.items.get(id));
                }
                JSONObject result = page(list, i -> i.optLong("id"), r, "articleList", i -> store.itemJson(i, viewer, null));
                return ok(result.put("topic", store.itemJson(target, viewer, null)));
            }
            case "social/getSourceSubscribe/v1":
            case "social/sourceSubscribe/v1":
            case "social/sourceSubscribeBatch/v1":
            case "social/getNewsFavorites/v1":
            case "social/newsFavorites/v1":
                return viewer == null ? err(4, "Please sign in first") : social(r, viewer, path);
            case "social/dislike/v2":
                store.report("dislike", new JSONObject(r.query).put("user", key(r, viewer)));
                if (viewer != null) viewer.dislikes.add(r.ql("resId"));
                return ok();
            case "sdk/hot/v1":
                return trend(select(viewer, i -> !kind(i, "radio") && i.optBoolean("hot")), r, viewer);
            case "sdk/custom/v1":
                return trend(select(viewer, i -> !kind(i, "radio") && inChannels(i, ids(r.q("id")))), r, viewer);
            case "article/getSourceByIdList/v1":
                return ok(new JSONObject().put("sourceList", store.sourceList(ids(r.q("idList")), viewer)));
            case "article/getSourceForRecommendList/v1": {
                List<JSONObject> list = new ArrayList<>(store.sources.values());
                if (viewer != null) list.removeIf(s -> viewer.follows.contains(s.optLong("id")));
                return ok(page(list, s -> s.optLong("id"), r, "sourceList", s -> store.sourceJson(s, viewer)));
            }
            case "article/GetSourceCateList/v1":
                return sourceCategories(viewer);
            case "article/GetSourceListByCateId/v1": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : data("categories")) {
                    if (c.optLong("cateId") != r.ql("cateId")) continue;
                    for (Long id : Store.longs(c.optJSONArray("sources"))) {
                        if (store.sources.containsKey(id)) list.add(store.sources.get(id));
                    }
                }
                return ok(page(list, s -> s.optLong("id"), r, "sourceList", s -> store.sourceJson(s, viewer)));
            }
            default:
                return null;
        }
    }

    /** The region of common.cc, or the first country of the data. */
    private JSONObject region(Req r) throws JSONException {
        List<JSONObject> countries = data("countries");
        JSONObject found = countries.get(0);
        for (JSONObject c : countries) {
            if (c.optString("countryCode").equalsIgnoreCase(r.common.optString("cc"))) found = c;
        }
        return new JSONObject().put("regionCode", found.optString("countryCode")).put("regionLan", found.optString("lan"))
                .put("regionName", found.optString("name")).put("regionUpdate", 1);
    }

    private Resp channels(Req r, User viewer) throws JSONException {
        String country = (r.q("country").isEmpty() ? r.common.optString("cc") : r.q("country")).toUpperCase();
        JSONArray list = new JSONArray();
        for (JSONObject c : data("channels")) {
            JSONArray countries = c.optJSONArray("countries");
            if (c.optInt("tabType", 1) != Math.max(1, r.ql("tabType"))
                    || countries != null && !countries.toString().toUpperCase().contains("\"" + country + "\"")) continue;
            boolean liked = viewer != null && viewer.likedChannels.contains(c.getLong("id"));
            list.put(new JSONObject().put("id", c.getLong("id")).put("uniqueId", c.getLong("uniqueId"))
                    .put("name", c.optString("name")).put("icon", c.optString("icon"))
                    .put("isHot", liked ? 1 : c.optInt("isHot")).put("businessType", c.optInt("businessType"))
                    .put("adPlaceId", c.optLong("adPlaceId")).put("lockPosition", c.optInt("lockPosition")));
        }
        // ChannelListParser takes the channels' request id from "rest"
        return ok(new JSONObject().put("rest", reqId).put("channelList", list));
    }

    /** The trend feeds: list items that also carry the SDK summary fields (webUrl, infoType, images), and the region. */
    private Resp trend(List<JSONObject> list, Req r, User viewer) throws JSONException {
        JSONObject result = page(list, i -> i.optLong("id"), r, "articleList", i -> {
            JSONObject item = store.itemJson(i, viewer, null), d = item.getJSONObject("data");
            JSONArray images = d.getJSONArray("image"), sdkImages = new JSONArray();
            for (JSONObject im : Store.objects(images)) {
                // "heigth" is the key the SDK's parser reads
                JSONObject size = new JSONObject().put("url", im.get("url")).put("width", im.get("width")).put("heigth", im.get("height"));
                sdkImages.put(new JSONObject().put("banner", size).put("thumbnail", size));
            }
            String first = images.length() > 0 ? images.getJSONObject(0).getString("url") : "";
            d.put("webUrl", d.get("pageUrl")).put("infoType", i.optString("kind")).put("bannerImage", first)
                    .put("thumbnailImage", first).put("sdkImage", sdkImages);
            return item;
        });
        return ok(result.put("user", region(r)));
    }

    private Resp sourceCategories(User viewer) throws JSONException {
        JSONArray types = new JSONArray();
        JSONObject byType = new JSONObject();
        for (JSONObject c : data("categories")) {
            String type = String.valueOf(c.optInt("type", 1));
            if (!byType.has(type)) {
                byType.put(type, new JSONObject().put("type", c.optInt("type", 1)).put("cateList", new JSONArray()));
                types.put(byType.get(type));
            }
            byType.getJSONObject(type).getJSONArray("cateList").put(new JSONObject().put("cateId", c.getLong("cateId"))
                    .put("cateName", c.optString("cateName")).put("sourceList", store.sourceList(Store.longs(c.optJSONArray("sources")), viewer)));
        }
        return ok(new JSONObject().put("cateType", types));
    }

    /** Article, gallery, video and gif details: the list item plus fav, dig, extChannel and the kind's content. */
    private Resp detail(JSONObject item, String kind, User viewer) throws JSONException {
        if (item == null || !kind(item, kind)) return err(404, "The content does not exist");
        long id = item.getLong("id");
        JSONObject root = store.itemJson(item, viewer, null);
        JSONObject d = root.getJSONObject("data");
        Set<String> likes = store.likes(id);
        d.put("fav", viewer != null && viewer.favs.contains(id) ? 1 : 0).put("dig", new JSONObject()
                .put("count", item.optInt("likes") + likes.size()).put("state", viewer != null && likes.contains(viewer.uid) ? 1 : 0));
        List<Long> channelIds = Store.longs(item.optJSONArray("channels"));
        for (JSONObject c : data("channels")) {
            if (!channelIds.isEmpty() && c.optLong("id") == channelIds.get(0)) {
                d.put("extChannel", new JSONObject().put("id", c.getLong("id")).put("icon", c.optString("icon"))
                        .put("name", c.optString("name")).put("showName", c.optString("name")));
            }
        }
        if ("article".equals(kind)) {
            JSONArray res = new JSONArray(), tags = new JSONArray();
            for (JSONObject im : Store.objects(d.getJSONArray("image"))) {
                res.put(new JSONObject().put("url", im.get("url")).put("width", im.get("width")).put("height", im.get("height")));
            }
            for (Long t : Store.longs(item.optJSONArray("tags"))) {
                if (store.tags.containsKey(t)) {
                    tags.put(new JSONObject().put("id", t).put("name", store.tags.get(t).optString("name"))
                            .put("url", "http://www.newsapp.example/tag/" + t + ".html"));
                }
            }
            d.put("content", Store.content(item)).put("mediaUrl", "").put("openType", item.optInt("openType", 2))
                    .put("activityPage", 0).put("res", res).put("tags", tags);
        } else if ("gallery".equals(kind)) {
            JSONArray content = new JSONArray();
            for (JSONObject p : Store.objects(item.optJSONArray("photos"))) {
                JSONObject im = Store.image(p.getString("image"));
                content.put(new JSONObject().put("image", p.getString("image")).put("text", p.optString("text"))
                        .put("width", im.getInt("width")).put("height", im.getInt("height")));
            }
            return ok(new JSONObject().put("gallery", d.put("content", content)));
        }
        return ok(new JSONObject().put(kind, root));
    }

    private Resp social(Req r, User viewer, String path) throws JSONException {
        switch (path) {
            case "social/getSourceSubscribe/v1":
                return ok(new JSONObject().put("sourceList", store.sourceList(viewer.follows, viewer)));
            case "social/sourceSubscribe/v1":
                if (!store.sources.containsKey(r.ql("sourceId"))) return err(404, "No such source");
                if ("2".equals(r.q("action"))) viewer.follows.remove(r.ql("sourceId"));
                else viewer.follows.add(r.ql("sourceId"));
                return ok();
            case "social/sourceSubscribeBatch/v1":
                for (Long id : ids(r.q("sourceIds"))) {
                    if (store.sources.containsKey(id)) viewer.follows.add(id);
                }
                return ok();
            case "social/getNewsFavorites/v1": {
                List<JSONObject> list = new ArrayList<>();
                for (Long id : viewer.favs) list.add(store.items.get(id));
                return newsPage(list, r, viewer, null);
            }
            default:
                if (!store.items.containsKey(r.ql("resId"))) return err(404, "The content does not exist");
                viewer.favs.remove(r.ql("resId"));
                if (!"2".equals(r.q("state"))) viewer.favs.addFirst(r.ql("resId"));
                return ok();
        }
    }

    // ------------------------------------------------------------------ §2 news API

    private Resp newsApi(Req r, User viewer, String path) throws JSONException {
        switch (path) {
            case "social/digNews/v1":
                return likeNews(r, viewer);
            case "push/getNotifiList/v1":
                return newsPage(select(viewer, i -> i.optBoolean("notify") && i.optJSONArray("images") != null), r, viewer, null);
            case "push/getPushSourceAction/v1": {
                // Followed sources that published since the viewer's previous call (first call: the last day).
                List<Long> updated = new ArrayList<>();
                long since = viewer == null ? Long.MAX_VALUE
                        : viewer.sourcePushSince > 0 ? viewer.sourcePushSince : System.currentTimeMillis() - 86400000L;
                for (JSONObject i : store.newest) {
                    long source = i.optLong("source");
                    if (i.optLong("publishTime") > since && viewer.follows.contains(source) && !updated.contains(source)) updated.add(source);
                }
                if (viewer != null) viewer.sourcePushSince = System.currentTimeMillis();
                return ok(new JSONObject().put("sourceList", store.sourceList(updated, viewer)));
            }
            default:
                return null;
        }
    }

    private Resp likeNews(Req r, User viewer) throws JSONException {
        long id = r.ql("articleId");
        if (!store.items.containsKey(id)) return err(404, "The content does not exist");
        store.likes(id).add(key(r, viewer));
        return ok(new JSONObject().put("count", store.items.get(id).optInt("likes") + store.likes(id).size()));
    }

    // ------------------------------------------------------------------ §3 comment server

    private Resp comment(Req r, User viewer, String path) throws Exception {
        Comment comment = store.comments.get(r.ql("commentId"));
        Comment reply = store.replies.get(r.ql("replyId"));
        Comment target = path.contains("Reply") ? reply : comment;
        long newsId = r.ql("articleId");
        switch (path) {
            case "article/getCommentList/v1":
                return ok(page(comments(newsId), c -> c.id, r, "commentList", c -> store.commentJson(c, viewer)));
            case "article/getCommentTopList/v1": {
                List<Comment> top = comments(newsId);
                top.removeIf(c -> c.digCount() == 0);
                top.sort((a, b) -> b.digCount() - a.digCount());
                JSONArray array = new JSONArray();
                for (Comment c : top.subList(0, Math.min(3, top.size()))) array.put(store.commentJson(c, viewer));
                return ok(new JSONObject().put("commentList", array).put("atLastPage", true));
            }
            case "article/getReplyList/v1": {
                if (comment == null) return err(404, "The comment does not exist");
                List<Comment> list = new ArrayList<>(comment.replies);
                list.removeIf(c -> c.deleted);
                return ok(page(list, c -> c.id, r, "replyList", c -> store.commentJson(c, viewer)));
            }
            case "article/getCommentDetail/v1":
                if (comment == null || comment.deleted) return err(404, "The comment does not exist");
                return ok(new JSONObject().put("comment", store.commentJson(comment, viewer)));
            case "article/getStat/v1": {
                int count = 0;
                for (Comment c : comments(newsId)) count += 1 + c.replies.stream().filter(x -> !x.deleted).count();
                return ok(new JSONObject().put("item", new JSONObject().put("commentNum", count)));
            }
            case "social/digNews/v1":
                return likeNews(r, viewer);
            default:
                break;
        }
        if (viewer == null) return err(4, "Please sign in first");
        switch (path) {
            case "article/submitComment/v1":
                if (!store.items.containsKey(newsId)) return err(404, "The content does not exist");
                if (r.text().trim().isEmpty()) return err(400, "The comment is empty");
                return ok(new JSONObject().put("comment", store.commentJson(store.addComment(newsId, viewer.uid, r.text(), null, 0), viewer)));
            case "article/submitReply/v1": {
                if (comment == null || comment.deleted) return err(404, "The comment does not exist");
                if (r.text().trim().isEmpty()) return err(400, "The reply is empty");
                Comment created = store.addComment(comment.newsId, viewer.uid, r.text(), comment, r.ql("targetId"));
                Comment replied = store.replies.get(r.ql("targetId"));
                store.notice(created.targetUid, "reply", viewer.uid, replied != null ? replied : comment, created.id);
                return ok(new JSONObject().put("reply", store.commentJson(created, viewer)));
            }
            case "article/deleteComment/v1":
            case "article/deleteReply/v1":
                if (target == null) return err(404, "The comment does not exist");
                if (!viewer.uid.equals(target.uid)) return err(400, "Only your own comments can be deleted");
                target.deleted = true;
                return ok();
            case "article/digComment/v1":
            case "article/digReply/v1":
                if (target == null || target.deleted) return err(404, "The comment does not exist");
                if (target.digs.add(viewer.uid)) store.notice(target.uid, "dig", viewer.uid, target, 0);
                return ok();
            case "notify/count/v1":
                return ok(new JSONObject().put("digNum", unread(viewer, "dig")).put("reply", unread(viewer, "reply")));
            case "notify/reply/v1":
            case "notify/dig/v1": {
                List<Notice> list = new ArrayList<>();
                for (Notice n : store.notices) {
                    if (n.owner.equals(viewer.uid) && path.contains(n.kind)) list.add(n);
                }
                list.forEach(n -> n.read = true);
                return ok(page(list, n -> n.id, r, "notify", n -> noticeJson(n, viewer)));
            }
            default:
                return null;
        }
    }

    private long unread(User viewer, String kind) {
        return store.notices.stream().filter(n -> n.owner.equals(viewer.uid) && !n.read && kind.equals(n.kind)).count();
    }

    private List<Comment> comments(long newsId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments.values()) {
            if (c.newsId == newsId && !c.deleted) list.add(0, c);
        }
        return list;
    }

    private JSONObject noticeJson(Notice n, User viewer) throws JSONException {
        JSONObject json = new JSONObject().put("id", n.id).put("targetType", n.targetType).put("time", n.time);
        if ("reply".equals(n.kind)) json.put("fromReply", store.commentJson(store.replies.get(n.fromReplyId), viewer));
        else json.put("user", store.userJson(n.fromUid));
        if (n.targetType == 1) json.put("targetComment", store.commentJson(store.comments.get(n.commentId), viewer));
        else json.put("targetReply", store.commentJson(store.replies.get(n.replyId), viewer));
        JSONObject news = store.items.get(n.newsId);
        return news == null ? json : json.put("news", store.itemJson(news, viewer, null));
    }

    // ------------------------------------------------------------------ §4 auth server

    private Resp auth(Req r, User viewer, String op) throws Exception {
        String phone = r.q("mobile").trim();
        switch (op) {
            case "deviceLogin": {
                String devid = r.common.optString("devid", r.common.optString("imei", "unknown"));
                User user = store.users.get("d-" + devid);
                boolean isNew = user == null;
                if (isNew) {
                    user = store.newUser("d-" + devid);
                    user.device = true;
                    user.name = "Guest " + Math.abs(devid.hashCode() % 10000);
                }
                return userInfo(user, store.newSession(user), isNew);
            }
            case "sendSmsCode": {
                if (!phone.matches("\\+?[0-9]{5,15}")) return err(400, "Please enter a valid phone number");
                String code = String.format("%06d", random.nextInt(1000000));
                store.smsCodes.put(phone, code);
                // Nothing reaches the phone in this stub: the code is only kept in smsCodes for
                // the login check and printed to standard output, whereas a real SMS verification
                // service delivers it to the number as a text message.
                System.out.println("[SMS] verification code for " + phone + ": " + code);
                return ok();
            }
            case "login": {
                String code = store.smsCodes.get(phone);
                if (code == null || !code.equals(r.q("code").trim())) return err(400, "The verification code is wrong or has expired");
                store.smsCodes.remove(phone);
                User user = null;
                for (User u : store.users.values()) {
                    if (!u.device && phone.equals(u.mobile)) user = u;
                }
                boolean isNew = user == null;
                if (isNew) {
                    user = store.newUser("u" + store.newId());
                    user.mobile = phone;
                    user.name = "User " + phone.substring(Math.max(0, phone.length() - 4));
                }
                return userInfo(user, store.newSession(user), isNew);
            }
            case "logout":
                store.sessions.remove(r.common.optString("sid"));
                return ok();
            default:
                break;
        }
        if (viewer == null) return err(4, "Please sign in first");
        switch (op) {
            case "getUserInfo":
                return userInfo(viewer, r.common.optString("sid"), false);
            case "modifyName":
                if (r.q("name").trim().isEmpty() || r.q("name").trim().length() > 20) return err(400, "A nickname has 1 to 20 characters");
                viewer.name = r.q("name").trim();
                return ok(new JSONObject().put("name", viewer.name).put("avatar", viewer.avatar));
            case "uploadAvatar": {
                byte[] file = Media.multipartFile(r);
                if (file == null || file.length == 0) return err(400, "No image received");
                String path = "/upload/" + viewer.uid + "-" + store.newId() + ".png";
                store.uploads.put(path, file);
                viewer.avatar = "http://img.example" + path;
                return ok(new JSONObject().put("path", viewer.avatar).put("name", viewer.name).put("avatar", viewer.avatar));
            }
            case "bindWx":
                if (r.q("unionid").isEmpty() && r.q("openid").isEmpty()) return err(400, "WeChat authorisation failed");
                if (viewer.name.matches("(Guest|User) .*") && !r.q("nickname").isEmpty()) viewer.name = r.q("nickname");
                if (viewer.avatar.isEmpty()) viewer.avatar = r.q("avatar");
                store.report("bindWx", new JSONObject(r.query).put("user", viewer.uid)); // the app then finishes mission 1000013
                return ok(new JSONObject().put("name", viewer.name).put("avatar", viewer.avatar));
            default:
                return null;
        }
    }

    private Resp userInfo(User user, String sid, boolean isNew) throws JSONException {
        JSONObject result = new JSONObject().put("uid", user.uid).put("sid", sid).put("name", user.name)
                .put("avatarUrl", user.avatar).put("mobile", user.mobile).put("token", user.token).put("isNewUser", isNew);
        User master = store.users.get(user.masterUid);
        if (master != null) {
            result.put("master", new JSONObject().put("mobile", master.mobile).put("name", master.name).put("token", master.token));
        }
        return ok(result);
    }

    // ------------------------------------------------------------------ §6 missions / personal centre

    /** Completes a mission when allowed: {taskId, taskName, haveFinished, rewardCoins, rewardPower, success}, or null. */
    private JSONObject finish(User user, long id) throws JSONException {
        JSONObject m = null;
        for (JSONObject mission : data("missions")) {
            if (mission.getLong("id") == id) m = mission;
        }
        if (m == null) return null;
        int done = user.done.getOrDefault(id, 0);
        long interval = m.optJSONObject("rules") == null ? 0 : m.getJSONObject("rules").optLong("intervals") * 1000;
        boolean success = done < m.optInt("maxCount", 1) && System.currentTimeMillis() - user.lastDone.getOrDefault(id, 0L) >= interval;
        if (success) {
            user.done.put(id, ++done);
            user.lastDone.put(id, System.currentTimeMillis());
            income(user, m.optString("name"), m.optInt("rewardCoins"));
            user.power += m.optInt("rewardPower");
        }
        return new JSONObject().put("taskId", id).put("taskName", m.optString("name")).put("success", success)
                .put("haveFinished", done >= m.optInt("maxCount", 1)).put("rewardCoins", success ? m.optInt("rewardCoins") : 0)
                .put("rewardPower", success ? m.optInt("rewardPower") : 0);
    }

    private void income(User user, String name, int coins) throws JSONException {
        user.coins += coins;
        user.income.addFirst(new JSONObject().put("id", store.newId()).put("addTime", System.currentTimeMillis())
                .put("taskName", name).put("unitName", "coins").put("rewardValue", coins));
    }

    private Resp uap(Req r, User viewer, String path) throws JSONException {
        List<JSONObject> messages = data("systemMessages");
        messages.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        switch (path) {
            case "personalcenter/messagecount/v1":
                messages.removeIf(m -> m.optLong("id") <= r.ql("lastId"));
                return ok(new JSONObject().put("messagecount", messages.size()));
            case "personalcenter/messagelist/v1":
                return ok(page(messages, m -> m.optLong("id"), r, "messagelist", m -> new JSONObject(m.toString())
                        .put("pushTime", m.optLong("pushTime", store.startTime - m.optLong("ago") * 3600000L))));
            default:
                break;
        }
        if (viewer == null) return err(4, "Please sign in first");
        switch (path) {
            case "tasks/getmytasks": {
                JSONArray list = new JSONArray();
                for (JSONObject m : data("missions")) {
                    long id = m.getLong("id");
                    JSONObject task = new JSONObject().put("id", id).put("name", m.optString("name"))
                            .put("haveFinished", viewer.done.getOrDefault(id, 0) >= m.optInt("maxCount", 1))
                            .put("rewardCoins", m.optInt("rewardCoins")).put("rewardPower", m.optInt("rewardPower"))
                            .put("maxCount", m.optInt("maxCount", 1)).put("startTime", store.startTime - 86400000L)
                            .put("endTime", store.startTime + 365 * 86400000L);
                    if (m.has("rules")) {
                        long rest = m.getJSONObject("rules").optLong("intervals") * 1000
                                - (System.currentTimeMillis() - viewer.lastDone.getOrDefault(id, 0L));
                        task.put("rules", m.getJSONObject("rules")).put("restSeconds", Math.max(0, rest / 1000));
                    }
                    list.put(task);
                }
                return ok(new JSONObject().put("myTasks", list));
            }
            case "tasks/finishtask": {
                JSONObject result = finish(viewer, r.ql("taskid"));
                return result == null ? err(404, "No such task") : ok(new JSONObject().put("finishTask", result));
            }
            case "tasks/getmyincome": {
                int today = 0;
                for (JSONObject in : viewer.income) {
                    if (in.optLong("addTime") / 86400000L == System.currentTimeMillis() / 86400000L) today += in.optInt("rewardValue");
                }
                return ok(new JSONObject().put("myIncome", new JSONObject().put("todayCoins", today)
                        .put("availableCash", viewer.coins / 100).put("availableCoins", viewer.coins).put("availablePower", viewer.power)));
            }
            case "tasks/getmyincomedetails":
                return ok(page(viewer.income, in -> in.optLong("id"), r, "myIncomeDetails", in -> in));
            case "personalcenter/bindmaster/v1": {
                User master = null;
                for (User u : store.users.values()) {
                    if (u != viewer && u.token.equalsIgnoreCase(r.q("code").trim())) master = u;
                }
                if (master == null) return err(400, "The invitation code is not valid");
                if (viewer.masterUid != null) return err(400, "You have already entered an invitation code");
                viewer.masterUid = master.uid;
                JSONObject invite = store.data.optJSONObject("invite") == null ? new JSONObject() : store.data.getJSONObject("invite");
                income(viewer, invite.optString("taskName", "Invitation code"), invite.optInt("rewardCoins"));
                return ok(new JSONObject().put("bindresult", new JSONObject().put("taskId", invite.optLong("taskId"))
                        .put("taskName", invite.optString("taskName", "Invitation code")).put("success", true)
                        .put("haveFinished", true).put("rewardCoins", invite.optInt("rewardCoins")))
                        .put("master", new JSONObject().put("uid", master.uid).put("name", master.name)
                                .put("mobile", master.mobile).put("token", master.token)));
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ §5, §7-§10 and the rest

    private Resp misc(Req r, User viewer) throws Exception {
        switch (r.host + r.path) {
            case "push.example/pull": {
                JSONArray items = new JSONArray();
                for (JSONObject p : data("pushes")) {
                    long time = store.startTime - p.optLong("ago") * 60000L;
                    if (time > r.ql("last")) items.put(new JSONObject(p.toString()).put("time", time));
                }
                return ok(new JSONObject().put("lasttime", System.currentTimeMillis()).put("items", items));
            }
            case "push.example/stat/":
            case "push.example/collect/":
                store.report(r.path.replace("/", ""), new JSONObject(r.query));
                return ok();
            case "feedback.example/api/fb/submit":
                if (r.q("cont").trim().isEmpty()) return err(400, "The feedback is empty");
                store.report("feedback", new JSONObject(r.query).put("user", key(r, viewer)));
                System.out.println("[FEEDBACK] " + r.query);
                return ok();
            case "sjupdate.example/api/sjupdate/check": {
                JSONObject app = store.data.getJSONObject("app");
                if (app.optInt("versionCode") <= r.ql("versioncode")) return ok();
                String pkg = r.q("packagename").isEmpty() ? "app" : r.q("packagename");
                // A store-type update (1) names the app's store page; the others its download.
                String url = app.optInt("updateType") == 1 ? "market://details?id=" + pkg
                        : "http://sjupdate.example/download/" + pkg + "-" + app.optString("versionName") + ".apk";
                return ok(new JSONObject().put("versionCode", app.optInt("versionCode")).put("versionName", app.optString("versionName"))
                        .put("updateType", app.optInt("updateType")).put("updateMode", app.optString("updateMode", "0"))
                        .put("updateContent", app.optString("updateContent"))
                        .put("updateUrl", url));
            }
            case "newslog.example/api/log/integrate/v1": {
                JSONArray events = new JSONObject(r.text()).getJSONArray("items");
                store.report("log", new JSONObject().put("user", key(r, viewer)).put("count", events.length()).put("items", events));
                return ok();
            }
            case "news.example/api/cfg/getPlaceConfig/v1":
                return ok(new JSONObject().put("places", store.data.optJSONArray("adPlaces")));
            case "analytics.example/api2.ashx":
            case "stats.example/api2.ashx": {
                JSONObject sent = new JSONObject(r.text());
                store.report(r.host, sent);
                // The device report is told the send policy when the Revision it holds is behind the store's.
                JSONObject policy = store.data.optJSONObject("analytics");
                boolean behind = r.host.startsWith("analytics") && policy != null && policy.optInt("Revision") > sent.optInt("Revision");
                return Resp.json(behind ? policy : new JSONObject());
            }
            case "tracking.example/api/install/v1":
                store.report("referrer", r.q("referrer"));
                return ok();
            case "api.adnetwork.example/api/ad/request":
                return adResponse(r);
            case "open.k.360kan.com/api/server/video/play": {
                String id = StubServer.decode(r.q("id")), url = "http://media.example/video/" + id + ".mp4";
                for (JSONObject item : store.items.values()) {
                    if (item.optString("videoId").split(",")[0].equals(id)) url = item.optString("mediaUrl", url);
                }
                return Resp.json(new JSONObject().put("errno", 0).put("data", new JSONObject().put("cdn_url", url)));
            }
            case "pv.sohu.com/cityjson":
                // The stub gives only cip, the remote address of the request, whereas the public
                // cityjson service also gives cid and cname for the caller's city.
                return Resp.text(200, "text/html; charset=utf-8", "var returnCitySN = " + new JSONObject().put("cip", r.remote) + ";");
            default:
                if (!r.host.equals("api.adnetwork.example") || !r.path.startsWith("/track/")) return null;
                store.report("adTrack", new JSONObject(r.query).put("kind", r.path.substring(7)));
                return Resp.text(200, "text/plain", "");
        }
    }

    /**
     * The ad network: n creatives of the kind the place asks for (adKinds: pid to creativeType, 1 banner,
     * 2 interstitial; native 3 otherwise) from the store, those for the pid or for any pid.
     */
    private Resp adResponse(Req r) throws JSONException {
        JSONObject kinds = store.data.optJSONObject("adKinds");
        int kind = kinds == null ? 3 : kinds.optInt(r.q("pid"), 3);
        List<JSONObject> matching = data("ads");
        matching.removeIf(ad -> ad.optInt("creativeType") != kind || ad.has("pids") && ad.optJSONArray("pids").length() > 0 && !ad.optJSONArray("pids").toString().contains("\"" + r.q("pid") + "\""));
        // A unit with an exclusive ad (the splash's full-screen one) gets only its own.
        if (matching.stream().anyMatch(ad -> ad.optBoolean("exclusive"))) matching.removeIf(ad -> !ad.optBoolean("exclusive"));
        JSONArray ads = new JSONArray();
        for (int i = 0; i < Math.min(Math.max(1, r.ql("n")), matching.size()); i++) {
            JSONObject ad = new JSONObject(matching.get(adCursor++ % matching.size()).toString());
            String track = "http://api.adnetwork.example/track/", query = "?ad=" + ad.optString("adId") + "&pid=" + r.q("pid");
            ad.remove("pids");
            ads.put(ad.put("contentType", ad.optInt("contentType", 1)).put("actionType", ad.optInt("actionType", 1))
                    .put("clickUrl", ad.optString("clickUrl", "http://www.newsapp.example/promo/" + ad.optString("adId") + ".html"))
                    .put("tracks", new JSONArray().put(new JSONObject().put("type", 1)
                            .put("imptrackUrl", track + "imp" + query).put("ctrackUrl", track + "click" + query))));
        }
        JSONArray items = new JSONArray();
        if (ads.length() > 0) items.put(new JSONObject().put("adNetType", 1).put("adnetType", 1).put("ads", ads));
        return Resp.json(new JSONObject().put("code", ads.length() > 0 ? 0 : 1).put("msg", ads.length() > 0 ? "ok" : "no fill")
                .put("rid", "rid-" + reqId++).put("rt", 1).put("pt", 5).put("lt", 5).put("ct", 1800).put("items", items));
    }
}
