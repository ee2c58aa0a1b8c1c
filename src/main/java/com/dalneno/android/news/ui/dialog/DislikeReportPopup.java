/*
 * Shows a two-column popup of report reasons next to a news item and dims the screen behind it.
 * When a reason is tapped, it asks for the item's removal, records the item and submits a dislike
 * report. The constructor copies the cloud-configured reasons and puts a header entry first.
 * show() builds the PopupWindow lazily through initPopup, dims the screen through
 * setBackgroundAlpha, then positions the popup in showAtAnchor. Every cell tap and every tap on
 * the dim mask ends in dismiss(), which drops the PopupWindow so the next show() builds a fresh
 * one, and removes the mask.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.TagItem;
import com.dalneno.android.contentsdk.task.mark.DislikeReportTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.view.SpaceItemDecoration;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选项弹出窗口
 */
public class DislikeReportPopup implements View.OnClickListener {

    /**
     * Used for inflating views, reading resources and colors, and the finishing check in show().
     */
    private Context context;

    private NewsApplication app;

    private BaseNewsItem newsItem;

    private PopupWindow popupWindow;

    private List<TagItem> reportItems;

    /**
     * Its on-screen position decides whether the popup opens above or below it.
     */
    private View anchorView;

    /**
     * The news item's position in its list, forwarded as arg1 of the removal message; not the same
     * as the adapter positions used inside ReportAdapter.
     */
    private int position;

    /**
     * Black overlay added to the activity window while the popup shows, outside SplashActivity; it
     * is non-null only while attached, and removeMask clears it.
     */
    private ImageView maskView;

    /**
     * Selects which analytics event ids are sent on show and on report; values outside the listed
     * cases, including the default -1, send none.
     */
    public int sourceType = -1;

    /**
     * @param context  上下文
     * @param newsItem 对应的新闻条目
     */
    public DislikeReportPopup(Context context, BaseNewsItem newsItem, int position, View anchorView, int sourceType) {
        this.context = context;
        this.newsItem = newsItem;
        this.anchorView = anchorView;
        this.position = position;
        this.sourceType = sourceType;

        app = (NewsApplication) NewsApplication.getInstance();
        reportItems = new ArrayList<>();
        // The reasons are copied into a new list, so inserting the header and clearing in
        // release() leave the cached config list untouched.
        reportItems.addAll(app.getContentModule().getCloudConfigCache().getChannelBean().getItemList());

        // The header entry carries only text; the adapter treats position 0 as a full-width title
        // that never reports.
        TagItem tag = new TagItem();
        tag.setText(context.getString(R.string.accurate_shield));
        reportItems.add(0, tag);
    }

    private void initPopup() {
        SpaceItemDecoration decoration = new SpaceItemDecoration(context, 10f);

        decoration.setLayoutMode(1);

        View view = View.inflate(context, R.layout.ui_popupwindow, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_report);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new ReportAdapter());
        // Width is the screen width minus 32dp, which leaves 16dp on each side to match xOff in
        // showAtAnchor; for example, 1080px at density 3 gives 1080 - 96 = 984px.
        popupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 32f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //在焦点移到输入框的时候，确保不遮挡输入框
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent background lets the inflated layout supply its own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //重置透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal, including ones not started by dismiss(); alpha 1
                // resets the window alpha or removes the mask.
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     *            屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // The application's context is used here rather than the field, and nothing happens unless
        // it is an Activity.
        Context context = app.getContext();
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            // SplashActivity is dimmed through window alpha; other activities get a black overlay
            // view at the given opacity, so 0.33 gives black at 33%.
            if(activity instanceof SplashActivity){
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = bgAlpha;
                activity.getWindow().setAttributes(lp);
            }else if(bgAlpha < 1f){
                maskView = new ImageView(activity);
                maskView.setBackgroundResource(android.R.color.black);
                maskView.setAlpha(bgAlpha);
                activity.getWindow().addContentView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Tapping the overlay dismisses the popup through onClick.
                maskView.setOnClickListener(this);
            }else {
               // Alpha 1 is the only value of 1 or more that is passed in, and it takes this
               // branch to remove the overlay.
               removeMask();
            }
        }
    }

    /**
     * 根据锚点位置显示列表选项弹出窗口
     */
    private void showAtAnchor() {
        // Opens upward when the anchor's top lies in the lower half of the screen. For example,
        // with a 1920px screen, an anchor at y 1200 and a popup measured at 600px, yPos = 1200 -
        // 600 + 12 = 612.
        int[] locations = new int[2];
        anchorView.getLocationOnScreen(locations);
        int xOff = ScreenUtils.dp2px(context, 16f);
        int yPos;

        if (locations[1] > ScreenUtils.getScreenHeight(context) / 2) {
            popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Right);
            // The content has not been laid out before it is shown, so it is measured
            // unconstrained to get its height.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupHeight = popupWindow.getContentView().getMeasuredHeight();
            yPos = locations[1] - popupHeight + ScreenUtils.dp2px(context, 4f);
        } else {
            popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
            // Opening downward, the popup starts at the anchor's bottom minus a 12dp overlap.
            yPos = locations[1] + anchorView.getMeasuredHeight() - ScreenUtils.dp2px(context, 12f);
        }
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOff, yPos);

        switch (sourceType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 301:
                app.onEvent(500019);
                break;

            case 8:
            case 9:
            case 10:
            case 11:
            case 201:
                app.onEvent(300019);
                break;
        }


    }

    /**
     * 显示弹出窗口
     */
    public void show() {
        // Quietly does nothing when there is no context or the activity is finishing, because
        // showing a window there would fail.
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // The popup is rebuilt after dismiss() has nulled it.
        if (null == popupWindow) {
            initPopup();
        }
        // Guards against a second show, which would stack another mask.
        if (popupWindow.isShowing()) {
            return;
        }

        setBackgroundAlpha(0.33f);
        showAtAnchor();
    }

    /**
     * The reference is nulled so the next show() inflates a fresh view and adapter. removeMask
     * runs even when the popup already closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        removeMask();
    }

    private void removeMask(){
        //此处手动移除 MaskView
        if(maskView != null){
            try {
                // If removal throws, the mask is hidden instead; the finally block clears the
                // reference either way.
                ViewGroup viewParent = (ViewGroup) maskView.getParent();
                viewParent.removeView(maskView);
            }catch (Exception e){
                e.printStackTrace();
                maskView.setVisibility(View.GONE);
            }finally {
                maskView = null;
            }
        }
    }


    /**
     * Dismisses, then empties the list so the adapter reports no items.
     */
    public void release() {
        dismiss();
        reportItems.clear();
    }


    ///////////////////////////////////////////////////////////////////////////
    // Adapter
    ///////////////////////////////////////////////////////////////////////////

    private class ReportAdapter extends RecyclerView.Adapter {

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ReportViewHolder vh = (ReportViewHolder) holder;
            bindReportItem(vh, position);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return createReportViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return reportItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0, the header, gets view type 1, which the span lookup widens.
            if (position == 0) {
                return 1;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Type-1 rows span every column, and the rest take one each; with five items, the
                // header fills the first row and the four reasons fill two rows of two.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        try {
                            int type = getItemViewType(position);
                            if (type == 1) {
                                return gridLayoutManager.getSpanCount();
                            }
                            return 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 1;
                        }
                    }
                });
            }
        }

        public ReportViewHolder createReportViewHolder(final ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_report, null);
            return new ReportViewHolder(view);
        }

        public void bindReportItem(final ReportViewHolder holder, final int position) {
            final TagItem report = reportItems.get(position);

            // Reasons of type 1 get the highlighted background and white text.
            if (report.getType() == 1) {
                holder.label.setBackgroundResource(R.drawable.item_report_dislike_bg);
                holder.label.setTextColor(context.getResources().getColor(R.color.common_white));
            } else {
                holder.label.setBackgroundResource(R.drawable.item_report_bg);
                holder.label.setTextColor(context.getResources().getColor(R.color.common_black));
            }

            // Entries with empty text fall back to a plain white background.
            if (TextUtils.isEmpty(report.getText())) {
                holder.label.setBackgroundResource(R.drawable.white);
            }
            holder.label.setText(report.getText());
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only real reasons act; the header at position 0, or a null news item, just
                    // closes the popup.
                    if (position != 0 && newsItem != null) {
                        //删除条目操作回调
                        Message message = new Message();
                        message.obj = newsItem.getId();
                        message.what = R.id.msg_news_delete_dislike_item;
                        message.arg1 = DislikeReportPopup.this.position;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", newsItem);
                        message.setData(bundle);
                        app.sendMessage(message);

                        //记录此次删除的条目
                        String key = String.valueOf(newsItem.getNewsId());
                        app.getContentModule().getNewsContentSharedPrefManager().saveString(key, key);

                        // The task mark is taken from the pool by news id and passed with the
                        // chosen reason and item.
                        DislikeReportTaskMark mark = app.getContentModule().getNewsTaskMarkPool().obtainDislikeReportTaskMark(newsItem.getNewsId());
                        app.getContentModule().getNewsServiceWrapper().dislikeReportByAuth(null, mark, report, newsItem);

                        switch (sourceType) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 301:
                                app.onEvent(500020);
                                break;

                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 201:
                                app.onEvent(300020);
                                break;
                        }

                    }


                    // Every tap closes the popup, whether or not anything was reported.
                    dismiss();
                }
            });

            // The header's styling is applied last, so it overrides the type-based styling above.
            if (position == 0) {
                holder.label.setTextSize(14f);
                holder.label.setTextColor(context.getResources().getColor(R.color.common_gray2));
                holder.label.setBackgroundResource(R.drawable.white);
            }
        }


    }

    private static class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ReportViewHolder(final View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_report_item);
        }
    }


    @Override
    public void onClick(View v) {
        // Reached from the mask overlay, so tapping the dimmed area closes the popup.
        dismiss();
    }

}
