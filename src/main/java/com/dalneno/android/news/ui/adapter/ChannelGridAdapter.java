/*
 * Supplies channel cells to a grid, each showing a channel name and a new-tag image, all read from
 * the shared `channels` list. `getView` inflates `item_channel` only when no recycled view is
 * given, and caches the child views in a `ChannelViewHolder` stored as the view's tag. Two fields
 * shape what is drawn: `showFirstItem` blanks the cell at position 0, and `hiddenPosition` marks
 * one cell. `setHiddenPosition` makes that cell invisible at once. `removeHiddenChannel` then
 * deletes it from the list, and does nothing until `setHiddenPosition` has set a position.
 * `addChannel` inserts at the front and refreshes.
 */
package com.dalneno.android.news.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.DragGridView;
import com.dalneno.base.android.mob.AMApplication;

import java.util.List;

public class ChannelGridAdapter extends BaseAdapter {

    /**
     * Holds the three child views of one cell, so a recycled view is rebound without looking its
     * children up again.
     */
    class ChannelViewHolder {
        public TextView nameText;
        public ImageView newTagView;
        public ViewGroup containerView;
    }

    private NewsApplication app;
    /**
     * Held by reference from the constructor, so `addChannel` and `removeHiddenChannel` change the
     * caller's list in place.
     */
    public List<NewsChannel> channels;
    private GridView gridView;
    boolean showFirstItem;//是否显示第一项
    /**
     * Set only by `setHiddenPosition`, and put back to -1 only after a channel has actually been
     * removed.
     */
    public int hiddenPosition; // -1表示没有要隐藏的项

    public ChannelGridAdapter(DragGridView gridView, AMApplication app, List<NewsChannel> channels) {
        this.app = (NewsApplication) app;
        this.channels = channels;
        this.gridView = gridView;
        showFirstItem = true;
        hiddenPosition = -1;
    }

    @Override
    public Object getItem(int pos) {
        return getChannel(pos);
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    public NewsChannel getChannel(int pos) {
        // Returns null for a null or empty list; any other out-of-range `pos` throws from
        // `List.get`.
        if (channels == null || channels.size() == 0) return null;
        return channels.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(app).inflate(R.layout.item_channel, null);
            holder = new ChannelViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.newTagView = (ImageView) convertView.findViewById(R.id.iv_channel_new);
            holder.containerView = (ViewGroup) convertView.findViewById(R.id.channel_item_container);

            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        NewsChannel channel = channels.get(pos);
        holder.nameText.setText(channel.getName());

        // Only the value 1 shows the tag; `INVISIBLE` keeps the tag's space, so the name does not
        // shift between cells.
        if (channel.getIsNewTag() == 1) {
            holder.newTagView.setVisibility(View.VISIBLE);
        } else {
            holder.newTagView.setVisibility(View.INVISIBLE);
        }

        // The else branch is needed because a recycled view may still carry `INVISIBLE` from an
        // earlier position 0; the hidden first cell still occupies its grid slot.
        if (!isShowFirstItem() && pos == 0) {
            holder.containerView.setVisibility(View.INVISIBLE);
        } else {
            holder.containerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void addChannel(NewsChannel channel) {
        // Inserting at index 0 shifts every existing position up by one, including the index held
        // in `hiddenPosition`.
        channels.add(0, channel);
        notifyDataSetChanged();
    }

    public List<NewsChannel> getChannels() {
        return channels;
    }

    /**
     * 设置要隐藏的position, 并隐藏对应的子View
     */
    public void setHiddenPosition(int position) {
        hiddenPosition = position;

        // Only the child view is hidden here, with no data refresh, so the cell keeps its slot but
        // shows blank until `removeHiddenChannel` runs.
        gridView.getChildAt(hiddenPosition).setVisibility(View.INVISIBLE);
    }

    /**
     * 移除隐藏位置上的频道并刷新
     */
    public void removeHiddenChannel() {

        if (hiddenPosition != -1) {

            if (channels != null && !channels.isEmpty()) {
                // Removes by index, since the argument is an int; `notifyDataSetChanged` below
                // runs even when the list was empty and nothing was removed.
                channels.remove(hiddenPosition);
                hiddenPosition = -1;
            }

            notifyDataSetChanged();
        }
    }

    public boolean isShowFirstItem() {
        return showFirstItem;
    }

    public void setShowFirstItem(boolean isShow) {
        showFirstItem = isShow;
    }

}
