/*
 * Registers one tutorial mark with the report framework and answers mark callbacks by opening the
 * matching tutorial.
 */
package com.dalneno.android.news.support;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.ReportManager;

public class ChannelMarkHandler extends ReportManager<NewsApplication> {

    public ChannelMarkHandler(NewsApplication app) {
        super(app);
    }

    @Override
    protected void initMarks() {
        addMark("tu_tab_home_add_channel_mark");
    }

    @Override
    protected boolean handleMark(String chanel) {
        // Four mark names open a tutorial named by the mark itself. Every mark, known or not, is
        // reported as handled, because both paths return true.
        switch (chanel) {
            case "tu_tab_home_add_channel_mark":
            case "tu_tab_home_new_channel_mark":
            case "tu_tab_detail_share_channel_mark":
            case "tu_tab_video_new_channel_mark":
                IntentNavigator.openTutorial(chanel);
                return true;
            default:
                break;
        }
        return true;
    }

}
