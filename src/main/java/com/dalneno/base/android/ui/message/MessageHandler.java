package com.dalneno.base.android.ui.message;

import android.os.Message;

/**
 * Message消息处理器
 */
public interface MessageHandler {

    /**
     * 消息处理
     */
    void onMessage(Message msg);

}
