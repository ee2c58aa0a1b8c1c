/*
 * Shows a horizontally scrolling row of TextView tabs, one per page of a ViewPager's adapter, and
 * a sliding underline under the current one. setViewPager must come first: it registers the
 * internal PageListener and builds the tabs through notifyDataSetChanged. Scroll callbacks update
 * currentPosition and currentPositionOffset, which drive both onDraw's indicator and
 * scrollToChild. Selection callbacks update selectedPosition, which decides text colours. Every
 * pager callback is then forwarded to the optional delegate listener.
 */
package com.dalneno.base.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏：每页一个标题标签，当前页标签高亮并有下划线指示器。
 * 适配器实现FlagIconProvider时，标签可在标题右侧显示标记图标。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 标签被点击时回调（在切换页面之前）
     */
    public interface OnTabClickListener {
        /**
         * Called from the tab's click handler before pager.setCurrentItem, so it runs before any
         * page change.
         */
        void onTabClick();
    }

    /**
     * Implemented by the pager adapter to show a flag icon beside a tab title.
     */
    public interface FlagIconProvider {
        /**
         * @return drawable resource id of the flag, or -1 for none
         */
        int getFlagIcon(int index);
    }

    /**
     * The scroll view's only child, holding one TextView per page in adapter order;
     * updateTabStyles and refreshFlags cast every child to TextView.
     */
    private final LinearLayout tabsContainer;
    /**
     * A single instance, so setViewPager can remove it before adding it and never registers it
     * twice.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Its colour is set once in the constructor from selectedTabTextColor.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabClickListener tabClickListener;

    private int tabCount;
    /**
     * currentPosition and currentPositionOffset follow the finger during a swipe, while
     * selectedPosition changes only on onPageSelected, so the two can differ mid-swipe.
     */
    private int currentPosition;
    private int selectedPosition;
    private float currentPositionOffset;
    /**
     * Last scroll target, so scrollToChild can skip a scrollTo to the same x.
     */
    private int lastScrollX;

    /**
     * When true, addTab gives each tab equal weight so the tabs split the width.
     */
    private boolean shouldExpand;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;
    private int tabTextSize;
    private int tabTextColor = Color.parseColor("#666666");
    private int selectedTabTextColor = Color.parseColor("#f03c3c");
    private int indicatorHeight;
    private int tabPadding;
    /**
     * Distance kept between the left edge and the current tab when scrolling to it.
     */
    private int scrollOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport lets the container stretch to the full width, which the weighted tabs
        // need; setWillNotDraw(false) keeps onDraw running so the indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Sizes are converted to pixels with truncation: at density 2.0, 2dp gives 4px of
        // indicator, 12dp gives 24px of padding and 52dp gives 104px of scroll offset.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        indicatorPaint.setColor(selectedTabTextColor);
    }

    /**
     * Throws IllegalStateException when the pager has no adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Only one delegate is held; a new call replaces the old one. It receives each callback after
     * the strip has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * 根据适配器重建全部标签
     */
    public void notifyDataSetChanged() {
        // No-op until setViewPager has run.
        if (pager == null) {
            return;
        }
        // A full rebuild: the old tabs are dropped, one tab is made per adapter item, and the
        // positions are reset from the pager's current item with zero offset.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i);
        }
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        refreshFlags();
        // Posted so the scroll happens after layout; before layout the tab's getLeft is still 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick();
                }
                // position is captured per tab, so each tab switches to its own page.
                pager.setCurrentItem(position);
            }
        });
        // With expand, width 0 and weight 1 give equal widths; otherwise each tab wraps its title.
        // The choice is made only here, so changing shouldExpand needs a rebuild.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /**
     * 刷新标签的标题、字体和颜色（标题重新从适配器读取）
     */
    public void updateTabStyles() {
        // Works without a pager or adapter; titles are only refreshed for indexes the adapter
        // still covers, but size, typeface and colour are always applied.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            if (adapter != null && i < adapter.getCount()) {
                tab.setText(adapter.getPageTitle(i));
            }
            // Pixel unit because tabTextSize was already converted from 15sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
        }
    }

    /**
     * 刷新各标签的标记图标
     */
    public void refreshFlags() {
        // Returns without touching the existing drawables when the adapter is not a
        // FlagIconProvider.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (!(adapter instanceof FlagIconProvider)) {
            return;
        }
        FlagIconProvider provider = (FlagIconProvider) adapter;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            int icon = provider.getFlagIcon(i);
            // Any value of 0 or below, such as -1, clears the right-hand drawable.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon > 0 ? icon : 0, 0);
        }
    }

    /**
     * Marks the given tab as the current one, for use together with pager.setCurrentItem.
     */
    public void setDefaultIndex(int index) {
        // Sets both positions so the colour and the indicator move at once, without waiting for
        // pager callbacks.
        selectedPosition = index;
        currentPosition = index;
        currentPositionOffset = 0f;
        updateTabStyles();
        scrollToChild(index, 0);
        invalidate();
    }

    /**
     * Rebuilds because layout params are only chosen when tabs are created.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Kept in fields so tabs created by later rebuilds get the same typeface.
     */
    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * The target x is the tab's left edge plus offset, minus scrollOffset except for the first tab
     * at rest, which stays at 0. For example, a tab with left 600, offset 0 and scrollOffset 104
     * scrolls to 496.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor and when the positions don't match a tab.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        // The indicator slides from the current tab towards the next one while scrolling.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Interpolates towards the next tab: with current 0–200, next 200–350 and offset 0.5, the
        // line spans 100–275. The last tab has no next tab.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft += currentPositionOffset * (nextTab.getLeft() - lineLeft);
            lineRight += currentPositionOffset * (nextTab.getRight() - lineRight);
        }
        // Inset by tabPadding on both sides so the line sits under the text only, drawn in the
        // bottom indicatorHeight pixels.
        float inset = tabPadding;
        int height = getHeight();
        canvas.drawRect(lineLeft + inset, height - indicatorHeight, lineRight - inset, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The offset is scaled by the current tab's width, not the page width, so the
                // strip moves in step with the tabs.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling settles, snaps to the pager's final item with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only a selection changes tab colours; drag positions are left to onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
