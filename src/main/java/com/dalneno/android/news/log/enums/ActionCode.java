/*
 * Maps each logged user action to the integer code written into log events, and resolves a code
 * back to its constant by scanning values().
 */
package com.dalneno.android.news.log.enums;

public enum ActionCode {

    NEWS_LIKE(100),

    NEWS_SHARE(101),

    NEWS_FAV(102),

    NEWS_CANCEL_FAV(123),

    NEWS_COMMENT(103),

    NEWS_DISLIKE(104),

    //频道点击
    COLUMN_CLICK(105),

    //频道添加
    COLUMN_ADD(106),

    //频道删除
    COLUMN_REMOVE(107),

    //频道排序变更
    COLUMN_SORT(108),

    //关注媒体主页媒体
    MEDIA_SUB(109),

    //取消关注媒体主页
    MEDIA_SUB_CANCEL(110),

    //开始播放
    PLAY(116),

    //播放暂停
    PLAY_PAUSE(117),

    //暂停恢复
    PALY_RESUME(118),

    //自动播放
    AUTO_PLAY(120),

    SHOW(200);

    private int code;

    ActionCode(int code) {
        this.code = code;
    }

    /**
     * This overload matches on the numeric code, not the name. An unknown code such as 999 throws
     * IllegalArgumentException instead of returning null.
     */
    public static ActionCode valueOf(int code) {
        for (ActionCode e : values()) {
            if (code == e.code) return e;
        }
        throw new IllegalArgumentException("No matching constant for [" + code + "]");
    }

    public int getCode() {
        return this.code;
    }
}
