/*
 * Pairs a news item extra with an expiry time on top of the inherited index; nothing here compares
 * that time with a clock.
 */
package com.dalneno.android.contentsdk.bean;

public class ExpiringExtraBean extends IndexedBean {

    private long expireTime;
    private BaseNewsItemExtra extra;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public BaseNewsItemExtra getExtra() {
        return extra;
    }

    public void setExtra(BaseNewsItemExtra extra) {
        this.extra = extra;
    }

}
