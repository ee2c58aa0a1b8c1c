/*
 * Auto-plays the playable list item with the largest on-screen area once vertical scrolling
 * pauses. Each vertical scroll cancels and reposts one delayed message on a main-thread handler,
 * so a check runs only 200 ms after the last scroll event. The check measures the visible
 * children, picks the biggest playable one and sends it an auto-load message. lastPlayedId is kept
 * between checks so the same item is not started twice in a row.
 */
package com.dalneno.android.news.ui.listener;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.item.ItemViewHolder;
import com.dalneno.android.news.ui.item.PlayerItemView;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.lang.ref.WeakReference;

public class AutoPlayInRecyclerView extends RecyclerView.OnScrollListener {

    /**
     * Starts at -1 and is set only after the auto-load message is delivered. playItem compares the
     * winner's news id with it, so pausing again over the same item does nothing.
     */
    private long lastPlayedId = -1;//上一次播放的id

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message holds only a WeakReference, so a pending check does not keep a detached
            // list alive. If the list was collected, the check is dropped.
            WeakReference<RecyclerView> ref = (WeakReference<RecyclerView>) msg.obj;
            RecyclerView rv = ref.get();
            if (null != rv) {
                autoPlayMostVisible(rv);
            }
        }
    };

    /**
     * Debounces scrolling: a fling that fires a callback every 16 ms keeps replacing the pending
     * message, so the check runs once, 200 ms after the last callback.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // only handle scrolled up and down event
        if (dy == 0) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0xc;
        msg.obj = new WeakReference<>(recyclerView);
        handler.removeMessages(0xc);
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * 自动播放混合列表中，出现面积最大的
     */
    private void autoPlayMostVisible(RecyclerView rv) {
        // 如果是wifi，并且是自动播放
        NewsApplication app = (NewsApplication) AMApplication.getInstance();
        // Auto-play needs all four conditions: not in text-or-image mode, no full-screen player, a
        // network connection, and that connection being Wi-Fi.
        if (app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
            return;
        }
        if (app.getNewsController().getPlayerManager().isFullScreen()) {
            return;
        }
        if(!NetworkUtils.isConnected()){
            return;
        }
        if(NetworkUtils.isConnected() && !NetworkUtils.isWifi()){
            return;
        }
        // 开始计算最大的间距
        int topBarHeight = ScreenUtils.dp2px(app, 0);
        int bottomBar = ScreenUtils.dp2px(app, 70);
        // 获取recycler view的可视范围
        Rect rvVisibleBound = new Rect();
        rv.getGlobalVisibleRect(rvVisibleBound);
        // 减去头部和尾部的高度
        rvVisibleBound.top += topBarHeight;
        rvVisibleBound.bottom -= bottomBar;

        int maxVisibleArea = 0; // 最大的可见面积
        View vFind = null; // 最大的可见面积的view
        // 检查所有子view
        int childCount = rv.getChildCount();
        long findedNewsId = 0;
        // Only a strictly larger overlap with the list bounds, after the bottom 70 dp are removed,
        // replaces the current winner, so on a tie the earlier child is kept. setIntersect returns
        // false for children outside those bounds, and they are skipped.
        for (int i = 0; i < childCount; ++i) {
            // 如果不是player item 跳过
            View child = rv.getChildAt(i);
            if (!isAutoPlayable(rv, child)) {
                continue;
            }
            // 以是,判断它的可见面积
            Rect childVisibleBound = new Rect();
            child.getGlobalVisibleRect(childVisibleBound);
            // 取交集
            Rect intersectRect = new Rect();
            if (intersectRect.setIntersect(childVisibleBound, rvVisibleBound)) {
                int visibleArea = visibleArea(intersectRect);
                if (visibleArea > maxVisibleArea) {
                    maxVisibleArea = visibleArea;
                    vFind = child;
                    RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(child);
                    // The news id stored under tag_news_id is taken along with the winning view so
                    // that playItem can compare it with lastPlayedId.
                    findedNewsId = (long) viewHolder.itemView.getTag(R.id.tag_news_id);
                }
            }
        }
        // 开始播放机制
        RecyclerView.ViewHolder vh = null;
        if (null != vFind) {
            vh = rv.getChildViewHolder(vFind);
        }
        playItem(vh, findedNewsId);
    }

    /**
     * 计算面积
     */
    private int visibleArea(Rect visibleBound) {
        // Width times height of the overlap, e.g. 1080 by 600 px gives 648000. abs keeps the
        // result non-negative whatever the edge order.
        return Math.abs(visibleBound.bottom - (visibleBound.top)) * Math.abs(visibleBound.right
                - visibleBound.left);
    }


    /**
     * 是否可以被播放
     */
    private boolean isAutoPlayable(RecyclerView rv, View child) {
        RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(child);
        return viewHolder instanceof ItemViewHolder
                && viewHolder.itemView instanceof PlayerItemView
                && ((PlayerItemView) viewHolder.itemView).isAutoPlay();
    }

    private void playItem(RecyclerView.ViewHolder viewHolder, long findedNewsId) {
        if (null == viewHolder) {
            return;
        }
        // 如果播放的是同一条数据不做处理
        if (lastPlayedId == findedNewsId) {
            return;
        }
        // lastPlayedId changes only when a CommonInfoView actually receives the auto-load message.
        // A winner of another view type is retried on the next check.
        if (viewHolder.itemView instanceof CommonInfoView) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_player_action_auto_load;
            ((CommonInfoView) viewHolder.itemView).onMessage(msg);
            lastPlayedId = findedNewsId;
        }
    }
}
