/*
 * Shows one row per ad in an AdList for a RecyclerView. onCreateViewHolder inflates the row layout
 * into a ProductListViewHolder. onBindViewHolder passes the ad at that position to the holder's
 * bind method. bind fills in the title, description and file size, loads the icon with Glide, and
 * registers the download view with the ad's native ad. getItemCount follows the size of the list,
 * so the rows track the same AdList the adapter was given.
 */
package com.dalneno.android.busybox.ui.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalneno.android.busybox.R;
import com.dalneno.android.busybox.bean.AdItem;
import com.dalneno.android.busybox.model.AdList;

public class ProductListAdapter extends RecyclerView.Adapter {

    private AdList dataSource;

    public ProductListAdapter(AdList dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * viewType is ignored, and every row uses the same product layout.
     */
    public ProductListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_product_recommend, null);
        return new ProductListViewHolder(itemView);
    }

    public void bindItem(ProductListViewHolder holder, int position) {
        holder.bind(dataSource.getAd(position));
    }

    @Override
    public int getItemCount() {
        return dataSource.getSize();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces ProductListViewHolder instances.
        bindItem((ProductListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public static class ProductListViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView descriptionView;
        private TextView sizeView;
        private TextView downloadView;
        private ImageView iconView;
        /**
         * The item view's context is kept for the Glide call in bind.
         */
        private Context context;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            findViews();
        }

        private void findViews() {
            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            sizeView = (TextView) itemView.findViewById(R.id.size);
            downloadView = (TextView) itemView.findViewById(R.id.download);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
        }

        public void bind(AdItem item) {
            titleView.setText(item.getTitle());
            descriptionView.setText(item.getDesc());
            sizeView.setText(item.getFileSize());
            Glide.with(context)
                    .load(item.getIconSrc())
                    .into(iconView);
            // The download view, not the whole row, is the view handed to the native ad.
            item.getNativeAd()
                    .prepare(downloadView);
        }
    }
}
