/*
 * Fills an advert list item with a native ad only when ad data is already cached. Binding,
 * recycling and an update message all run the same lookup: the item's ad source id gives an
 * AdSource, its advert id gives a fetch task mark, and that mark gives cached AdData. When data is
 * found, its id, native ad and show type are copied onto the item. Once the item holds a native
 * ad, later lookups return at once. The view is an empty layout that renders no ad content itself.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.loader.AdKeyUtils;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class AdvertStyle0ViewHolder extends BaseViewHolder<NewsApplication> {

    private AdvertNewsItem advertItem;
    private ATaskMark taskMark;

    public AdvertStyle0ViewHolder(View view, ATaskMark taskMark) {
        super(view);
        this.taskMark = taskMark;
    }

    /**
     * Inflates item_empty_new with no parent and tags the root with a marker string before
     * wrapping it.
     */
    public static AdvertStyle0ViewHolder createViewHolder(Context context, ATaskMark taskMark) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_empty_new, null, false);
        view.setTag("view_tag_no_decoration");
        return new AdvertStyle0ViewHolder(view, taskMark);
    }

    @Override
    public void bindData(Object object) {
        // Throws ClassCastException unless the bound object is an AdvertNewsItem; a null object is
        // stored as null and makes fillAdData return.
        advertItem = (AdvertNewsItem) object;

        fillAdData();
    }

    @Override
    public void onMessage(Message msg) {
        // Only the update-advert message triggers a lookup; every other message is ignored.
        if (msg.what == R.id.msg_update_advert) {
            fillAdData();
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();

        // Recycling retries the lookup, so an item that found no cached data at bind time can
        // still be filled later.
        fillAdData();
    }

    /**
     * Each step returns quietly when its result is missing: no item, an item already holding a
     * native ad, no cached source, or no cached data for the mark.
     */
    private void fillAdData() {
        if (advertItem == null) {
            return;
        }

        if (advertItem.getNativeAd() != null) {
            // 已有广告数据
            return;
        }

        AdModule adModule = app.getAdModule();
        AdSource adSource = adModule.getAdSourceCache().getItem(advertItem.getAdvertSourceId());
        if (adSource == null) {
            return;
        }

        // This local mark shadows the field of the same name; the cache key comes from the
        // source's advert id, not from the mark given to the constructor.
        FetchAdDataTaskMark taskMark = adModule.getTaskMarkPool().getFetchAdDataMark(adSource.getAdvertId());

        AdData adData = app.getAdModule().getAdDataCache().getAdDataByMark(taskMark);
        if (adData == null) {
            return;
        }

        advertItem.setId(adData.getId());
        advertItem.setNativeAd(adData.getNativeAd());
        // Runs after setNativeAd and uses adData directly, so the show type always matches the ad
        // just stored.
        advertItem.setShowType(resolveShowType(advertItem.getForceShowTypeStrategy(), adData));
    }

    /**
     * 解析广告样式
     *
     * @param forceStrategy 强制策略
     * @param adData        广告数据
     * @return 样式值
     */
    private int resolveShowType(int forceStrategy, AdData adData) {
        // For example, strategy 2 replaces adData's show type with the quality code computed from
        // the native ad; any other value, such as 0, keeps adData's own show type.
        int showType = adData.getShowType();
        // 策略 2 时按广告内容计算样式
        if (forceStrategy == 2) {
            showType = AdKeyUtils.getAdQualityCode(adData.getNativeAd());
        }

        return showType;
    }
}
