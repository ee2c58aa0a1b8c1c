// Stand-in for the WeChat media message that ShareSDK's WeChat handler passes on (ShareSDK is
// served only from Mob's own repository).
package cn.sharesdk.wechat.utils;

import java.io.Serializable;

public class WXMediaMessage implements Serializable {

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The payload of a message. */
    public interface IMediaObject extends Serializable {
    }
}
