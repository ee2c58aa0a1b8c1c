/*
 * Turns result.notify into PraiseNoticeItem objects that carry an id, a target type, an optional
 * user and time, the targeted comment or reply, and the news string. notices stays null until a
 * response with a result is parsed. parseUser builds an AuthUser from uid, name and avatar.
 */
package com.dalneno.android.comment.parser;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseNoticeListParser extends ACheckableJsonParser
{

  List<PraiseNoticeItem> notices;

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

      PraiseNoticeItem item = new PraiseNoticeItem();

      JSONObject obj = array.getJSONObject(i);

      item.setId(obj.getLong("id"));

      item.setTargetType(obj.getInt("targetType"));
      // user and time are set only when present, so items without them keep whatever
      // PraiseNoticeItem holds by default.
      if(obj.has("user"))
      item.setPraiseUser(parseUser(obj.getJSONObject("user")));

      if(obj.has("time")) {
          item.setTime(obj.getLong("time"));
      }

      // Unlike reply notices, both type 1 and type 2 require their target object and throw
      // JSONException without it; other types set no target.
      if (item.getTargetType() == 1)
      {
        item.setTargetComment(CommentJsonParser.parseComment(obj.getJSONObject("targetComment")));
      }
      else if (item.getTargetType() == 2) {
          item.setTargetReply(CommentJsonParser.parseReply(obj.getJSONObject("targetReply")));
      }

      item.setExtObject(obj.optString("news"));

      notices.add(item);
    }
  }
  
  private AuthUser parseUser(JSONObject obj) throws JSONException{
    
    // uid is required and throws when absent; name and avatar fall back through optString.
    String userId = obj.getString("uid");
    String userName = obj.optString("name");
    String headImg = obj.optString("avatar");
    
    AuthUser user = new AuthUser();
    user.setUserId(userId);
    user.setName(userName);
    user.setHeadImg(headImg);
    
    return user;
  }

  public List<PraiseNoticeItem> getNotices() {
    return notices;
  }
}
