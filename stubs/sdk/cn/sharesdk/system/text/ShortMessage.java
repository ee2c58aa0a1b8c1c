// Stand-in for ShareSDK's ShortMessage platform (ShareSDK is served only from Mob's own repository).
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }
}
