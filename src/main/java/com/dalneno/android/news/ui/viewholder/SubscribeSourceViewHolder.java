/*
 * Shows one subscribed news source in a list row and opens that source's news when the row is
 * tapped. The constructor keeps the task mark and binds the views. bindData stores the source and
 * fills in the name and icon. enter later uses that stored source, so bindData must run before a
 * tap is handled.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class SubscribeSourceViewHolder extends BaseViewHolder<NewsApplication> {

    @Bind(R.id.tv_source)
    TextView tvSource;
    @Bind(R.id.iv_source)
    ImageView ivSource;
    @Bind(R.id.shade)
    View shadeView;
    private ATaskMark taskMark;
    private NewsSource source;
    protected NewsApplication newsApplication = (NewsApplication) AMApplication.getInstance();


    public SubscribeSourceViewHolder(View itemView, ATaskMark taskMark) {
        super(itemView);
        this.taskMark = taskMark;
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.rl_subscribe)
    void enter() {
        // Opens the source from the latest bindData call with the task mark given at construction,
        // then reports event 400019 to the application.
        IntentNavigator.openSourceNews(source, taskMark, null);
        app.onEvent(400019);
    }

    @Override
    public void bindData(Object data) {
        source = (NewsSource) data;
        tvSource.setText(source.getName());
        // Placeholder and error both use the default subscribe icon, so an icon URL that is
        // missing or fails to load still shows an image; dontAnimate turns off Glide's fade-in.
        Glide.with(ivSource.getContext()).load(source.getIconUrl()).centerCrop().placeholder(R.drawable.icon_default_subscribe)
                .error(R.drawable.icon_default_subscribe).dontAnimate().into(ivSource);

    }
}
