/*
 * Flattens result.commentList into two lists: the parsed comments and all replies nested under
 * them, in array order. Both lists are created in the constructor, so getCommentsAndReplies never
 * returns null. A missing result leaves the lists empty, and parsing twice with one instance
 * appends to them.
 */
package com.dalneno.android.comment.parser;

import android.util.Pair;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListParser extends ACheckableJsonParser
{

    private Pair<List<CommentItem>, List<ReplyItem>> commentsAndReplies;

    public CommentListParser() {
        List<CommentItem> comments = new ArrayList<>();
        List<ReplyItem> replies = new ArrayList<>();
        commentsAndReplies = new Pair<>(comments, replies);
    }

    public Pair<List<CommentItem>, List<ReplyItem>> getCommentsAndReplies() {
        return commentsAndReplies;
    }

    @Override
    protected void parserContent(JSONObject contentObject) throws Exception
    {
        JSONObject resultObject = contentObject.optJSONObject("result");
        if (null == resultObject)
            return;

        JSONArray array = resultObject.optJSONArray("commentList");
        int n = array.length();
        // One scratch list is reused for every comment. Clearing it before each parseComment call
        // means only that comment's replies get appended: comments that leave 2 and 1 replies give
        // 2 comments and 3 replies.
        List<ReplyItem> tmpReplies = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            tmpReplies.clear();
            CommentItem comment = CommentJsonParser.parseComment(array.optJSONObject(i), tmpReplies);
            commentsAndReplies.first.add(comment);
            commentsAndReplies.second.addAll(tmpReplies);
        }

    }
}
