/*
 * Reads result.reply into one ReplyItem through CommentJsonParser.parseReply. reply stays null
 * without a result, and a missing reply object is passed on as null rather than throwing.
 */
package com.dalneno.android.comment.parser;

import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class ReplyDetailParser extends ACheckableJsonParser
{
  private ReplyItem reply;

  @Override
  protected void parserContent(JSONObject contentObject) throws Exception
  {

    JSONObject resultObject = contentObject.optJSONObject("result");

    if (null == resultObject)
      return ;

    reply = CommentJsonParser.parseReply(resultObject.optJSONObject("reply"));

  }

  public ReplyItem getReply() {
    return reply;
  }

}
