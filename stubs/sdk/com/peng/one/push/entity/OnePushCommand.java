// Stand-in for OnePush's command-result entity (OnePush is not served by any registry). Members
// under the obfuscated names the project calls: a() the command type, b() the result code.
package com.peng.one.push.entity;

import java.io.Serializable;

public class OnePushCommand implements Serializable {

    public static final int TYPE_REGISTER = 2021;
    public static final int RESULT_OK = 200;
    public static final int RESULT_ERROR = 400;

    private final int type;
    private final int resultCode;
    private final String token;

    public OnePushCommand(int type, int resultCode, String token) {
        this.type = type;
        this.resultCode = resultCode;
        this.token = token;
    }

    /** The command type, e.g. TYPE_REGISTER. */
    public int a() {
        return type;
    }

    /** The result code, RESULT_OK or RESULT_ERROR. */
    public int b() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }
}
