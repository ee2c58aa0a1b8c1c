/*
 * Hot video page: it uses the shared hot video list task mark for both task marks, and its ad
 * loader is a HotVideoLoader built with the fixed value 106.
 */
package com.dalneno.android.news.ui.fragment;

import com.dalneno.android.browser.loader.PageLoader;
import com.dalneno.android.news.ui.task.HotVideoLoader;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class HotVideoNewsFragment extends VideoNewsFragment {

    @Override
    protected PageLoader createAdAdapter(ATaskMark refreshTaskMark, ItemCache adLoader) {
        return createVideoAdapter(refreshTaskMark, adLoader);
    }

    @Override
    protected ATaskMark createTaskMark() {
        return createPageTaskMark();
    }

    @Override
    protected APageTaskMark createPageTaskMark() {
        // createTaskMark returns this same pooled mark.
        return app.getContentModule().getNewsTaskMarkPool().obtainFetchHotVideoNewsListTaskMark();
    }

    protected HotVideoLoader createVideoAdapter(ATaskMark refreshTaskMark, ItemCache adLoader) {
        return new HotVideoLoader(app, adLoader, refreshTaskMark, 106L);
    }
}
