/*
 * Comment-list adapter on top of BaseBrowserAdapter that picks the row view class from the view
 * style it was given. It can also cap the row count in preview mode. Every row is created with the
 * adapter's taskMark and style, and viewType is not used.
 */
package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.item.ItemViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 评论列表的展示适配器
 *
 */
public class CommentAdapter extends BaseBrowserAdapter {
    // Member Variables
    private int previewMode;
    // 子视图的展示样式
    public int viewStyle = -1;

    public CommentAdapter(Context context, ItemCache cache, ATaskMark taskMark, int mode, int viewStyle) {
        super(context, cache, taskMark);
        previewMode = mode;
        this.viewStyle = viewStyle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCommentView newsItemView;
        // 按展示样式区分相应的子视图
        if (viewStyle == 8) {
            newsItemView = new CommentRegionItemView(parent.getContext(), taskMark, viewStyle);
        } else {
            newsItemView = new CommentItemView(parent.getContext(), taskMark, viewStyle);
        }
        return new ItemViewHolder(newsItemView);
    }

    @Override
    public int getItemCount() {
        int size = super.getItemCount();
        // Example: with previewMode 0, 12 cached items report 5 rows and 3 items report 3; in any
        // other mode the full count is returned.
        if (previewMode == 0 && size > 5) {
            // 预览模式下列表只显示限定的数量（5条）
            return 5;
        }
        return size;
    }
}
