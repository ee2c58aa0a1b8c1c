/*
 * Turns result.notify into CommentReplyNoticeItem objects, each holding its id, target type, the
 * reply it came from and the news string. notices stays null until a response with a result is
 * parsed. A missing notify array, or a missing id, targetType or fromReply field, throws
 * JSONException.
 */
package com.dalneno.android.comment.parser;

import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentReplyNoticeListParser extends ACheckableJsonParser
{

  List<CommentReplyNoticeItem> notices;

  @Override
  protected void parserContent(JSONObject contentObject) throws Exception
  {
    JSONObject resultObject = contentObject.optJSONObject("result");

    if (null == resultObject)
      return;

    JSONArray array;

    array = resultObject.getJSONArray("notify");
    int n = array.length();

    notices = new ArrayList<>();

    for (int i = 0; i < n; i++)
    {
      CommentReplyNoticeItem item = new CommentReplyNoticeItem();

      JSONObject obj = array.getJSONObject(i);

      item.setId(obj.getLong("id"));

      item.setTargetType(obj.getInt("targetType"));
      item.setReplyItem(CommentJsonParser.parseReply(obj.getJSONObject("fromReply")));

      // Type 1 needs a targetComment object and throws without one, type 2 reads targetReply
      // optionally, and any other type leaves both targets unset.
      if (item.getTargetType() == 1)
        item.setTargetComment(CommentJsonParser.parseComment(obj.getJSONObject("targetComment")));
      else if(item.getTargetType() == 2)
        item.setTargetReply(CommentJsonParser.parseReply(obj.optJSONObject("targetReply")));

      item.setExtObject(obj.optString("news"));

      notices.add(item);

    }
  }

  public List<CommentReplyNoticeItem> getNotices() {
    return notices;
  }
}
