/*
 * Base for list items that host a player. The given layout view is added as the only child.
 * Attaching to the window calls onShow and detaching calls onLoad, which dismisses and releases
 * any open dislike-report popup. Helpers mark an item read and recolor its title, open item
 * details, and show the popup. Subclasses decide auto-play by overriding isAutoPlay.
 */
package com.dalneno.android.news.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.ui.dialog.DislikeReportPopup;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 播放器列表项
 */
public abstract class PlayerItemView extends AItemView {

    protected DislikeReportPopup dialog;

    public PlayerItemView(Context context, View view) {
        super(context);
        // The passed layout is added as a child here, so a subclass can find its child views right
        // after this constructor returns.
        addView(view);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        if(dialog != null){
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching runs the same cleanup as onLoad, so an open popup does not outlive the item.
        onLoad();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onShow();
    }

    protected void bindReadState(TextView title, ATaskMark taskMark, BaseNewsItem summary) {
        // Read state is kept per task mark, so the item's extra info must hold an entry for this
        // mark; the title color is then reapplied from that state.
        summary.getExtraInfo().get(taskMark).setRead(true);
        app.getNewsController().applyTitleColor(summary, title);
    }

    protected void showItemDetail(BaseNewsItem item, ATaskMark taskMark, int position) {
        app.getUiUtil().onItemClick(item, taskMark, position);
    }

    protected void showDialog(BaseNewsItem summary, int adapterPos, View view, int newsPos) {
        // Any open popup is dismissed and released first, so at most one popup exists per item.
        if(dialog != null){
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
        dialog = new DislikeReportPopup(getContext(), summary, adapterPos, view, newsPos);
        dialog.show();
    }

    /**
     * 是否自动加载播放
     */
    public boolean isAutoPlay() {
        // Default is no auto-play; subclasses return true to opt in.
        return false;
    }
}
