package com.dalneno.ad.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.utils.PandaImageHelper;
import com.dalneno.ad.utils.UrlImage;

/**
 * Full-screen native creative: the first screenshot filling the screen above the row of icon,
 * title, description and call to action. The impression is reported by the loader.
 */
public class JsonInterstitialRenderer extends AdRenderer {

    public JsonInterstitialRenderer(Context context, AdResponseBaseBean data, int renderTimeout) {
        super(context, data, renderTimeout);
    }

    @Override
    public View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFF000000);
        if (data.getScreenshots() != null && !data.getScreenshots().isEmpty()
                && !TextUtils.isEmpty(data.getScreenshots().get(0).getSrc())) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            PandaImageHelper.load(image, new UrlImage(data.getScreenshots().get(0).getSrc()), 0);
        }
        layout.addView(JsonBannerRenderer.createRow(context, data));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick(data.getClickUrl());
            }
        });
        return layout;
    }
}
