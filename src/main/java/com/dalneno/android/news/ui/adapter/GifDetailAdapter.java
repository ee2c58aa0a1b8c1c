/*
 * Pages through GIF summaries, one view per page, and recycles page views itself. instantiateItem
 * takes a view from the recycledViews pool, or inflates a new one with its GifItemHolder stored as
 * the tag, then binds it to the position and adds it to the container. destroyItem does the
 * reverse and returns the view to the pool. The page object handed to the pager is the view
 * itself, hence the identity check in isViewFromObject.
 */
package com.dalneno.android.news.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.RatioLayout;

import java.util.LinkedList;
import java.util.List;

public class GifDetailAdapter extends PagerAdapter {
    private List<GifNewsSummary> summaries;
    private LinkedList<View> recycledViews;
    private LayoutInflater inflater;
    private Activity activity;

    public GifDetailAdapter(Activity activity, List<GifNewsSummary> summaries) {
        this.activity = activity;
        this.summaries = summaries;
        this.inflater = LayoutInflater.from(activity);
        this.recycledViews = new LinkedList<>();
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        GifItemHolder holder;
        // The pool is first in, first out: views are appended on destroy and taken from the front
        // here.
        if (recycledViews.size() == 0) {
            view = inflater.inflate(R.layout.item_gif_detail, null, false);
            holder = new GifItemHolder(view);
            view.setTag(holder);
        } else {
            view = recycledViews.removeFirst();
            holder = (GifItemHolder) view.getTag();
        }
        holder.bindPosition(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        GifItemHolder holder = (GifItemHolder) view.getTag();
        // Cancels the holder's Glide load before pooling, so a GIF still loading for the old page
        // cannot appear once the view is reused.
        Glide.clear(holder.imageView);
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private class GifItemHolder {
        private RatioLayout ratioLayout;
        private ImageView imageView;
        private GifNewsSummary summary;

        public GifItemHolder(View root) {
            ratioLayout = (RatioLayout) root.findViewById(R.id.radiolayout);
            imageView = (ImageView) root.findViewById(R.id.iv_gif_detail);
        }

        public void bindPosition(int position) {
            summary = summaries.get(position);
            // Requires at least one entry in the image list, and only the first entry's size is
            // used. Example: 400 by 300 gives a ratio of about 1.33 for the RatioLayout.
            BaseNewsItem.ImageInfo imageInfo = summary.getImageList().get(0);
            float picRatio = (float) imageInfo.getImgWidth() / imageInfo.getImgHeight();
            ratioLayout.setPicRatio(picRatio);
            imageView.setImageResource(R.drawable.default_image);
            // The default image shows until the GIF arrives. SOURCE caching keeps the original
            // download on disk, and dontAnimate skips Glide's transition.
            Glide.with(activity).load(summary.getPlayUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()

                    .into(imageView);
        }
    }
}
