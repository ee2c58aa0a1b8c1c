package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;
import java.util.HashMap;

/***************************************************
 * 描述：新闻项的附加信息(服务端透传参数、已读标识)
 ***************************************************/
public class BaseNewsItemExtra implements Serializable {

    /**
     * The server's extraParams; the client echoes them back on detail and recommendation requests.
     */
    private HashMap<String, String> extraParams;

    private boolean read;

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
