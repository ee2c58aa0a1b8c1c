/*
 * Sends plain text through the ShareSDK short-message platform. Only the text field of the share
 * parameters is filled, and each call fetches the platform again and attaches the listener stored
 * at construction before sharing.
 */
package com.dalneno.android.news.util.share.sms;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

public class SmsShare {

    private PlatformActionListener listener;

    public SmsShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(String content) {
        Platform platform = ShareSDK.getPlatform(ShortMessage.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);

        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
