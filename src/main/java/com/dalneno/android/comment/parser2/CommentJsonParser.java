/*
 * Turns comment-service JSON objects into CommentItem, ReplyItem and AuthUser beans, and builds a
 * hash key from a task mark plus a comment id. parseComment walks the object's replyList through
 * parseReply. It moves each parsed reply into a list the caller supplies and keeps only the reply
 * ids on the comment, so comments and replies travel as two separate collections. Missing fields
 * fall back to the opt defaults: 0 for numbers and an empty string for text. Flags count as true
 * only when the value is exactly 1.
 */
package com.dalneno.android.comment.parser2;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.CommentPraiseInfo;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentJsonParser {

    /**
     * 解析评论，其回复被丢弃
     */
    public static CommentItem parseComment(JSONObject jsonObject) throws JSONException {
        // A throwaway list is passed here, so the parsed replies are dropped and only their ids
        // stay on the returned comment.
        return CommentJsonParser.parseComment(jsonObject, new ArrayList<ReplyItem>());
    }

    /**
     * 解析评论，其回复被加入externalReplies，评论中只保留回复的id
     */
    public static CommentItem parseComment(JSONObject jsonObject, List<ReplyItem> externalReplies) throws JSONException {
        CommentItem commentItem = new CommentItem();
        // 普通字段
        commentItem.setCommentId(jsonObject.optLong("id"));
        commentItem.setObjectId(jsonObject.optLong("newsId"));
        // 赞的信息
        CommentPraiseInfo praiseInfo = new CommentPraiseInfo();
        praiseInfo.setPraiseCount(jsonObject.optInt("digNum", 0));
        // Only the integer 1 counts as praised; a missing key, 0 or any other number gives false.
        praiseInfo.setHasBeanPraised(jsonObject.optInt("dig", 0) == 1);
        commentItem.setPraiseInfo(praiseInfo);

        commentItem.setTime(jsonObject.optLong("time"));
        commentItem.setContent(jsonObject.optString("content"));
        commentItem.setReplyCount(jsonObject.optInt("replyNum"));
        // 处理评论的标记删除
        commentItem.setHasBeanDeleted(jsonObject.optInt("deleteMark", 0) == 1);

        commentItem.setUser(parseUser(jsonObject.optJSONObject("user")));

        // 获取其回复信息
        JSONArray replies = jsonObject.optJSONArray("replyList");
        ArrayList<Long> replyIds = new ArrayList<Long>();

        if (null != replies) {
            int len = replies.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws JSONException when an entry is not an object, which aborts
                // the whole comment, so parseReply never receives null from this loop.
                ReplyItem replyItem = CommentJsonParser.parseReply(replies.getJSONObject(i));
                replyItem.setId(replyItem.getReplyId());
                replyIds.add(replyItem.getId());

                // Replies are appended in array order to whatever the caller's list already holds,
                // with no check for duplicates.
                externalReplies.add(replyItem);
            }
        }
        // This is set even when replyList is absent, so the comment always carries a list of ids,
        // which may be empty.
        commentItem.setReplyList(replyIds);

        return commentItem;
    }

    /**
     * 解析获取评论回复
     */
    public static ReplyItem parseReply(JSONObject jsonObject) throws JSONException {
        // Null input gives null rather than an empty reply.
        if (null == jsonObject) {
            return null;
        }

        ReplyItem replyItem = new ReplyItem();
        // 普通字段
        replyItem.setReplyId(jsonObject.optLong("id"));
        // 赞的信息
        CommentPraiseInfo praiseInfo = new CommentPraiseInfo();
        praiseInfo.setPraiseCount(jsonObject.optInt("digNum", 0));
        praiseInfo.setHasBeanPraised(jsonObject.optInt("dig", 0) == 1);
        replyItem.setPraiseInfo(praiseInfo);

        replyItem.setTime(jsonObject.optLong("time"));
        replyItem.setContent(jsonObject.optString("content"));
        replyItem.setUser(parseUser(jsonObject.optJSONObject("user")));
        replyItem.setTargetUser(parseUser(jsonObject.optJSONObject("targetUser")));
        replyItem.setCommentId(jsonObject.optLong("commentId"));
        replyItem.setObjectId(jsonObject.optLong("newsId"));
        // 处理回复的标记删除
        replyItem.setHasBeanDeleted(jsonObject.optInt("deleteMark", 0) == 1);

        return replyItem;
    }

    private static AuthUser parseUser(JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return null;
        }

        AuthUser user = new AuthUser();
        user.setUserId(jsonObject.optString("uid"));
        user.setName(jsonObject.optString("name"));
        user.setHeadImg(jsonObject.optString("avatar"));

        return user;
    }

    /**
     * 根据 任务标识+评论id 计算hash值
     */
    public static long hashTaskKey(ATaskMark taskMark, long commentId) {
        // Joins the task's uniqueString with the decimal id and takes String.hashCode, so the key
        // is an int widened to long and depends only on the joined text; for example, mark "a"
        // with id 12 and mark "a1" with id 2 both hash "a12".
        return (taskMark.uniqueString() + String.valueOf(commentId)).hashCode();
    }
}
