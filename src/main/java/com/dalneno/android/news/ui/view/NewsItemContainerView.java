/*
 * Keeps two optional children of a news item container in step with the bound item: a
 * SubscribeView held at child index 0 and an ExtChannelView held at the last index. bindData
 * stores the item, context and task mark. Each update method then reuses an existing child of the
 * right type in its slot, creates and adds one if it is missing, or removes it when the item no
 * longer needs it. Children between the two slots are left untouched.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class NewsItemContainerView extends CommonInfoView<NewsApplication> {
    private BaseNewsItem newsItem;
    private Context context;
    private SubscribeView subscribeView;
    private ExtChannelView extChannelView;
    private ATaskMark taskMark;

    public NewsItemContainerView(Context context) {
        super(context);
    }

    public NewsItemContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsItemContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only stores references. updateSubscribeView and updateExtChannelView dereference newsItem, so call
     * this first with a non-null item.
     */
    public void bindData(Context context, BaseNewsItem newsItem, ATaskMark taskMark){
        this.newsItem = newsItem;
        this.context = context;
        this.taskMark = taskMark;
    }

    public void updateSubscribeView() {

        if (newsItem.isShowSubscribeView()) {
            // Only index 0 is checked, so a SubscribeView at any other index is not found, and a
            // new one is inserted ahead of all children.
            if (getChildAt(0) instanceof SubscribeView) {
                subscribeView = (SubscribeView) getChildAt(0);
            } else {
                subscribeView = new SubscribeView(context);

                addView(subscribeView, 0);
            }
            subscribeView.bindNewsItem(context, newsItem, taskMark);
        } else {
            if (getChildAt(0) instanceof SubscribeView) {
                removeViewAt(0);
            }
        }
    }

    public void updateExtChannelView() {

        // With no children, position becomes -1 and getChildAt returns null, so the instanceof
        // checks fail and nothing is reused or removed.
        int position = getChildCount();

        if (newsItem.getExtChannel() != null) {
            --position;

            if (getChildAt(position) instanceof ExtChannelView) {

                extChannelView = (ExtChannelView) getChildAt(position);
            } else {

                // Appending makes the new view the last child, which is where the next call looks
                // for it. It is built from app rather than from the bound context.
                extChannelView = new ExtChannelView(app);

                addView(extChannelView);

            }

            extChannelView.bindItem(newsItem, taskMark);

        } else {

            --position;

            if (getChildAt(position) instanceof ExtChannelView) {
                removeViewAt(position);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
    }
}
