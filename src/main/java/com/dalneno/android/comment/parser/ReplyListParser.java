/*
 * Converts each entry of result.replyList into a ReplyItem, in array order, and appends it to a
 * list created in the constructor. The getter therefore never returns null. A missing result
 * leaves the list empty, and reusing an instance adds to earlier results.
 */
package com.dalneno.android.comment.parser;

import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyListParser extends ACheckableJsonParser
{
  
  private List<ReplyItem> replies;

  public ReplyListParser() {
      replies = new ArrayList<>();
  }

  public List<ReplyItem> getReplies() {
    return replies;
  }

  @Override
  protected void parserContent(JSONObject contentObject) throws Exception
  {
    JSONObject resultObject = contentObject.optJSONObject("result");
    if(null == resultObject)return;


    JSONArray array = resultObject.optJSONArray("replyList");
    int n = array.length();
    for (int i = 0; i < n; i++) {
      // optJSONObject yields null for an entry that is not an object, and that null is passed on
      // to parseReply.
      ReplyItem reply = CommentJsonParser.parseReply(array.optJSONObject(i));
      replies.add(reply);
    }


  }
}
