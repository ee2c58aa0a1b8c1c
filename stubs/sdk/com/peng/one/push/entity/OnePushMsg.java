// Stand-in for OnePush's message entity (OnePush is not served by any registry). Members under
// the obfuscated names the project calls: a() the notification id, b() the message payload.
package com.peng.one.push.entity;

import java.io.Serializable;

public class OnePushMsg implements Serializable {

    private final int notifyId;
    private final String msg;

    public OnePushMsg(int notifyId, String msg) {
        this.notifyId = notifyId;
        this.msg = msg;
    }

    /** The notification id. */
    public int a() {
        return notifyId;
    }

    /** The message payload. */
    public String b() {
        return msg;
    }

    @Override
    public String toString() {
        return "OnePushMsg{notifyId=" + notifyId + ", msg=" + msg + "}";
    }
}
