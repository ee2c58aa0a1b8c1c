/*
 * In-memory store of comment totals, per-id reply counters and unsent draft texts for comments,
 * replies and notices, kept in plain HashMaps with no synchronization. clear resets both totals to
 * zero and empties all four maps.
 */
package com.dalneno.android.comment.cache;

import java.util.HashMap;
import java.util.Map;

public class RawCache {

  /**
   * 评论数缓存
   */
  private int totalCount = 0;
  /**
   * 评论页数缓存
   */
  private int pageCount = 0;

  /**
   * {主题id=回复总数}
   */
  private Map<Long, Integer> counters = new HashMap<>();

  /**
   * {评论id=未发送出去的文字}
   */
  private Map<Long, String> commentTexts = new HashMap<>();

  /**
   * {主题id=未发送出去的回复文字}
   */
  private Map<Long, String> replyTexts = new HashMap<>();

  /**
   * {提醒id=未发送出去的回复文字}
   */
  private Map<Long, String> noticeTexts = new HashMap<>();

  public RawCache() {
  }

  public void clear() throws Exception {

    totalCount = 0;
    pageCount = 0;

    counters.clear();
    commentTexts.clear();
    replyTexts.clear();
    noticeTexts.clear();
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setTotalCount(int num) {
    totalCount = num;
  }

  public int getPageCount() {
    return pageCount;
  }

  public void setPageCount(int c) {
    pageCount = c;
  }

  public String getCommentText(long c){
    return commentTexts.get(c);
  }

  public String getReplyText(long c){
    return replyTexts.get(c);
  }

  public String getNoticeText(long i){
    return noticeTexts.get(i);
  }

  public void putNoticeText(long i,String t){
    noticeTexts.put(i, t);
  }

  public void removeNoticeText(long i){
    noticeTexts.remove(i);
  }

  public void putCommentText(long c,String txt){
    commentTexts.put(c, txt);
  }

  public void removeCommentText(long c){
    commentTexts.remove(c);
  }


  public void putReplyText(long c,String txt){
    replyTexts.put(c, txt);
  }

  public void removeReplyText(long c){
    replyTexts.remove(c);
  }

  /**
   * Negative values are clamped to 0: setCounter(7, -3) stores 0, and setCounter(7, 4) stores 4.
   */
  public void setCounter(long c,Integer v){
    v = v < 0 ? 0 : v;
    counters.put(c,v);
  }

  /**
   * An id with no entry reads as 0, the same as a stored zero; use hasCounter to tell the two
   * apart.
   */
  public int getCounter(long c) {
    if (counters.containsKey(c))
      return counters.get(c);

    return 0;
  }

  /**
   * A missing id starts at 1; otherwise the stored value grows by one, so 4 becomes 5.
   */
  public void incrementCounter(long c) {

    if (counters.containsKey(c)) {
      int v = counters.get(c);
      v++;
      counters.put(c, v);
    } else {
      counters.put(c, 1);
    }
  }

  /**
   * Never goes below 0: 3 becomes 2 and 0 stays 0. A missing id gets an explicit 0 entry, so
   * hasCounter returns true afterwards.
   */
  public void decrementCounter(long c) {

    if (counters.containsKey(c)) {

      int v = counters.get(c);
      v = v > 0 ? v - 1 : 0;
      counters.put(c, v);

    } else {
      counters.put(c, 0);
    }
  }

  public boolean hasCounter(long c) {
    return counters.containsKey(c);
  }

}
