/*
 * Shows a list of news channels as checkable topic rows and keeps the channels the user has
 * ticked. setTopics swaps in the list that getItemCount and bindTopic read. selectedTopics
 * outlives such swaps and is handed out live by getSelectedTopics. A click on a bound row toggles
 * its channel in selectedTopics, updates the row's check mark and then tells the optional
 * OnTopicClickListener.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.NewsImageView;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.transform.RoundedCornersTransformation;

import java.util.ArrayList;

public class FirstPickTopicAdapter extends RecyclerView.Adapter {

    public interface OnTopicClickListener {
        void onTopicClick(View view, int position);
    }

    private NewsApplication application;

    private ArrayList<NewsChannel> topics;
    /**
     * Membership uses ArrayList.contains and remove, so it relies on NewsChannel's equals. A
     * channel is added only when contains returns false, so it appears here at most once.
     */
    private ArrayList<NewsChannel> selectedTopics;

    OnTopicClickListener topicClickListener;

    public FirstPickTopicAdapter(AMApplication application) {
        this.application = (NewsApplication) application;

        this.topics = new ArrayList<>();
        this.selectedTopics = new ArrayList<>();
    }

    public void setTopicClickListener(OnTopicClickListener topicClickListener) {
        this.topicClickListener = topicClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list reach the
     * adapter.
     */
    public void setTopics(ArrayList<NewsChannel> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so the caller sees later clicks and could also change the
     * selection directly.
     */
    public ArrayList<NewsChannel> getSelectedTopics() {
        return this.selectedTopics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createTopicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindTopic((TopicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.topics.size();
    }

    /**
     * CREATE TOPIC VIEW HOLDER
     */
    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.application).inflate(R.layout.first_pick_topic_item, null);
        return new TopicViewHolder(view);
    }

    /**
     * BIND TOPIC
     */
    public void bindTopic(final TopicViewHolder holder, final int position) {
        // The check state is set from selectedTopics on every bind, because a recycled holder
        // still shows the previous row's state.
        final NewsChannel channel = this.topics.get(position);
        holder.mTopicName.setText(channel.getName());
        holder.mTopicChecked.setChecked(selectedTopics.contains(channel));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked case: a channel not yet selected is added and checked, and 600012 is
                // passed to application.onEvent. A second click removes it and unchecks it without
                // that call.
                if (selectedTopics.contains(channel)) {
                    selectedTopics.remove(channel);
                    holder.mTopicChecked.setChecked(false);
                } else {
                    application.onEvent(600012);
                    selectedTopics.add(channel);
                    holder.mTopicChecked.setChecked(true);
                }
                if (topicClickListener != null) {
                    // The position reported is the one captured when this row was bound.
                    topicClickListener.onTopicClick(view, position);
                }
            }
        });
        holder.mTopicIcon.loadImage(channel.getIconUrl());
    }

    /**
     * Topic View Holder
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.topic_checked)
        CheckedTextView mTopicChecked;

        @Bind(R.id.topic_name)
        TextView mTopicName;

        @Bind(R.id.icon)
        NewsImageView mTopicIcon;

        public TopicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Rounded corners, with arguments 24 and 0, are applied after the center crop. The
            // default resource is set once per holder rather than on every bind.
            mTopicIcon.setDefaultResource(R.drawable.default_round_image);
            mTopicIcon.setTransformations(new CenterCrop(view.getContext()),

                    new RoundedCornersTransformation(view.getContext(), 24, 0));
        }
    }
}
