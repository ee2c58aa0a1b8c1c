/*
 * Shows one related-news entry as a title row and forwards taps to the app's item-click handling.
 * The constructor binds the views and keeps the task mark and list position. bindData keeps the
 * summary and fills the title. gotoDetail later passes that same summary, mark and position on, so
 * bindData has to run before a tap is handled.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.summary.RelevanceNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.TextSuffixAddImageView;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class RelevanceNewsSimpleViewHolder extends BaseViewHolder<NewsApplication> {

    @Bind(R.id.tv_relevance_title)
    TextSuffixAddImageView tvTitle;
    @Bind(R.id.ly_relevance_news_container)
    LinearLayout lyRelevanceSimpleNews;
    public int position = -1;
    protected ATaskMark mark;
    private RelevanceNewsSummary summary;

    public RelevanceNewsSimpleViewHolder(View view, ATaskMark mark, int position) {
        super(view);
        ButterKnife.bind(this, view);
        this.mark = mark;
        this.position = position;
    }

    @Override
    public void bindData(Object data) {
        summary = (RelevanceNewsSummary) data;
        // A null or empty title hides the row rather than leaving a blank line. A title that is
        // present is drawn with the relevance type as a prefix and then recolored by the news
        // controller.
        if (TextUtils.isEmpty(summary.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setRelevanceText(summary.getRelevanceType(), summary.getTitle());
            application.getNewsController().applyTitleColor(summary, tvTitle);
        }
    }

    @OnClick(R.id.ly_relevance_news_container)
    void gotoDetail() {
        // When isFilterPassed returns false the tap is dropped and nothing is opened.
        if (!isFilterPassed()) {
            return;
        }
        application.getUiUtil().onItemClick(summary, mark, position);
    }
}
