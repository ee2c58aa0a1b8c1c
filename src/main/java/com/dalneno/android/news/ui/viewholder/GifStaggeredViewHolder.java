/*
 * Shows one GIF news item in a staggered list and plays it only while its fragment is visible.
 * bindData sizes the image view from the first image's aspect ratio, then either shows a
 * placeholder or starts a Glide GIF load. onResourceReady keeps the decoded GifDrawable, and
 * onMessage starts or stops it as visibility messages arrive. The visible flag links the two, so a
 * GIF that finishes loading while hidden shows only its first frame.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * gif Staggered
 */
public class GifStaggeredViewHolder extends BaseViewHolder<NewsApplication>
        implements RequestListener<String, GifDrawable> {

    private static final String TAG = "GifStaggeredViewHolder";

    public int position = -1;

    @Bind(R.id.iv_gif)
    ImageView gif;
    @Bind(R.id.rl_news_container)
    FrameLayout newsContainer;

    private GifNewsSummary summary;
    private ATaskMark taskMark;

    private GifDrawable gifDrawable;

    private AtomicBoolean visible = new AtomicBoolean(false);

    public GifStaggeredViewHolder(View itemView, ATaskMark taskMark, int position) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.taskMark = taskMark;
        this.position = position;
    }

    @Override
    public void bindData(Object data) {
        summary = (GifNewsSummary) data;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gif.getLayoutParams();
        if (!summary.getImageList().isEmpty()) {
            // The height scales the image to half the screen width less 1dp. A 400-wide, 300-high
            // image gives a ratio of 0.75. On a 1080px screen with 1dp as 3px, that is 0.75 * (540
            // - 3) + 0.5 = 403.25, cast to 403; the +0.5f makes the cast round to the nearest
            // pixel.
            float ratio = (float) summary.getImageList().get(0).getImgHeight()
                    / summary.getImageList().get(0).getImgWidth();
            layoutParams.height = (int) (ratio * ((ScreenUtils.getScreenWidth(app)) / 2 - ScreenUtils.dp2px(app, 1.0F))
                    + 0.5f);
        }
        // 加载图片
        if (!summary.getImageList().isEmpty() && app != null) {
            // On the placeholder path no GIF request is made, so gifDrawable stays null and
            // visibility messages are ignored for this item.
            if (isAutoPlayGif()) {
                showPlaceholder();
            } else {
                loadGif();
            }
        } else {
            gif.setImageResource(R.drawable.default_image);
        }
    }


    private boolean isAutoPlayGif() {
        return app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern();
    }

    private void loadGif() {
        // SOURCE disk caching keeps the downloaded GIF data, and passing this as the listener
        // routes success and failure to onResourceReady and onException.
        Glide.with(app).load(summary.getPlayUrl()).asGif()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(this).dontAnimate().into(gif);
    }


    @Override
    public void onMessage(Message message) {
        // Until a GIF has loaded there is nothing to start or stop, and the visible flag is left
        // unchanged too.
        if (gifDrawable == null) {
            return;
        }
        switch (message.what) {
            case R.id.msg_news_fragment_visible:
                // compareAndSet turns repeated visible or invisible messages into no-ops, so start
                // and stop run only on a real change of state.
                if (visible.compareAndSet(false, true)) {
                    gif.setImageDrawable(gifDrawable);
                    gifDrawable.start();
                }
                break;

            case R.id.msg_news_fragment_invisible:
                if (visible.compareAndSet(true, false)) {
                    gifDrawable.stop();
                    gif.setImageBitmap(gifDrawable.getFirstFrame());
                }
                break;
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        gifDrawable = null;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Clearing the drawable on prepare and release keeps a rebound holder from starting the
        // previous item's GIF when a visibility message arrives.
        gifDrawable = null;
    }


    private void showPlaceholder() {
        // The default image goes in the background while a transparent image fills the foreground,
        // so the background shows through.
        gif.setBackgroundResource(R.drawable.default_image);
        gif.setImageResource(R.drawable.default_image_transparent);
    }


    @OnClick(R.id.rl_news_container)
    public void gotoDetail() {
        // Only the "gif" action opens a detail screen, and only when isFilterPassed returns true;
        // any other action does nothing.
        if (isFilterPassed()) {
            String action = summary.getAction();
            switch (action) {
                case "gif":
                    IntentNavigator.openGifDetailOfItem(summary, taskMark);
                    break;
            }
        }
    }

    @Override
    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
        // Returning false lets Glide apply the error drawable after the failure event is recorded.
        app.recordStatEvent(600002);
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning true tells Glide the listener sets the image itself. The view then shows the
        // animated drawable only when visible, and otherwise a still first frame.
        gifDrawable = resource;
        gif.setScaleType(ImageView.ScaleType.FIT_XY);
        if (visible.get()) {
            gif.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } else {
            gif.setImageBitmap(gifDrawable.getFirstFrame());

        }
        return true;
    }
}
