/*
 * Extracts result.item.commentNum as an int. commentNum stays 0 when result or item is missing,
 * and optInt also yields 0 when the key is absent or not numeric.
 */
package com.dalneno.android.comment.parser;

import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * 资源评论数
 */
public class CommentNumParser extends ACheckableJsonParser
{

  private int commentNum;

  @Override
  protected void parserContent(JSONObject contentObject) throws Exception
  {
    JSONObject resultObject = contentObject.optJSONObject("result");

    if (null == resultObject)
      return ;

    JSONObject item = resultObject.optJSONObject("item");
    if(null == item)return;

    commentNum = item.optInt("commentNum");

  }

  public int getCommentNum() {
    return commentNum;
  }

}
