/*
 * Paged task mark for the news list of one topic. The topic id is fixed at construction, read back
 * through getTopicId and printed by toString.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * 专题详情新闻列表
 */
public class FetchTopicDetailTaskMark extends APageTaskMark {

    private long topicId;

    public FetchTopicDetailTaskMark(long topicId) {
        super();
        this.topicId = topicId;
    }

    public long getTopicId() {
        return topicId;
    }

    @Override
    public String toString() {
        return "FetchTopicDetailTaskMark{" +
                "topicId=" + topicId +
                '}';
    }
}
