/*
 * Shows a carousel row: an auto-flipping cover flow of up to four news images, with a dot
 * indicator and a title line for the selected page. The constructor binds the views and sizes the
 * flow. bindData wraps the item's news list in CarouselAdapter, hands it to the flow through
 * CoverFlowAdapter and links the indicator, whose page changes come back to onPageSelected to
 * redraw the title. onPrepare and onRecycle start and stop flipping, and image clicks go to the
 * app's UI helper with this holder's list position.
 */
package com.dalneno.android.news.ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.a_2;
import cn.iwgang.simplifyspan.b.d;

import com.dalneno.android.busybox.ui.view.viewflow.CirclePageIndicator;
import com.dalneno.android.busybox.ui.view.viewflow.CoverFlow;
import com.dalneno.android.busybox.ui.view.viewflow.CoverFlowAdapter;
import com.dalneno.android.busybox.util.ImageSizeHelper;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsCarouselItem;
import com.dalneno.android.contentsdk.bean.summary.CarouselNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

import java.util.List;

public class NewsCarouselViewHolder extends BaseViewHolder<NewsApplication>  implements ViewPager.OnPageChangeListener{

    @Bind(R.id.view_flow)
    CoverFlow coverFlow;

    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    @Bind(R.id.title)
    TextView titleTxt;
    /**
     * List position of this row, set by the constructor; the image click handler in
     * CarouselAdapter forwards it to onItemClick.
     */
    public int position = -1;
    /**
     * Set by bindData; onPageSelected reads its news list, so page events must not arrive before
     * the first bind.
     */
    NewsCarouselItem carouselItem;
    protected ATaskMark taskMark;
    public NewsCarouselViewHolder(View view, ATaskMark taskMark, int position) {
        super(view);
        ButterKnife.bind(this, view);
        // Registers this holder for the indicator's page changes, which is how onPageSelected
        // receives the selected page.
        indicator.setOnPageChangeListener(this);
        ViewGroup.LayoutParams lp = coverFlow.getLayoutParams();
        lp.width = ImageSizeHelper.getScreenWidth();
        // Half the screen width, giving a 2:1 box: a 1080-pixel-wide screen gives a height of 540.
        lp.height = (int) (lp.width*0.5);
        this.position = position;
        this.taskMark = taskMark;
    }





    /**
     * Feeds the cover flow one image view per news item, capped at four.
     */
    public class CarouselAdapter extends BaseAdapter {

        private Context context;
        private List<BaseNewsItem> newsItems;

        @Override
        public Object getItem(int i) {
            return getNewsItem(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public CarouselAdapter(Context context, List<BaseNewsItem> newsItems) {
            this.context = context;
            this.newsItems = newsItems;
        }

        @Override
        public int getCount() {
            // Caps the page count at four: six items give 4 pages, and three items give 3.
            return  newsItems.size() <= 4 ? newsItems.size() : 4;
        }

        public BaseNewsItem getNewsItem(int position) {
            return newsItems.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_slide_image, null);
            }

            ImageView view = (ImageView) convertView.findViewById(R.id.image);
            TextView markText = (TextView)convertView.findViewById(R.id.tv_banner_mark);

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = ImageSizeHelper.getScreenWidth();
            lp.height = (int) (lp.width*0.5);

            BaseNewsItem item = newsItems.get(position);

            // the view id carries the item index for the click handler
            view.setId(position);

            bindItem(view, markText, item);

            return convertView;
        }

        /**
         * Loads the item's first image, if it has one, sets its text mark, and installs a click
         * listener that looks the item up again by the view id.
         */
        private void bindItem(ImageView view, TextView markText, BaseNewsItem item) {
            List<BaseNewsItem.ImageInfo> images = item.getImageList();

            if(images != null && !images.isEmpty()) {
                BaseNewsItem.ImageInfo image = images.get(0);
                NewsImageLoader.loadImage(app, image.getUrl(), R.drawable.default_image, view);
            }

            app.getUiUtil().bindTextMark(item, markText);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are dropped while isFilterPassed returns false.
                    if(!isFilterPassed()) {return;}
                    int id = v.getId();
                    // The id is checked against the list size because it is a plain index read
                    // back from the view.
                    if(id >= 0 && id < newsItems.size()) {
                        BaseNewsItem item = newsItems.get(id);
                        if(item != null) {
                            // The position passed here is the holder's row position, not the page
                            // index.
                            app.getUiUtil().onItemClick(item,taskMark, position);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void bindData(Object data) {
        // data must be a NewsCarouselItem; any other type throws ClassCastException.
        carouselItem = (NewsCarouselItem) data;
        CarouselAdapter adapter = new CarouselAdapter(context, carouselItem.getNewsItemList());
        // The flow takes the list adapter only through the CoverFlowAdapter wrapper.
        CoverFlowAdapter adapter1 = new CoverFlowAdapter(adapter);
        coverFlow.setAdapter(adapter1);
        indicator.setViewPager(coverFlow);

        //由于viewpager的广播竟然不自动调用首个item的选择通知，导致初次显示时候的标题缺失，因此手动通知：
        indicator.onPageSelected(0);
    }

    @Override
    public void onPrepare() {
        // Paired with onRecycle, so flipping runs only between prepare and recycle.
        coverFlow.startFlip();
    }

    @Override
    public void onRecycle() {
        coverFlow.stopFlip();
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Returns early for a missing list or a page past its end: with 3 items, page 3 is
        // ignored.
        List<BaseNewsItem> newsItemList = carouselItem.getNewsItemList();
        if(newsItemList == null || newsItemList.size() <= position) {
            return;
        }
        BaseNewsItem item = newsItemList.get(position);
        // Only CarouselNewsSummary items set a title; other items leave the previous title text in
        // place.
        if(item != null && item instanceof CarouselNewsSummary) {
            CarouselNewsSummary carouselNewsSummary = (CarouselNewsSummary) item;
            String markText = carouselNewsSummary.getTitle();
            // A blank title, such as three spaces, clears the line.
            if(TextUtils.isEmpty(markText) || TextUtils.isEmpty(markText.trim())) {
                titleTxt.setText("");
                return;
            }
            Resources resources =  app.getResources();
            carouselNewsSummary.getTextMark();
            // Builds the title from a leading space plus the title text, combined with the
            // subscribe_topic string and the white color, red color and mark text size resources.
            SpannableStringBuilder titleBuilder = new a_2(" "+carouselNewsSummary.getTitle()).
                    a(new d(resources.getString(R.string.subscribe_topic), resources.getColor(R.color.common_white),resources.getDimension(R.dimen.news_mark_text_size),resources.getColor(R.color.common_red))
                    .a(5.0F).b(2).a(10)).a();
            titleTxt.setText(titleBuilder);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
