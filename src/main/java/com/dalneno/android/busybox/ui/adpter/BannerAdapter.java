/*
 * Renders each ad of an AdList as a banner image sized to the screen width, for use by an
 * AdapterView. getView loads the item's screenshot into the image with Glide and registers that
 * image with the item's native ad.
 */
package com.dalneno.android.busybox.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalneno.android.busybox.R;
import com.dalneno.android.busybox.bean.AdItem;
import com.dalneno.android.busybox.model.AdList;
import com.dalneno.android.busybox.util.ImageSizeHelper;

public class BannerAdapter extends BaseAdapter {


    private Context context;
    private AdList dataSource;


    public BannerAdapter(Context context, AdList dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        return dataSource.getSize();
    }

    public AdItem getProductItem(int position) {
        return dataSource.getAd(position);
    }

    @Override
    public Object getItem(int position) {
        return getProductItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView, so banner rows are never
        // reused.
        View view = View.inflate(context, R.layout.item_head, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = ImageSizeHelper.getScreenWidth();
        // Height is width × 313 / 600 in integer math. For example, 1080 × 313 = 338040, which
        // divided by 600 gives 563.
        params.height = params.width * 313 / 600;
        loadBanner(imageView, dataSource.getAd(position));
        return view;
    }
    
    private void loadBanner(ImageView iv, AdItem event) {
        Glide.with(context)
                .load(event.getScreenshotSrc())
                .into(iv);
        // Hands the image view to the native ad, which ties that view to this ad.
        event.getNativeAd().prepare(iv);
    }

}
