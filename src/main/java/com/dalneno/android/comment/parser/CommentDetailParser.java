/*
 * Reads result.comment from a checked JSON response into one CommentItem via CommentJsonParser.
 * comment stays null when result is absent, and a missing comment object makes getJSONObject throw
 * JSONException.
 */
package com.dalneno.android.comment.parser;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class CommentDetailParser extends ACheckableJsonParser
{
  
  private CommentItem comment;
  
  @Override
  protected void parserContent(JSONObject contentObject) throws Exception
  {
    JSONObject resultObject = contentObject.optJSONObject("result");
    
    if(null == resultObject)
      return ;
    
    comment = CommentJsonParser.parseComment(resultObject.getJSONObject("comment"));
    
  }

  public CommentItem getComment() {
    return comment;
  }
}
