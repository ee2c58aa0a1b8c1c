/*
 * Routes a parsed action bean to the matching IntentNavigator screen by its index. The index
 * implies the bean's concrete type: 5 and 8 read a TitledBean, 1 to 4 and 6 an ExpiringExtraBean,
 * and 100 to 104 a PositionedExtraBean. A bean of any other type throws ClassCastException. A null
 * bean or an unknown index does nothing.
 */
package com.dalneno.android.news.util;

import com.dalneno.android.contentsdk.bean.ExpiringExtraBean;
import com.dalneno.android.contentsdk.bean.IndexedBean;
import com.dalneno.android.contentsdk.bean.PositionedExtraBean;
import com.dalneno.android.contentsdk.bean.TitledBean;
import com.dalneno.android.news.ui.util.IntentNavigator;

import java.util.Map;

/**
 * Opens the target of an action (ItemParser.parseAction) for activities and mission guides. The
 * action codes match the push actions handled in PushMessageReceiver.
 */
public class DensityUtil {

    public static void openItem(IndexedBean info, int business) {
        // Behaves exactly like openIndexInfo.
        openIndexInfo(info, business);
    }

    public static void openIndexInfo(IndexedBean info, int business) {
        if (info == null) return;
        int action = info.getIndex();
        switch (action) {
            case 5:
                // The bean's title is the value handed to the web screen here and to openUrl
                // below.
                IntentNavigator.openWebPage("", ((TitledBean) info).getTitle(), false, business);
                break;
            case 8:
                IntentNavigator.openUrl(((TitledBean) info).getTitle());
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                ExpiringExtraBean ref = (ExpiringExtraBean) info;
                // The id handed to every screen below is read from getExpireTime.
                long id = ref.getExpireTime();
                // Without an extra, the screens get a null map.
                Map<String, String> map = ref.getExtra() != null ? ref.getExtra().getExtraParams() : null;
                if (action == 1) {
                    IntentNavigator.openArticleWithMap(id, map, business);
                } else if (action == 2) {
                    IntentNavigator.openPicturesWithMap(id, map, business);
                } else if (action == 3) {
                    IntentNavigator.openVideoWithMap(id, map, business);
                } else if (action == 4) {
                    IntentNavigator.openTopicWithMap(id, map, business);
                } else {
                    IntentNavigator.openGifWithMap(id, map, business);
                }
                break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                PositionedExtraBean topic = (PositionedExtraBean) info;
                // All five indexes open the same channel screen; getTimestamp is passed as both
                // the first and the third argument.
                IntentNavigator.openChannelNamed(topic.getTimestamp(), "from_main_activities_item", topic.getTimestamp(), topic.getLabel(), business, topic.getPosition());
                break;
            default:
                break;
        }
    }
}
