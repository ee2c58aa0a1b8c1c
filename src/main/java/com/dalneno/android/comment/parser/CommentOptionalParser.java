/*
 * Reads result.comment with optJSONObject, so a missing comment object is passed to
 * CommentJsonParser.parseComment as null instead of throwing. comment stays null when result is
 * absent.
 */
package com.dalneno.android.comment.parser;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class CommentOptionalParser extends ACheckableJsonParser
{
  
  private CommentItem comment;
  
  @Override
  protected void parserContent(JSONObject contentObject) throws Exception
  {
    JSONObject resultObject = contentObject.optJSONObject("result");
    
    if(null == resultObject)return ;
    
    comment = CommentJsonParser.parseComment(resultObject.optJSONObject("comment"));
    
  }

  public CommentItem getComment() {
    return comment;
  }
  
}
