/*
 * Adapter base for news lists. getItemViewType turns each item into a view type, createHolder
 * builds the matching holder, and onBindViewHolder fills it with the item. Attach and detach
 * events go to an ExposureTracker as exposure reports. An optional tip row at tipPosition shifts
 * every later position by one in getItemAt, getItemId and getItemCount. The userVisible flag is
 * shared by binding, onVisibilityChanged and setPageVisible. setRecyclerView must be called before
 * visibility changes can reach rows already on screen.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.log.exposure.ExposureTracker;
import com.dalneno.android.news.player.engine.ExoPlayerEngine;
import com.dalneno.android.news.player.engine.ImagePlayerEngine;
import com.dalneno.android.news.player.engine.VideoPlayerEngine;
import com.dalneno.android.news.player.engine.WebPlayerEngine;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.item.GifPlayerItemView;
import com.dalneno.android.news.ui.item.ItemViewHolder;
import com.dalneno.android.news.ui.item.VideoPlayerItemView;
import com.dalneno.android.news.ui.viewholder.AutoSizeBannerHolder;
import com.dalneno.android.news.ui.viewholder.BaseNewsViewHolder;
import com.dalneno.android.news.ui.viewholder.EmptyHolder;
import com.dalneno.android.news.ui.viewholder.GalleryViewHolder;
import com.dalneno.android.news.ui.viewholder.GifStaggeredViewHolder;
import com.dalneno.android.news.ui.viewholder.ImageBannerHolder;
import com.dalneno.android.news.ui.viewholder.LastTipViewHolder;
import com.dalneno.android.news.ui.viewholder.MultiGalleryViewHolder;
import com.dalneno.android.news.ui.viewholder.NewsCarouselViewHolder;
import com.dalneno.android.news.ui.viewholder.RelevanceNewsSimpleViewHolder;
import com.dalneno.android.news.ui.viewholder.SimpleNewsViewHolder;
import com.dalneno.android.news.ui.viewholder.ThumbnailViewHolder;
import com.dalneno.android.news.ui.viewholder.VideoLiveViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle0ViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle1ViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle2ViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle3ViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.fragments.VisibilityListener;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

/**
 * 资讯列表的适配器基类
 */
public abstract class BaseNewsAdapter extends BaseBrowserAdapter implements
        VisibilityListener {

    /**
     * Built once in the constructor with the list type. It receives one attach or detach per
     * holder event, plus visibility changes.
     */
    private ExposureTracker exposureLogger;
    /**
     * Read only by updateChildrenVisibility. While it is null, visibility changes update the flag
     * and the tracker but leave on-screen holders untouched.
     */
    private RecyclerView recyclerView;

    /**
     * Starts true. Every bind applies it through setActive, so holders created after a visibility
     * change still pick up the current state.
     */
    private boolean userVisible = true;

    /**
     * The constructor sets -1, and zero behaves the same: neither inserts a tip row, because every
     * check requires a value above 0.
     */
    protected int tipPosition;//列表底部提示的view位置


    public BaseNewsAdapter(FragmentActivity fragmentActivity, ItemCache help, ATaskMark taskMark) {
        super(fragmentActivity, help, taskMark);

        // getListType runs while the superclass is still being constructed, so a subclass
        // implementation must not read its own instance fields; they are not yet initialised at
        // that point.
        exposureLogger = new ExposureTracker(app, help, taskMark, getListType());
        tipPosition = -1;
    }

    /**
     * Subclasses return a fixed code. It goes to the tracker and to every holder constructor in
     * createHolder.
     */
    public abstract int getListType();

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Changing this shifts counts, ids and item positions, but nothing here notifies the
     * RecyclerView.
     */
    public void setTipPosition(int tipPosition) {
        this.tipPosition = tipPosition;
    }

    @Override
    public Object getItemAt(int position) {
        if (tipPosition > 0 && position == tipPosition) {
            return null;//不允许通过本方法来获取到底部的提示条对象数据
        } else if (tipPosition > 0 && position > tipPosition) {
            return super.getItemAt(position - 1);
        }
        return super.getItemAt(position);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (itemCount > 0 && tipPosition > 0 && tipPosition <= itemCount) {
            itemCount += 1;//在指定位置插入提示条项
        }
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        if (tipPosition > 0 && position == tipPosition) {
            return -1000;//固定id，最后的提示条，id不会改变的
        } else if (tipPosition > 0 && position > tipPosition) {
            return super.getItemId(position - 1);
        }
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            baseViewHolder.setActive(userVisible);

            baseViewHolder.setFilter(holderHelper);
            baseViewHolder.bindData(getItemAt(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItemAt(position);
        if (item == null) {
            if (getItemId(position) == -1000) {
                return 1000;//最后的一个虚拟items
            }
        } else if (item instanceof BaseNewsItem) {
            BaseNewsItem baseNewsItem = (BaseNewsItem) item;
            if (item instanceof AdvertNewsItem) {
                return ((AdvertNewsItem) item).getShowType();
            } else if (item instanceof GifNewsSummary) {
                if (baseNewsItem.getStyle() != 13) {
                    return ((GifNewsSummary) item).getPlayType() == 4 ? 14 : 7;//gif业务类型
                }
                return baseNewsItem.getStyle();
            } else if (item instanceof VideoNewsSummary) {
                int style = 16;
                if (baseNewsItem.getStyle() != 16) {
                    VideoNewsSummary videoNewsSummary = (VideoNewsSummary) baseNewsItem;
                    style = videoNewsSummary.getVideoType() == 6 ?
                            videoNewsSummary.getWebVideoSizeType() : 8;//video业务类型
                }
                return style;
            }
            return baseNewsItem.getStyle();
        }
        return 3;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        reportItemExposure(true, holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        reportItemExposure(false, holder);
    }

    private void reportItemExposure(boolean isAttached, RecyclerView.ViewHolder holder) {
        // Finds the bound news item: the current item for BaseNewsViewHolder, or the data for
        // ItemViewHolder when it is a BaseNewsItem. Holders without one, such as the tip row,
        // report nothing. Attach sends the news id and the id, while detach sends only the id.
        BaseNewsItem item = null;
        if (holder instanceof BaseNewsViewHolder) {
            item = ((BaseNewsViewHolder) holder).getCurrentItem();
        } else if (holder instanceof ItemViewHolder) {
            Object data = ((ItemViewHolder) holder).getData();
            if (data != null && data instanceof BaseNewsItem) {
                item = (BaseNewsItem) data;
            }
        }

        if (item == null) {
            return;
        }

        if (isAttached) {
            exposureLogger.attachItem(item.getNewsId(), item.getId());
        } else {
            exposureLogger.detachItem(item.getId());
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        userVisible = isVisible;
        exposureLogger.onVisibilityChanged(isVisible);
        updateChildrenVisibility(isVisible);
    }

    /**
     * Walks only the children currently laid out. Holders that are off screen or cached get the
     * state through setActive on their next bind.
     */
    private void updateChildrenVisibility(boolean userVisible) {
        if (null == recyclerView) {
            return;
        }

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (null == holder || !(holder instanceof BaseViewHolder)) {
                continue;
            }
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            if (userVisible) {
                baseViewHolder.activate();
            } else {
                baseViewHolder.deactivate();
            }

            // On becoming visible, each on-screen news row is reported as attached again. Hiding
            // sends no detach per row; the tracker relies on onVisibilityChanged instead.
            if (userVisible) {
                reportItemExposure(true, baseViewHolder);
            }
        }
    }

    // 按 view type 创建对应的 ViewHolder
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every case assigns holder. Types not listed, such as an unknown web size type, fall to
        // the default simple-news layout.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Inflated without a root, so the XML root layout params are lost. Several cases
                // below set full-width wrap-content params explicitly for that reason.
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_new, null, false);
                // The tip row in case 1000 carries the same tag.
                emptyView.setTag("view_tag_no_decoration");
                holder = new EmptyHolder(emptyView);
                break;
            case 20:
                View relevanceSimpleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relevance_simple_news, null, false);
                relevanceSimpleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new RelevanceNewsSimpleViewHolder(relevanceSimpleView, taskMark, getListType());
                break;
            case 3:
                View simpleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_news, null, false);
                holder = new SimpleNewsViewHolder(simpleView, taskMark, getListType());
                break;
            case 4:
            case 5:
            case 12:
                View thumbNailVideoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail_image_video, null, false);
                // Types 4, 5 and 12 share one layout, so the type is passed on for the holder to
                // tell them apart.
                holder = new ThumbnailViewHolder(thumbNailVideoView, viewType, taskMark, getListType());
                break;
            case 16:
                View videoLiveView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_video_live, null, false);
                holder = new VideoLiveViewHolder(videoLiveView, taskMark, getListType());
                break;
            case 9://图组
                View galleryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, null, false);
                galleryView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new GalleryViewHolder(galleryView, taskMark, getListType());
                break;
            case 10://多图图组
                View multiGalleryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_multi, null, false);
                holder = new MultiGalleryViewHolder(multiGalleryView, taskMark, getListType());
                break;
            case 6://大图
                View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, null, false);
                holder = new ImageBannerHolder(bannerView, taskMark, getListType());
                break;
            case 11://大图
                View autoSizeBannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image_auto_size, null, false);
                holder = new AutoSizeBannerHolder(autoSizeBannerView, taskMark, getListType());
                break;
            case 17://轮播合集
                View carouselView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide, null, false);
                holder = new NewsCarouselViewHolder(carouselView, taskMark, getListType());
                break;
            case 7:
                View gifViewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_gif, null, false);
                // The generic player_layout placeholder is swapped for the GIF player layout
                // before the item view wraps it.
                ViewGroupUtils.replaceChildById((ViewGroup) gifViewItem, R.id.player_layout, R.layout.view_player_gif);
                gifViewItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                GifPlayerItemView gifPlayerItemView = new GifPlayerItemView(parent.getContext(), gifViewItem, taskMark, getListType());
                // Type 7 GIFs are driven by the image engine. Play type 4 GIFs use case 14
                // instead.
                gifPlayerItemView.setPlayerEngine(new ImagePlayerEngine(gifPlayerItemView, app.getPlayerModule()));
                holder = new ItemViewHolder(gifPlayerItemView);
                break;
            case 8:
                ViewGroup videoViewItem = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_video, null, false);
                ViewGroupUtils.replaceChildById(videoViewItem, R.id.player_layout, R.layout.view_player_video);
                videoViewItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                VideoPlayerItemView videoPlayerItemView = new VideoPlayerItemView(parent.getContext(), videoViewItem, taskMark, getListType());
                // The video engine also receives the container view and the argument 1.
                videoPlayerItemView.setPlayerEngine(new ExoPlayerEngine(videoPlayerItemView, app.getPlayerModule(), videoViewItem, 1));
                holder = new ItemViewHolder(videoPlayerItemView);
                break;
            case 15:
            // All web video size types share one layout and engine, and the type is not passed to
            // the holder. Keeping them as distinct view types still keeps their RecyclerView
            // recycling pools separate.
            case 1501:
            case 1502:
            case 1503:
            case 1504:
                View webVideoItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_video, null, false);
                ViewGroupUtils.replaceChildById((ViewGroup) webVideoItem, R.id.player_layout, R.layout.view_player_web);
                webVideoItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                VideoPlayerItemView webVideoPlayerItemView = new VideoPlayerItemView(parent.getContext(),
                        webVideoItem, taskMark, getListType());
                WebPlayerEngine webPlayerEngine = new WebPlayerEngine(webVideoPlayerItemView, app.getPlayerModule());
                webVideoPlayerItemView.setPlayerEngine(webPlayerEngine);
                holder = new ItemViewHolder(webVideoPlayerItemView);
                break;
            case 14:
                View exoGifViewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_gif, null, false);
                // Same GIF shell as case 7, but with the video-backed GIF layout and a
                // VideoPlayerEngine.
                ViewGroupUtils.replaceChildById((ViewGroup) exoGifViewItem, R.id.player_layout, R.layout.view_player_gif_video);
                exoGifViewItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                GifPlayerItemView exoGifPlayerItemView = new GifPlayerItemView(parent.getContext(), exoGifViewItem, taskMark, getListType());
                VideoPlayerEngine exoVideoPlayerEngine = new VideoPlayerEngine(exoGifPlayerItemView, app.getPlayerModule());
                exoGifPlayerItemView.setPlayerEngine(exoVideoPlayerEngine);
                holder = new ItemViewHolder(exoGifPlayerItemView);
                break;
            case 13://瀑布流
                View gifStaggeredView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif_staggered, null, false);
                holder = new GifStaggeredViewHolder(gifStaggeredView, taskMark, getListType());
                break;
            case 1000:
                // Unlike the other cases, this one inflates against parent without attaching, so
                // the tip view gets layout params generated by the RecyclerView.
                View lastTipView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_tip, parent, false);
                lastTipView.setTag("view_tag_no_decoration");
                holder = new LastTipViewHolder(lastTipView, getListType());
                break;
            case 100000:
                // The advert types come from AdvertNewsItem show types, and each is built by its
                // own static factory.
                holder = AdvertStyle0ViewHolder.createViewHolder(parent.getContext(), taskMark);
                break;
            case 100001:
                holder = AdvertStyle1ViewHolder.inflate2(parent.getContext());
                break;
            case 100002:
                holder = AdvertStyle2ViewHolder.inflate3(parent.getContext());
                break;
            case 100003:
                holder = AdvertStyle3ViewHolder.inflate4(parent.getContext());
                break;
            default:
                View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_news, null, false);
                holder = new SimpleNewsViewHolder(defaultView, taskMark, getListType());
                break;
        }
        return holder;
    }

    /**
     * Updates the flag and the tracker only. Unlike onVisibilityChanged, it neither switches
     * on-screen holders nor reports them again.
     */
    public void setPageVisible(boolean isPageVisible) {
        this.userVisible = isPageVisible;
        exposureLogger.setVisible(isPageVisible);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
