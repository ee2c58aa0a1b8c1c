/*
 * Reads digNum and the reply key from result into a new CommentNoticeNum's digNum and replyNum.
 * stats stays null without a result, and each missing count reads as 0 through optInt.
 */
package com.dalneno.android.comment.parser;

import com.dalneno.android.comment.bean.CommentNoticeNum;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class CommentStatsParser extends ACheckableJsonParser
{

  private CommentNoticeNum stats;

  @Override
  protected void parserContent(JSONObject contentObject) throws Exception
  {
    JSONObject resultObject = contentObject.optJSONObject("result");

    if (null == resultObject)
      return;

    stats = new CommentNoticeNum();
    stats.setDigNum(resultObject.optInt("digNum"));
    stats.setReplyNum(resultObject.optInt("reply"));

  }

  public CommentNoticeNum getStats() {
    return stats;
  }

}
