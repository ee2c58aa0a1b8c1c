package com.dalneno.stub;

import com.dalneno.stub.StubServer.Req;
import com.dalneno.stub.StubServer.Resp;
import com.dalneno.stub.Store.Comment;
import com.dalneno.stub.Store.Notice;
import com.dalneno.stub.Store.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

/**
 * Answers each endpoint of the contract (/work/shared/notes/protocols.md) from the store. API
 * replies use the envelope {code, msg, reqId, result}; paged lists honour pageNo/lastId and set
 * result.atLastPage. Hosts without an API get pages, images and media from Media.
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
        if (media != null) {
            return media;
        }
        synchronized (store) {
            switch (r.host) {
                case "feed.example":
                    return feed(r, store.user(r), r.path.replaceFirst("^/", ""));
                case "news.api.example":
                    return newsApi(r, store.user(r), r.path.replaceFirst("^/", ""));
                case "comment.service.example":
                    return comment(r, store.user(r), r.path.replaceFirst("^/api/", ""));
                case "auth.example":
                    return auth(r, store.user(r), r.path.replaceFirst("^/api/user/", "").replaceFirst("/v1$", ""));
                case "uap.example":
                    return uap(r, store.user(r), r.path.replaceFirst("^/api/", ""));
                default:
                    return misc(r, store.user(r));
            }
        }
    }

    // ------------------------------------------------------------------ envelope and paging

    private Resp ok(JSONObject result) throws JSONException {
        return Resp.json(new JSONObject().put("code", 200).put("msg", "ok").put("reqId", reqId++).put("result", result));
    }

    private Resp ok() throws JSONException {
        return ok(new JSONObject());
    }

    private Resp err(int code, String msg) throws JSONException {
        return Resp.json(new JSONObject().put("code", code).put("msg", msg).put("reqId", reqId++));
    }

    private Resp signIn() throws JSONException {
        return err(4, "Please sign in first");
    }

    /** One page of list: after the element whose id is lastId, else page pageNo (1-based). */
    private <T> JSONObject page(List<T> list, ToLongFunction<T> id, Req r, String name, Render<T> render) throws JSONException {
        int start = (int) Math.max(0, (Math.max(1, r.ql("pageNo")) - 1) * PAGE);
        long lastId = r.ql("lastId");
        for (int i = 0; lastId > 0 && i < list.size(); i++) {
            if (id.applyAsLong(list.get(i)) == lastId) {
                start = i + 1;
                break;
            }
        }
        int end = Math.min(list.size(), start + PAGE);
        JSONArray array = new JSONArray();
        for (int i = start; i < end; i++) {
            array.put(render.apply(list.get(i)));
        }
        return new JSONObject().put(name, array).put("atLastPage", end >= list.size());
    }

    private Resp newsPage(List<JSONObject> list, Req r, User viewer, String style) throws JSONException {
        return ok(page(list, i -> i.optLong("id"), r, "articleList", i -> store.itemJson(i, viewer, style)));
    }

    /** Items (newest first) that pass the filter and that the viewer has not disliked. */
    private List<JSONObject> select(User viewer, Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : store.newest) {
            if (filter.test(item) && (viewer == null || !viewer.dislikes.contains(item.optLong("id")))) {
                list.add(item);
            }
        }
        return list;
    }

    private static Set<Long> ids(String csv) {
        Set<Long> ids = new HashSet<>();
        for (String s : csv.split(",")) {
            try {
                ids.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return ids;
    }

    private static boolean inChannels(JSONObject item, Set<Long> channels) {
        JSONArray list = item.optJSONArray("channels");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (channels.contains(list.optLong(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean kind(JSONObject item, String... kinds) {
        return Arrays.asList(kinds).contains(item.optString("kind"));
    }

    private static List<Long> longs(JSONArray array) {
        List<Long> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optLong(i));
        }
        return list;
    }

    private String key(Req r, User viewer) {
        return viewer != null ? viewer.uid : "dev:" + r.common.optString("devid", r.common.optString("imei", "anonymous"));
    }

    // ------------------------------------------------------------------ §1 content server

    private Resp feed(Req r, User viewer, String path) throws Exception {
        JSONObject item = null;
        for (String p : new String[]{"articleId", "videoId", "newsId"}) {
            if (store.items.containsKey(r.ql(p))) {
                item = store.items.get(r.ql(p));
            }
        }
        final JSONObject target = item;
        switch (path) {
            case "api/cfg/getConfig/v1":
                return config(r);
            case "api/cfg/getChannelList/v1":
                return channels(r, viewer);
            case "api/cfg/getCountryList/v1":
                return ok(new JSONObject().put("countryList", store.data.optJSONArray("countries")));
            case "api/cfg/SubmitUserLikeColumns/v1": {
                JSONArray chosen = new JSONObject(r.text()).getJSONArray("items");
                store.report("likeColumns", new JSONObject().put("user", key(r, viewer)).put("items", chosen));
                if (viewer != null) {
                    viewer.likedChannels.addAll(longs(chosen));
                }
                return ok();
            }
            case "api/article/getHotArticleList/v1": {
                Set<Long> channels = ids(r.q("channelId"));
                return newsPage(select(viewer, i -> !kind(i, "radio") && (i.optBoolean("hot") || inChannels(i, channels))), r, viewer, null);
            }
            case "api/article/getChannelArticleList/v2":
            case "api/article/getDetailChannelArticleList/v1": {
                Set<Long> channels = ids(r.q("channelId"));
                return newsPage(select(viewer, i -> !kind(i, "radio") && inChannels(i, channels)), r, viewer, null);
            }
            case "api/video/GetThirdPartyGifList/v1": {
                Set<Long> channels = ids(r.q("channelId"));
                List<JSONObject> gifs = select(viewer, i -> kind(i, "gif") && inChannels(i, channels));
                return newsPage(gifs.isEmpty() ? select(viewer, i -> kind(i, "gif")) : gifs, r, viewer, "/style/banner/simplegif");
            }
            case "api/video/getVideoList/v1":
                return newsPage(select(viewer, i -> kind(i, "video")), r, viewer, null);
            case "api/video/getRadioList/v1":
                return newsPage(select(viewer, i -> kind(i, "radio")), r, viewer, null);
            case "api/article/getTagArticleList/v1": {
                long tag = r.ql("tagId");
                return newsPage(select(viewer, i -> longs(i.optJSONArray("tags")).contains(tag)), r, viewer, null);
            }
            case "api/article/getSourceArticleList/v1":
            case "api/article/getSingleSourceArticleList/v1": {
                Set<Long> sources = ids(r.q("sourceId"));
                return newsPage(select(viewer, i -> sources.contains(i.optLong("source"))), r, viewer, null);
            }
            case "api/article/getArticleDetail/v1":
                return detail(target, "article", "article", viewer);
            case "api/article/getGalleryDetail/v1":
                return detail(target, "gallery", "gallery", viewer);
            case "api/video/getVideoDetail/v1":
                return detail(target, "video", "video", viewer);
            case "api/video/getGifDetail/v1":
                return detail(target, "gif", "gif", viewer);
            case "api/article/getArticleRecommendList/v1":
            case "api/article/getImageRecommendList/v1":
            case "api/video/getVideoRecommendList/v1": {
                if (target == null) {
                    return err(404, "Not found");
                }
                List<JSONObject> list = select(viewer, i -> i != target && kind(i, target.optString("kind")));
                JSONArray array = new JSONArray();
                for (JSONObject i : list.subList(0, Math.min(6, list.size()))) {
                    array.put(store.itemJson(i, viewer, null));
                }
                return ok(new JSONObject().put("articleList", array).put("atLastPage", true));
            }
            case "api/article/topic/v1": {
                if (target == null || !kind(target, "topic")) {
                    return err(404, "Not found");
                }
                List<JSONObject> list = new ArrayList<>();
                for (Long id : longs(target.optJSONArray("items"))) {
                    if (store.items.containsKey(id)) {
                        list.add(store.items.get(id));
                    }
                }
                JSONObject result = page(list, i -> i.optLong("id"), r, "articleList", i -> store.itemJson(i, viewer, null));
                return ok(result.put("topic", store.itemJson(target, viewer, null)));
            }
            case "api/social/getSourceSubscribe/v1":
            case "api/social/sourceSubscribe/v1":
            case "api/social/sourceSubscribeBatch/v1":
            case "api/social/getNewsFavorites/v1":
            case "api/social/newsFavorites/v1":
                return viewer == null ? signIn() : social(r, viewer, path);
            case "api/social/dislike/v2":
                store.report("dislike", new JSONObject().put("user", key(r, viewer)).put("resId", r.ql("resId"))
                        .put("type", r.q("type")).put("id", r.q("id")));
                if (viewer != null) {
                    viewer.dislikes.add(r.ql("resId"));
                }
                return ok();
            case "api/article/getSourceByIdList/v1":
                return ok(new JSONObject().put("sourceList", store.sourceList(ids(r.q("idList")), viewer)));
            case "api/article/getSourceForRecommendList/v1": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject s : store.sources.values()) {
                    if (viewer == null || !viewer.follows.contains(s.optLong("id"))) {
                        list.add(s);
                    }
                }
                return ok(page(list, s -> s.optLong("id"), r, "sourceList", s -> store.sourceJson(s, viewer)));
            }
            case "api/article/GetSourceCateList/v1":
                return sourceCategories(viewer);
            case "api/article/GetSourceListByCateId/v1": {
                List<JSONObject> list = new ArrayList<>();
                JSONArray cats = store.data.optJSONArray("categories");
                for (int i = 0; cats != null && i < cats.length(); i++) {
                    if (cats.getJSONObject(i).optLong("cateId") == r.ql("cateId")) {
                        for (Long id : longs(cats.getJSONObject(i).optJSONArray("sources"))) {
                            if (store.sources.containsKey(id)) {
                                list.add(store.sources.get(id));
                            }
                        }
                    }
                }
                return ok(page(list, s -> s.optLong("id"), r, "sourceList", s -> store.sourceJson(s, viewer)));
            }
            case "api/sdk/custom/v1": {
                Resp page = newsPage(select(viewer, i -> kind(i, "article")), r, viewer, null);
                JSONObject body = new JSONObject(new String(page.body, "UTF-8"));
                body.getJSONObject("result").put("user", region(r));
                return Resp.json(body);
            }
            case "api/sdk/hot/v1": {
                JSONObject result = page(select(viewer, i -> kind(i, "article")), i -> i.optLong("id"), r, "articleList", i -> {
                    JSONObject d = store.itemJson(i, viewer, null).getJSONObject("data");
                    String img = d.getJSONArray("image").length() > 0 ? d.getJSONArray("image").getJSONObject(0).getString("url") : "";
                    return new JSONObject().put("action", Store.action(i)).put("data", d.put("infoType", "news")
                            .put("bannerImage", img).put("thumbnailImage", img));
                });
                return ok(result.put("user", region(r)));
            }
            default:
                return null;
        }
    }

    private JSONObject region(Req r) throws JSONException {
        JSONArray countries = store.data.optJSONArray("countries");
        JSONObject found = countries.getJSONObject(0);
        for (int i = 0; i < countries.length(); i++) {
            if (countries.getJSONObject(i).optString("countryCode").equalsIgnoreCase(r.common.optString("cc"))) {
                found = countries.getJSONObject(i);
            }
        }
        return new JSONObject().put("regionCode", found.optString("countryCode")).put("regionLan", found.optString("lan"))
                .put("regionName", found.optString("name")).put("regionUpdate", 1).put("regionStatus", 1);
    }

    private Resp config(Req r) throws JSONException {
        JSONObject result = new JSONObject().put("cfg", store.data.getJSONObject("cloudConfig")).put("user", region(r));
        if (store.data.has("popups")) {
            result.put("popups", store.data.get("popups"));
        }
        return ok(result);
    }

    private Resp channels(Req r, User viewer) throws JSONException {
        String country = r.q("country").isEmpty() ? r.common.optString("cc") : r.q("country");
        int tab = (int) Math.max(1, r.ql("tabType"));
        JSONArray list = new JSONArray();
        JSONArray all = store.data.getJSONArray("channels");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            JSONArray countries = c.optJSONArray("countries");
            boolean inCountry = countries == null || countries.toString().toUpperCase().contains("\"" + country.toUpperCase() + "\"");
            if (c.optInt("tabType", 1) != tab || !inCountry) {
                continue;
            }
            boolean liked = viewer != null && viewer.likedChannels.contains(c.getLong("id"));
            list.put(new JSONObject().put("id", c.getLong("id")).put("uniqueId", c.getLong("uniqueId"))
                    .put("name", c.optString("name")).put("icon", c.optString("icon"))
                    .put("isHot", liked ? 1 : c.optInt("isHot")).put("businessType", c.optInt("businessType"))
                    .put("adPlaceId", c.optLong("adPlaceId")).put("lockPosition", c.optInt("lockPosition")));
        }
        return ok(new JSONObject().put("rest", reqId).put("channelList", list));
    }

    private Resp sourceCategories(User viewer) throws JSONException {
        JSONArray types = new JSONArray();
        JSONArray cats = store.data.optJSONArray("categories");
        for (int i = 0; cats != null && i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            JSONObject type = null;
            for (int t = 0; t < types.length(); t++) {
                if (types.getJSONObject(t).getInt("type") == c.optInt("type", 1)) {
                    type = types.getJSONObject(t);
                }
            }
            if (type == null) {
                type = new JSONObject().put("type", c.optInt("type", 1)).put("cateList", new JSONArray());
                types.put(type);
            }
            type.getJSONArray("cateList").put(new JSONObject().put("cateId", c.getLong("cateId")).put("cateName", c.optString("cateName"))
                    .put("sourceList", store.sourceList(longs(c.optJSONArray("sources")), viewer)));
        }
        return ok(new JSONObject().put("cateType", types));
    }

    private Resp detail(JSONObject item, String kind, String name, User viewer) throws JSONException {
        if (item == null || !kind(item, kind)) {
            return err(404, "The content does not exist");
        }
        long id = item.getLong("id");
        JSONObject root = store.itemJson(item, viewer, null);
        JSONObject d = root.getJSONObject("data");
        Set<String> likes = store.newsLikes.get(id);
        d.put("fav", viewer != null && viewer.favs.contains(id) ? 1 : 0)
                .put("dig", new JSONObject().put("count", item.optInt("likes") + (likes == null ? 0 : likes.size()))
                        .put("state", viewer != null && likes != null && likes.contains(viewer.uid) ? 1 : 0));
        JSONArray channelIds = item.optJSONArray("channels");
        JSONArray channels = store.data.getJSONArray("channels");
        for (int i = 0; channelIds != null && i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            if (c.optLong("id") == channelIds.optLong(0)) {
                d.put("extChannel", new JSONObject().put("id", c.getLong("id")).put("icon", c.optString("icon"))
                        .put("name", c.optString("name")).put("showName", c.optString("name")));
            }
        }
        if ("article".equals(kind)) {
            JSONArray res = new JSONArray();
            JSONArray images = d.getJSONArray("image");
            for (int i = 0; i < images.length(); i++) {
                JSONObject im = images.getJSONObject(i);
                res.put(new JSONObject().put("url", im.get("url")).put("width", im.get("width")).put("height", im.get("height")));
            }
            JSONArray tags = new JSONArray();
            for (Long t : longs(item.optJSONArray("tags"))) {
                if (store.tags.containsKey(t)) {
                    tags.put(new JSONObject().put("id", t).put("name", store.tags.get(t).optString("name"))
                            .put("url", "http://www.newsapp.example/tag/" + t + ".html"));
                }
            }
            String content = item.optString("content", "<p>" + item.optString("summary") + "</p>");
            d.put("content", content).put("mediaUrl", "").put("openType", item.optInt("openType", 2)).put("activityPage", 0)
                    .put("res", res).put("tags", tags);
        }
        if ("gallery".equals(kind)) {
            JSONArray content = new JSONArray();
            JSONArray photos = item.optJSONArray("photos");
            for (int i = 0; photos != null && i < photos.length(); i++) {
                JSONObject p = photos.getJSONObject(i);
                JSONObject im = Store.image(p.getString("image"));
                content.put(new JSONObject().put("image", p.getString("image")).put("text", p.optString("text"))
                        .put("width", im.getInt("width")).put("height", im.getInt("height")));
            }
            return ok(new JSONObject().put("gallery", d.put("content", content)));
        }
        return ok(new JSONObject().put(name, root));
    }

    private Resp social(Req r, User viewer, String path) throws JSONException {
        switch (path) {
            case "api/social/getSourceSubscribe/v1":
                return ok(new JSONObject().put("sourceList", store.sourceList(viewer.follows, viewer)));
            case "api/social/sourceSubscribe/v1": {
                long id = r.ql("sourceId");
                if (!store.sources.containsKey(id)) {
                    return err(404, "No such source");
                }
                if ("2".equals(r.q("action"))) {
                    viewer.follows.remove(id);
                } else {
                    viewer.follows.add(id);
                }
                return ok();
            }
            case "api/social/sourceSubscribeBatch/v1":
                for (Long id : ids(r.q("sourceIds"))) {
                    if (store.sources.containsKey(id)) {
                        viewer.follows.add(id);
                    }
                }
                return ok();
            case "api/social/getNewsFavorites/v1": {
                List<JSONObject> list = new ArrayList<>();
                for (Long id : viewer.favs) {
                    list.add(store.items.get(id));
                }
                return newsPage(list, r, viewer, null);
            }
            default: {
                long id = r.ql("resId");
                if (!store.items.containsKey(id)) {
                    return err(404, "The content does not exist");
                }
                viewer.favs.remove(id);
                if (!"2".equals(r.q("state"))) {
                    viewer.favs.addFirst(id);
                }
                return ok();
            }
        }
    }

    // ------------------------------------------------------------------ §2 news API

    private Resp newsApi(Req r, User viewer, String path) throws JSONException {
        switch (path) {
            case "api/social/digNews/v1":
                return likeNews(r, viewer);
            case "api/push/getNotifiList/v1": {
                List<JSONObject> list = select(viewer, i -> i.optBoolean("notify") && i.optJSONArray("images") != null);
                return newsPage(list, r, viewer, null);
            }
            case "api/push/getPushSourceAction/v1":
                return ok(new JSONObject().put("sourceList", viewer == null ? new JSONArray() : store.sourceList(viewer.follows, viewer)));
            default:
                return null;
        }
    }

    private Resp likeNews(Req r, User viewer) throws JSONException {
        long id = r.ql("articleId");
        if (!store.items.containsKey(id)) {
            return err(404, "The content does not exist");
        }
        Set<String> likes = store.newsLikes.get(id);
        if (likes == null) {
            store.newsLikes.put(id, likes = new HashSet<>());
        }
        likes.add(key(r, viewer));
        return ok(new JSONObject().put("count", store.items.get(id).optInt("likes") + likes.size()));
    }

    // ------------------------------------------------------------------ §3 comment server

    private Resp comment(Req r, User viewer, String path) throws Exception {
        Comment comment = store.comments.get(r.ql("commentId"));
        Comment reply = store.replies.get(r.ql("replyId"));
        long newsId = r.ql("articleId");
        switch (path) {
            case "article/getCommentList/v1":
                return ok(page(comments(newsId), c -> c.id, r, "commentList", c -> store.commentJson(c, viewer)));
            case "article/getCommentTopList/v1": {
                List<Comment> top = comments(newsId);
                top.removeIf(c -> c.baseDigs + c.digs.size() == 0);
                top.sort((a, b) -> (b.baseDigs + b.digs.size()) - (a.baseDigs + a.digs.size()));
                JSONArray array = new JSONArray();
                for (Comment c : top.subList(0, Math.min(3, top.size()))) {
                    array.put(store.commentJson(c, viewer));
                }
                return ok(new JSONObject().put("commentList", array).put("atLastPage", true));
            }
            case "article/getReplyList/v1": {
                if (comment == null) {
                    return err(404, "The comment does not exist");
                }
                List<Comment> list = new ArrayList<>(comment.replies);
                list.removeIf(c -> c.deleted);
                return ok(page(list, c -> c.id, r, "replyList", c -> store.commentJson(c, viewer)));
            }
            case "article/getCommentDetail/v1":
                return comment == null || comment.deleted ? err(404, "The comment does not exist")
                        : ok(new JSONObject().put("comment", store.commentJson(comment, viewer)));
            case "article/getStat/v1": {
                int count = 0;
                for (Comment c : comments(newsId)) {
                    count += 1 + c.replies.stream().filter(x -> !x.deleted).count();
                }
                return ok(new JSONObject().put("item", new JSONObject().put("commentNum", count)));
            }
            case "social/digNews/v1":
                return likeNews(r, viewer);
            default:
                break;
        }
        if (viewer == null) {
            return signIn();
        }
        switch (path) {
            case "article/submitComment/v1": {
                if (!store.items.containsKey(newsId)) {
                    return err(404, "The content does not exist");
                }
                if (r.text().trim().isEmpty()) {
                    return err(400, "The comment is empty");
                }
                return ok(new JSONObject().put("comment", store.commentJson(store.addComment(newsId, viewer.uid, r.text(), null, 0), viewer)));
            }
            case "article/submitReply/v1": {
                if (comment == null || comment.deleted) {
                    return err(404, "The comment does not exist");
                }
                if (r.text().trim().isEmpty()) {
                    return err(400, "The reply is empty");
                }
                Comment created = store.addComment(comment.newsId, viewer.uid, r.text(), comment, r.ql("targetId"));
                Comment target = store.replies.get(r.ql("targetId"));
                store.notice(created.targetUid, "reply", viewer.uid, target != null ? 2 : 1, target != null ? target : comment, created.id);
                return ok(new JSONObject().put("reply", store.commentJson(created, viewer)));
            }
            case "article/deleteComment/v1":
            case "article/deleteReply/v1": {
                Comment c = path.contains("Reply") ? reply : comment;
                if (c == null) {
                    return err(404, "The comment does not exist");
                }
                if (!viewer.uid.equals(c.uid)) {
                    return err(400, "Only your own comments can be deleted");
                }
                c.deleted = true;
                return ok();
            }
            case "article/digComment/v1":
            case "article/digReply/v1": {
                Comment c = path.contains("Reply") ? reply : comment;
                if (c == null || c.deleted) {
                    return err(404, "The comment does not exist");
                }
                if (c.digs.add(viewer.uid)) {
                    store.notice(c.uid, "dig", viewer.uid, c.commentId == 0 ? 1 : 2, c, 0);
                }
                return ok();
            }
            case "notify/count/v1": {
                int digs = 0, replies = 0;
                for (Notice n : store.notices) {
                    if (n.owner.equals(viewer.uid) && !n.read) {
                        if ("dig".equals(n.kind)) {
                            digs++;
                        } else {
                            replies++;
                        }
                    }
                }
                return ok(new JSONObject().put("digNum", digs).put("reply", replies));
            }
            case "notify/reply/v1":
            case "notify/dig/v1": {
                String kind = path.contains("dig") ? "dig" : "reply";
                List<Notice> list = new ArrayList<>();
                for (Notice n : store.notices) {
                    if (n.owner.equals(viewer.uid) && kind.equals(n.kind)) {
                        list.add(n);
                        n.read = true;
                    }
                }
                return ok(page(list, n -> n.id, r, "notify", n -> noticeJson(n, viewer)));
            }
            default:
                return null;
        }
    }

    private List<Comment> comments(long newsId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments.values()) {
            if (c.newsId == newsId && !c.deleted) {
                list.add(0, c);
            }
        }
        return list;
    }

    private JSONObject noticeJson(Notice n, User viewer) throws JSONException {
        JSONObject json = new JSONObject().put("id", n.id).put("targetType", n.targetType).put("time", n.time);
        if ("reply".equals(n.kind)) {
            json.put("fromReply", store.commentJson(store.replies.get(n.fromReplyId), viewer));
        } else {
            json.put("user", store.userJson(n.fromUid));
        }
        if (n.targetType == 1) {
            json.put("targetComment", store.commentJson(store.comments.get(n.commentId), viewer));
        } else {
            json.put("targetReply", store.commentJson(store.replies.get(n.replyId), viewer));
        }
        JSONObject news = store.items.get(n.newsId);
        if (news != null) {
            json.put("news", store.itemJson(news, viewer, null));
        }
        return json;
    }

    // ------------------------------------------------------------------ §4 auth server

    private Resp auth(Req r, User viewer, String op) throws Exception {
        switch (op) {
            case "deviceLogin": {
                String devid = r.common.optString("devid", r.common.optString("imei", "unknown"));
                User user = store.users.get("d-" + devid);
                boolean isNew = user == null;
                if (isNew) {
                    user = store.newUser("d-" + devid);
                    user.device = true;
                    user.devid = devid;
                    user.name = "Guest " + Math.abs(devid.hashCode() % 10000);
                }
                return userInfo(user, store.newSession(user), isNew);
            }
            case "sendSmsCode": {
                String phone = r.q("mobile").trim();
                if (!phone.matches("\\+?[0-9]{5,15}")) {
                    return err(400, "Please enter a valid phone number");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                store.smsCodes.put(phone, code);
                System.out.println("[SMS] verification code for " + phone + ": " + code);
                return ok();
            }
            case "login": {
                String phone = r.q("mobile").trim();
                String code = store.smsCodes.get(phone);
                if (code == null || !code.equals(r.q("code").trim())) {
                    return err(400, "The verification code is wrong or has expired");
                }
                store.smsCodes.remove(phone);
                User user = null;
                for (User u : store.users.values()) {
                    if (!u.device && phone.equals(u.mobile)) {
                        user = u;
                    }
                }
                boolean isNew = user == null;
                if (isNew) {
                    user = store.newUser("u" + store.newId());
                    user.mobile = phone;
                    user.name = "User " + phone.substring(Math.max(0, phone.length() - 4));
                }
                return userInfo(user, store.newSession(user), isNew);
            }
            case "getUserInfo":
                return viewer == null ? signIn() : userInfo(viewer, r.common.optString("sid"), false);
            case "logout":
                store.sessions.remove(r.common.optString("sid"));
                return ok();
            default:
                break;
        }
        if (viewer == null) {
            return signIn();
        }
        switch (op) {
            case "modifyName": {
                String name = r.q("name").trim();
                if (name.isEmpty() || name.length() > 20) {
                    return err(400, "A nickname has 1 to 20 characters");
                }
                viewer.name = name;
                return ok(new JSONObject().put("name", viewer.name).put("avatar", viewer.avatar));
            }
            case "uploadAvatar": {
                byte[] file = Media.multipartFile(r);
                if (file == null || file.length == 0) {
                    return err(400, "No image received");
                }
                String url = "http://img.example/upload/" + viewer.uid + "-" + store.newId() + ".png";
                store.uploads.put(url.substring("http://img.example".length()), file);
                viewer.avatar = url;
                return ok(new JSONObject().put("path", url).put("name", viewer.name).put("avatar", url));
            }
            case "bindWx": {
                if (r.q("unionid").isEmpty() && r.q("openid").isEmpty()) {
                    return err(400, "WeChat authorisation failed");
                }
                if (viewer.name.isEmpty() || viewer.name.startsWith("Guest ") || viewer.name.startsWith("User ")) {
                    viewer.name = r.q("nickname").isEmpty() ? viewer.name : r.q("nickname");
                }
                if (viewer.avatar.isEmpty()) {
                    viewer.avatar = r.q("avatar");
                }
                store.report("bindWx", new JSONObject(r.query));
                finish(viewer, 1000013);
                return ok(new JSONObject().put("name", viewer.name).put("avatar", viewer.avatar));
            }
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

    private JSONObject mission(long id) throws JSONException {
        JSONArray missions = store.data.optJSONArray("missions");
        for (int i = 0; missions != null && i < missions.length(); i++) {
            if (missions.getJSONObject(i).getLong("id") == id) {
                return missions.getJSONObject(i);
            }
        }
        return null;
    }

    /** Completes a mission for the user when allowed: {taskId, taskName, haveFinished, rewardCoins, rewardPower, success}. */
    private JSONObject finish(User user, long id) throws JSONException {
        JSONObject m = mission(id);
        if (m == null) {
            return null;
        }
        int done = user.done.getOrDefault(id, 0);
        long interval = m.optJSONObject("rules") == null ? 0 : m.getJSONObject("rules").optLong("intervals") * 1000;
        long last = user.lastDone.getOrDefault(id, 0L);
        boolean success = done < m.optInt("maxCount", 1) && System.currentTimeMillis() - last >= interval;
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
        switch (path) {
            case "personalcenter/messagecount/v1": {
                int count = 0;
                JSONArray messages = store.data.optJSONArray("systemMessages");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    if (messages.getJSONObject(i).getLong("id") > r.ql("lastId")) {
                        count++;
                    }
                }
                return ok(new JSONObject().put("messagecount", count));
            }
            case "personalcenter/messagelist/v1": {
                List<JSONObject> list = new ArrayList<>();
                JSONArray messages = store.data.optJSONArray("systemMessages");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    list.add(m.put("pushTime", m.optLong("pushTime", store.startTime - m.optLong("ago", i) * 3600000L)));
                }
                list.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
                return ok(page(list, m -> m.optLong("id"), r, "messagelist", m -> m));
            }
            default:
                break;
        }
        if (viewer == null) {
            return signIn();
        }
        switch (path) {
            case "tasks/getmytasks": {
                JSONArray list = new JSONArray();
                JSONArray missions = store.data.optJSONArray("missions");
                for (int i = 0; missions != null && i < missions.length(); i++) {
                    JSONObject m = missions.getJSONObject(i);
                    long id = m.getLong("id");
                    JSONObject task = new JSONObject().put("id", id).put("name", m.optString("name"))
                            .put("haveFinished", viewer.done.getOrDefault(id, 0) >= m.optInt("maxCount", 1))
                            .put("rewardCoins", m.optInt("rewardCoins")).put("rewardPower", m.optInt("rewardPower"))
                            .put("maxCount", m.optInt("maxCount", 1)).put("startTime", store.startTime - 86400000L)
                            .put("endTime", store.startTime + 365 * 86400000L);
                    if (m.has("rules")) {
                        JSONObject rules = m.getJSONObject("rules");
                        long rest = rules.optLong("intervals") * 1000 - (System.currentTimeMillis() - viewer.lastDone.getOrDefault(id, 0L));
                        task.put("rules", rules).put("restSeconds", Math.max(0, rest / 1000));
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
                long dayStart = System.currentTimeMillis() - System.currentTimeMillis() % 86400000L;
                int today = 0;
                for (JSONObject in : viewer.income) {
                    today += in.optLong("addTime") >= dayStart ? in.optInt("rewardValue") : 0;
                }
                return ok(new JSONObject().put("myIncome", new JSONObject().put("todayCoins", today)
                        .put("availableCash", viewer.coins / 100).put("availableCoins", viewer.coins).put("availablePower", viewer.power)));
            }
            case "tasks/getmyincomedetails":
                return ok(page(viewer.income, in -> in.optLong("id"), r, "myIncomeDetails", in -> in));
            case "personalcenter/bindmaster/v1": {
                User master = null;
                for (User u : store.users.values()) {
                    if (u != viewer && u.token.equalsIgnoreCase(r.q("code").trim())) {
                        master = u;
                    }
                }
                if (master == null) {
                    return err(400, "The invitation code is not valid");
                }
                if (viewer.masterUid != null) {
                    return err(400, "You have already entered an invitation code");
                }
                viewer.masterUid = master.uid;
                JSONObject invite = store.data.optJSONObject("invite");
                int coins = invite == null ? 0 : invite.optInt("rewardCoins");
                String name = invite == null ? "Invitation code" : invite.optString("taskName");
                income(viewer, name, coins);
                return ok(new JSONObject().put("bindresult", new JSONObject().put("taskId", invite == null ? 0 : invite.optLong("taskId"))
                        .put("taskName", name).put("success", true).put("haveFinished", true).put("rewardCoins", coins))
                        .put("master", new JSONObject().put("uid", master.uid).put("name", master.name)
                                .put("mobile", master.mobile).put("token", master.token)));
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ §5, §7-§10 and the rest

    private Resp misc(Req r, User viewer) throws Exception {
        String at = r.host + r.path;
        switch (at) {
            case "push.example/pull": {
                JSONArray items = new JSONArray();
                JSONArray pushes = store.data.optJSONArray("pushes");
                for (int i = 0; pushes != null && i < pushes.length(); i++) {
                    JSONObject p = new JSONObject(pushes.getJSONObject(i).toString());
                    p.put("time", store.startTime - p.optLong("ago", 0) * 60000L);
                    if (p.getLong("time") > r.ql("last")) {
                        items.put(p);
                    }
                }
                return ok(new JSONObject().put("lasttime", System.currentTimeMillis()).put("items", items));
            }
            case "push.example/stat/":
            case "push.example/collect/":
                store.report(r.path.replace("/", ""), new JSONObject(r.query));
                return ok();
            case "feedback.example/api/fb/submit": {
                String content = r.q("cont").length() >= r.q("email").length() ? r.q("cont") : r.q("email");
                if (content.trim().isEmpty()) {
                    return err(400, "The feedback is empty");
                }
                store.report("feedback", new JSONObject(r.query).put("user", key(r, viewer)));
                System.out.println("[FEEDBACK] " + r.query);
                return ok();
            }
            case "sjupdate.example/api/sjupdate/check": {
                JSONObject app = store.data.getJSONObject("app");
                if (app.optInt("versionCode") <= r.ql("versioncode")) {
                    return ok();
                }
                String pkg = r.q("packagename").isEmpty() ? "app" : r.q("packagename");
                return ok(new JSONObject().put("versionCode", app.optInt("versionCode")).put("versionName", app.optString("versionName"))
                        .put("updateType", app.optInt("updateType")).put("updateMode", app.optString("updateMode", "0"))
                        .put("updateContent", app.optString("updateContent"))
                        .put("updateUrl", "http://sjupdate.example/download/" + pkg + "-" + app.optString("versionName") + ".apk"));
            }
            case "newslog.example/api/log/integrate/v1": {
                JSONArray events = new JSONObject(r.text()).getJSONArray("items");
                store.report("log", new JSONObject().put("user", key(r, viewer)).put("count", events.length()).put("items", events));
                return ok();
            }
            case "news.example/api/cfg/getPlaceConfig/v1":
                return ok(new JSONObject().put("places", store.data.optJSONArray("adPlaces")));
            case "news.example/advert/banner":
                return ok(new JSONObject().put("places", new JSONArray()));
            case "tracking.example/api/install/v1":
                store.report("referrer", r.q("referrer"));
                return ok();
            case "api.adnetwork.example/api/ad/request":
                return adResponse(r);
            case "open.k.360kan.com/api/server/video/play": {
                String id = StubServer.decode(r.q("id"));
                String url = "http://media.example/video/" + id + ".mp4";
                for (JSONObject item : store.items.values()) {
                    if (item.optString("videoId").split(",")[0].equals(id)) {
                        url = item.optString("mediaUrl", url);
                    }
                }
                return Resp.json(new JSONObject().put("errno", 0).put("data", new JSONObject().put("cdn_url", url)));
            }
            case "pv.sohu.com/cityjson":
                return Resp.text(200, "text/html; charset=utf-8", "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cid\": \"CN\", \"cname\": \"CHINA\"};");
            case "analytics.example/api2.ashx":
                store.report("analytics", r.body.length);
                return Resp.json(new JSONObject().put("Revision", 1).put("SendNetwork", 0).put("SendPolicy", 1)
                        .put("SendDelay", 0).put("SendInterval", 1).put("CollectSwitch", 1));
            case "stats.example/api2.ashx":
                store.report("stats", r.body.length);
                return Resp.json(new JSONObject());
            default:
                if (r.host.equals("api.adnetwork.example") && r.path.startsWith("/track/")) {
                    store.report("adTrack", new JSONObject(r.query).put("kind", r.path.substring(7)));
                    return Resp.text(200, "text/plain", "");
                }
                return null;
        }
    }

    /** The ad network: native creatives from the store, the ones naming the pid first, n per answer. */
    private Resp adResponse(Req r) throws JSONException {
        JSONArray all = store.data.optJSONArray("ads");
        List<JSONObject> matching = new ArrayList<>();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONArray pids = all.getJSONObject(i).optJSONArray("pids");
            if (pids == null || pids.length() == 0 || pids.toString().contains("\"" + r.q("pid") + "\"")) {
                matching.add(all.getJSONObject(i));
            }
        }
        JSONArray ads = new JSONArray();
        int n = (int) Math.max(1, r.ql("n"));
        for (int i = 0; i < Math.min(n, matching.size()); i++) {
            JSONObject ad = new JSONObject(matching.get((adCursor++) % matching.size()).toString());
            ad.remove("pids");
            String adId = ad.optString("adId");
            String track = "http://api.adnetwork.example/track/";
            ad.put("creativeType", 3).put("contentType", ad.optInt("contentType", 1)).put("actionType", ad.optInt("actionType", 1))
                    .put("clickUrl", ad.optString("clickUrl", "http://www.newsapp.example/promo/" + adId + ".html"))
                    .put("tracks", new JSONArray().put(new JSONObject().put("type", 1)
                            .put("imptrackUrl", track + "imp?ad=" + adId + "&pid=" + r.q("pid"))
                            .put("ctrackUrl", track + "click?ad=" + adId + "&pid=" + r.q("pid"))));
            ads.put(ad);
        }
        JSONArray items = new JSONArray();
        if (ads.length() > 0) {
            items.put(new JSONObject().put("adNetType", 1).put("adnetType", 1).put("ads", ads));
        }
        return Resp.json(new JSONObject().put("code", ads.length() > 0 ? 0 : 1).put("msg", ads.length() > 0 ? "ok" : "no fill")
                .put("rid", "rid-" + reqId++).put("rt", 1).put("pt", 5).put("lt", 5).put("ct", 1800).put("items", items));
    }
}
