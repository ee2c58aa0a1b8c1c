/*
 * Gives three special feed columns fixed integer ids. valueOf(int) scans the constants and throws
 * IllegalArgumentException for any other id, such as 9004.
 */
package com.dalneno.android.news.log.enums;

public enum ColumnIdCode {

    //关注
    SUBSCRIBE(9001),

    //图集
    GALLERY(9002),

    //视频
    VIDEOS(9003);

    private int code;

    ColumnIdCode(int code) {
        this.code = code;
    }

    public static ColumnIdCode valueOf(int code) {
        for (ColumnIdCode e : values()) {
            if (code == e.code) return e;
        }
        throw new IllegalArgumentException("No matching constant for [" + code + "]");
    }

    public int getCode() {
        return this.code;
    }

}
