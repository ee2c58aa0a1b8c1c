/*
 * Builds and runs the bottom share sheet for a news item. A show method stores the item, its extra
 * info and the type, position and source codes; initContent then lays out, in rows of four, icons
 * for each installed sharing app plus a link entry and optional save and report entries. Clicks go
 * through onClick to per-platform methods, which hand off to ShareLauncher or a share task and
 * then dismiss. When the share info carries posters, QQ, WeChat and Moments switch to poster mode:
 * sharePoster either shares the first poster's URL at once or asks the task manager to generate
 * one, and the target is remembered in pendingPlatform until receiveResult delivers the URL.
 * shareTarget picks which set of event ids each share logs.
 */
package com.dalneno.android.news.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.helper.AppLauncher;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsItemState;
import com.dalneno.android.news.task.mark.GenerateSharePosterTaskMark;
import com.dalneno.android.news.ui.view.ShareItemView;
import com.dalneno.android.news.util.ShareLauncher;
import com.dalneno.android.news.util.share.BitmapShareTask;
import com.dalneno.android.news.util.share.ImageShareTask;
import com.dalneno.android.news.util.share.TencentShareTask;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 类描述: 新闻分享对话框
 */
public class ShareBottomDialog extends BaseBottomDialog<ShareBottomDialog> implements View.OnClickListener, TaskResultReceiver {

    @Bind(R.id.ly_platform)
    LinearLayout lyPlatForm;
    /**
     * Selects the event id used by logShareEvent: 0, 1 or 2 pick the first, second or third
     * argument, and any other value logs nothing.
     */
    public int shareTarget;
    private NewsApplication newsApp;
    private BaseNewsItem newsItem;
    private BaseNewsItemExtra itemExtra;

    /**
     * Set by the show method. Type 6 drops the save and report entries, only type 5 adds the save
     * entry, and showWithTask always uses 10.
     */
    private int dialogType;
    private int reportSource;
    private int sourcePosition;
    /**
     * Cells per row; addItemToRows and fillRowViews both use it, so rows fill and pad to the same
     * count.
     */
    private final int columnCount = 4;
    /**
     * 是否隐藏举报
     */
    private boolean hideReport;
    /**
     * 分享方式 0:文本分享，1:海报分享
     */
    private int shareMode;
    /**
     * 正在生成中等待生成完成之后分享的平台 0 QQ 1 WX 2 WXCHAT
     */
    private int pendingPlatform = -1;

    public ShareBottomDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View root = View.inflate(context, R.layout.dialog_bottom_share, null);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Reads newsApp, newsItem, dialogType and hideReport, so showWithTask or showWithConfig, and
     * setHideReport, must set them before this runs.
     */
    @Override
    public void initContent() {
        //分享信息带海报时以海报分享
        if (newsItem.getShareInfo() != null && newsItem.getShareInfo().getPosterInfoList() != null
                && !newsItem.getShareInfo().getPosterInfoList().isEmpty()) {
            // This only switches to poster mode; a mode already set to 1 is not reset to 0 when
            // the item has no posters.
            setShareMode(1);
        }
        //分享页水平布局
        LinearLayout lineView1 = new LinearLayout(context);
        LinearLayout.LayoutParams lineParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout lineView2 = new LinearLayout(context);
        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout lineView3 = new LinearLayout(context);
        LinearLayout.LayoutParams lineParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the second row gets a 10dp top margin; the first and third rows keep none.
        lineParams2.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, newsApp.getResources().getDisplayMetrics());

        //微信分享
        if (AppLauncher.getInstance().isPackageInstalled(newsApp, "com.tencent.mm")) {
            View shareItemViewWechatMoments = createShareItem(R.drawable.wechatmoments, context.getResources().getString(R.string.share_bottom_dialog_wx_moment), R.id.share_bottom_wx_moment);
            addItemToRows(lineView1, lineView2, lineView3, shareItemViewWechatMoments);

            View shareItemViewWechat = createShareItem(R.drawable.wechat, context.getResources().getString(R.string.share_bottom_dialog_wx), R.id.share_bottom_wx);
            addItemToRows(lineView1, lineView2, lineView3, shareItemViewWechat);
        }
        //微博分享
        if (AppLauncher.getInstance().isPackageInstalled(newsApp, "com.sina.weibo")) {
            View shareItemViewSina = createShareItem(R.drawable.sinaweibo, context.getResources().getString(R.string.share_bottom_dialog_wb), R.id.share_bottom_wb);
            addItemToRows(lineView1, lineView2, lineView3, shareItemViewSina);
        }
        //QQ分享
        if (AppLauncher.getInstance().isAnyPackageInstalled(newsApp, new String[]{"com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.qqlite", "com.tencent.minihd.qq", "com.tencent.tim"})) {
            View shareItemViewQFriend = createShareItem(R.drawable.qq, context.getResources().getString(R.string.share_bottom_dialog_qq), R.id.share_bottom_qq);
            addItemToRows(lineView1, lineView2, lineView3, shareItemViewQFriend);

            View shareItemViewQZone = createShareItem(R.drawable.qzone, context.getResources().getString(R.string.share_bottom_dialog_qq_zone), R.id.share_bottom_qq_zone);
            addItemToRows(lineView1, lineView2, lineView3, shareItemViewQZone);
        }

        //分享外链
        View shareItemViewLink = createShareItem(R.drawable.share_bottom_dialog_link, context.getResources().getString(R.string.share_bottom_dialog_link), R.id.share_bottom_link);
        // The link entry is added whatever apps are installed, so row one always has at least one
        // cell.
        addItemToRows(lineView1, lineView2, lineView3, shareItemViewLink);

        //图片下载与新闻反馈
        if (dialogType != 6) {
            if (dialogType == 5) {
                //下载图片
                View shareItemViewDownload = createShareItem(R.drawable.share_bottom_dialog_download, context.getResources().getString(R.string.share_bottom_dialog_save), R.id.share_bottom_save);
                addItemToRows(lineView1, lineView2, lineView3, shareItemViewDownload);
            }

            if (!this.hideReport) {
                //新闻反馈分两部分:举报和侵权
                View shareItemViewReport = createShareItem(R.drawable.share_bottom_dialog_report, context.getResources().getString(R.string.share_bottom_dialog_report), R.id.share_bottom_report);
                addItemToRows(lineView1, lineView2, lineView3, shareItemViewReport);

                View shareItemViewComplaint = createShareItem(R.drawable.share_bottom_dialog_copyright, context.getResources().getString(R.string.share_bottom_dialog_copyright), R.id.share_bottom_copyright);
                addItemToRows(lineView1, lineView2, lineView3, shareItemViewComplaint);
            }
        }

        // Rows are attached to lyPlatForm in order and only when non-empty, so an unused second or
        // third row takes no space.
        fillRowViews(lineView1, lineParams1);
        fillRowViews(lineView2, lineParams2);
        fillRowViews(lineView3, lineParams3);
    }

    private void fillRowViews(LinearLayout lineView, LinearLayout.LayoutParams lineParams) {
        int lineViewCount = lineView.getChildCount();
        if (lineViewCount > 0) {
            //不够四个则填补空白view
            if (lineViewCount < columnCount) {
                // Padding to four keeps each cell's weighted width equal to the cells in full
                // rows; for example, a row holding one item gets three blank TextViews.
                int needCount = columnCount - lineViewCount;
                for (int i = 0; i < needCount; i++) {
                    TextView tv = new TextView(context);
                    // setWidth and setHeight take pixels, so these placeholders are 48 px, not 48
                    // dp.
                    tv.setWidth(48);
                    tv.setHeight(48);
                    addItemToRow(lineView, tv);
                }
            }

            //添加一行分享页
            lyPlatForm.addView(lineView, lineParams);
        }
    }

    private View createShareItem(int iconId, String name, int tag) {
        ShareItemView shareItemView = new ShareItemView(context);
        // Each cell reports its clicks to this dialog's onClick, which dispatches on the clicked
        // view's id.
        shareItemView.bindShareInfo(iconId, name, tag);
        shareItemView.setOnClickListener(this);
        return shareItemView;
    }

    private void addItemToRows(LinearLayout row1, LinearLayout row2, LinearLayout row3, View view) {
        // Fills row one up to four cells, then row two, and puts everything after that into row
        // three, whose size is not checked.
        if (row1.getChildCount() >= columnCount) {
            if (row2.getChildCount() >= columnCount) {
                addItemToRow(row3, view);
            } else {
                addItemToRow(row2, view);
            }
        } else {
            addItemToRow(row1, view);
        }
    }

    private void addItemToRow(LinearLayout row, View view) {
        // Weight 1 on every child splits the row width evenly among its cells.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        row.addView(view, params);
    }

    /**
     * 按任务标记获取扩展信息并显示
     *
     * @param showType 显示类型
     */
    public void showWithTask(NewsApplication newsApp, BaseNewsItem newsItem, ATaskMark mark, int showType) {
        this.newsApp = newsApp;
        this.newsItem = newsItem;
        // Looks up the extra info stored for this task mark; it is null when the item has no
        // extra-info map.
        this.itemExtra = newsItem.getExtraInfo() != null ? newsItem.getExtraInfo().get(mark) : null;
        // These values are fixed for task-based shows: type 10 keeps the report entries unless
        // hideReport is set, and the report source is always 2.
        this.dialogType = 10;
        this.reportSource = 2;
        this.sourcePosition = showType;
        super.show();
    }

    public void showWithConfig(NewsApplication newsApp, BaseNewsItem newsItem, NewsItemState itemState) {
        this.newsApp = newsApp;
        this.newsItem = newsItem;
        this.itemExtra = newsItem.getItemExtra();
        // With a null state, the type, position and source keep whatever values this dialog
        // already held, which are 0 on first use.
        if (itemState != null) {
            this.dialogType = itemState.getForceShowType();
            this.sourcePosition = itemState.getShowType();
            this.reportSource = itemState.getPosition();
        }
        super.show();
    }

    public void setHideReport(boolean hideReport) {
        this.hideReport = hideReport;
    }

    public void setShareTarget(int shareTarget) {
        this.shareTarget = shareTarget;
    }

    /**
     * 设置分享方式 0:文本分享，1:海报分享
     */
    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_bottom_qq) {
            // Text mode shares right away. Poster mode first stores QQ (0) as pendingPlatform, so
            // receiveResult knows the target once generation ends. Any other mode shares nothing,
            // but the event is still logged.
            if (this.shareMode == 0) {
                shareToQqFriend();
            } else if (this.shareMode == 1) {
                pendingPlatform = 0;
                sharePoster(newsItem, 0);
            }
            logShareEvent(300038, 600034, 600028);
        } else if (v.getId() == R.id.share_bottom_qq_zone) {
            // QQ zone and Weibo ignore shareMode and always share as text.
            shareToQzone();
            logShareEvent(300039, 600035, 600029);
        } else if (v.getId() == R.id.share_bottom_wb) {
            shareToWeibo();
            logShareEvent(300040, 600033, 600027);
        } else if (v.getId() == R.id.share_bottom_wx) {
            if (this.shareMode == 0) {
                shareToWechat();
            } else if (this.shareMode == 1) {
                pendingPlatform = 1;
                sharePoster(newsItem, 1);
            }
            logShareEvent(300037, 600032, 600026);
        } else if (v.getId() == R.id.share_bottom_wx_moment) {
            if (this.shareMode == 0) {
                shareToWechatMoments();
            } else if (this.shareMode == 1) {
                pendingPlatform = 2;
                sharePoster(newsItem, 2);
            }
            logShareEvent(300036, 600031, 600025);
        } else if (v.getId() == R.id.share_bottom_link) {
            // These four entries skip logShareEvent; of them, only reportNews logs its own event.
            openLink();
        } else if (v.getId() == R.id.share_bottom_save) {
            downloadImage();
        } else if (v.getId() == R.id.share_bottom_report) {
            reportNews();
        } else if (v.getId() == R.id.share_bottom_copyright) {
            reportComplaint();
        }
    }

    /**
     * Each share entry passes three event ids and shareTarget picks one; for example, with
     * shareTarget 1 a QQ tap logs 600034.
     */
    public void logShareEvent(int wallPaperEvent, int newsEvent, int adEvent) {
        if (this.shareTarget == 0) {
            newsApp.onEvent(wallPaperEvent);
        } else if (this.shareTarget == 1) {
            newsApp.onEvent(newsEvent);
        } else if (this.shareTarget == 2) {
            newsApp.onEvent(adEvent);
        }
    }

    /**
     * 分享到qq
     */
    void shareToQqFriend() {
        // Sharing runs only when the context is an Activity, but the dialog is dismissed either
        // way.
        if (context instanceof Activity) {
            TencentShareTask shareTask = new TencentShareTask(newsApp, false);
            // dialogType and sourcePosition come from the show method and reach ShareLauncher
            // unchanged.
            ShareLauncher.share(newsApp, newsItem, shareTask, itemExtra, dialogType, sourcePosition);
        }
        dismiss();
    }

    /**
     * 分享到qq
     */
    void shareQqWithUrl(String url) {
        if (context instanceof Activity) {
            TencentShareTask shareTask = new TencentShareTask(newsApp, false);
            // Shares the given URL as text along with the item's share info, bypassing
            // ShareLauncher; the poster paths use it.
            shareTask.shareText(newsItem.getShareInfo(), url);
        }
        dismiss();
    }

    /**
     * 分享到qq空间
     */
    void shareToQzone() {
        if (context instanceof Activity) {
            // The boolean picks the task variant: true here for QQ zone and false for QQ friend,
            // just as ImageShareTask takes true for Moments and false for WeChat.
            TencentShareTask shareTask = new TencentShareTask(newsApp, true);
            ShareLauncher.share(newsApp, newsItem, shareTask, itemExtra, dialogType, sourcePosition);
        }
        dismiss();
    }

    /**
     * 分享到新浪微博
     */
    void shareToWeibo() {
        if (context instanceof Activity) {
            BitmapShareTask shareTask = new BitmapShareTask(newsApp);
            ShareLauncher.share(newsApp, newsItem, shareTask, itemExtra, dialogType, sourcePosition);
        }
        dismiss();
    }

    /**
     * 分享到微信
     */
    void shareToWechat() {
        if (context instanceof Activity) {
            ImageShareTask shareTask = new ImageShareTask(newsApp, false);
            ShareLauncher.share(newsApp, newsItem, shareTask, itemExtra, dialogType, sourcePosition);
        }
        dismiss();
    }

    /**
     * 分享到微信
     */
    void shareWechatWithUrl(String url) {
        if (context instanceof Activity) {
            ImageShareTask shareTask = new ImageShareTask(newsApp, false);
            shareTask.shareText(newsItem.getShareInfo(), url);
        }
        dismiss();
    }

    /**
     * 分享到微信朋友圈
     */
    void shareToWechatMoments() {
        if (context instanceof Activity) {
            ImageShareTask shareTask = new ImageShareTask(newsApp, true);
            ShareLauncher.share(newsApp, newsItem, shareTask, itemExtra, dialogType, sourcePosition);
        }
        dismiss();
    }

    /**
     * 分享到朋友圈
     */
    void shareMomentsWithPoster(String url) {
        if (context instanceof Activity) {
            // These early returns skip dismiss, so the dialog stays open when the item or its
            // share info is missing.
            if (newsItem == null) return;
            if (newsItem.getShareInfo() == null) return;
            List<BaseNewsItem.ShareInfo.PosterInfo> posterInfos = newsItem.getShareInfo().getPosterInfoList();
            String[] posters = null;
            if (posterInfos != null) {
                // The supplied URL replaces the first poster and the rest keep their own URLs. For
                // example, three posters give {url, poster1, poster2}, while one poster or a null
                // list gives {url}.
                if (posterInfos.size() > 1) {
                    posters = new String[posterInfos.size()];
                    posters[0] = url; //第一个海报替换为传入的地址
                    for (int i = 1; i < posterInfos.size(); i++) {
                        posters[i] = posterInfos.get(i).getPosterUrl();
                    }
                } else {
                    posters = new String[]{url};
                }
            } else {
                posters = new String[]{url};
            }

            // Moments receives the whole poster array through shareImages, while QQ and WeChat
            // poster shares send one URL as text.
            ImageShareTask shareTask = new ImageShareTask(newsApp, true);
            shareTask.shareImages(newsItem.getShareInfo(), posters);
        }
        dismiss();
    }

    /**
     * 分享外链
     */
    void openLink() {
        if (context instanceof Activity) {
            // Uses the ShareLauncher overload that takes the Activity rather than a share task.
            ShareLauncher.share(newsApp, (Activity) context, newsItem, itemExtra, dialogType, sourcePosition);
        }
        dismiss();
    }

    /**
     * 新闻反馈
     */
    void reportNews() {
        newsApp.onEvent(300024);
        // The report page URL comes from the cloud config's channel bean; reportComplaint reads
        // the complaint page the same way.
        String reportUrl = newsApp.getContentModule().getCloudConfigCache().getChannelBean().getReportPage();
        ShareLauncher.openPage(newsApp.getString(R.string.article_news_detail_menu_report), reportUrl, newsItem, itemExtra, reportSource);

        dismiss();
    }

    /**
     * 版权投诉
     */
    void reportComplaint() {
        String complaintUrl = newsApp.getContentModule().getCloudConfigCache().getChannelBean().getComplainPage();
        ShareLauncher.openPage(newsApp.getString(R.string.article_news_detail_menu_complaint), complaintUrl, newsItem, itemExtra, reportSource);

        dismiss();
    }

    /**
     * 下载图片
     */
    void downloadImage() {
        // Posts the item's news id under the gallery download message id through the application;
        // the dialog does not save the image itself.
        Message msg = Message.obtain();
        msg.what = R.id.msg_gallery_detail_download_view_download;
        msg.obj = newsItem.getNewsId();
        newsApp.sendMessage(msg);

        dismiss();
    }

    @OnClick(R.id.share_bottom_cancel)
    void cancelOperation() {
        // Dismisses first, then logs the cancel event chosen by shareTarget.
        dismiss();
        logShareEvent(300041, 600036, 600030);
    }

    /**
     * 分享海报
     */
    private void sharePoster(BaseNewsItem newsItem, int platform) {
        // Returns without dismissing when there is no poster, which leaves the dialog open.
        if (newsItem == null) return;
        if (newsItem.getShareInfo() == null) return;
        List<BaseNewsItem.ShareInfo.PosterInfo> posterInfos = newsItem.getShareInfo().getPosterInfoList();
        if (posterInfos == null || posterInfos.size() <= 0) return;
        //取第一个海报用于分享
        BaseNewsItem.ShareInfo.PosterInfo posterInfo = posterInfos.get(0);
        // A QR code takes priority over income text, and either one makes the poster generate
        // asynchronously with this dialog receiving the result. With neither, the first poster URL
        // is shared directly to the platform given here.
        if (!TextUtils.isEmpty(posterInfo.getErCode())) {
            //使用二维码地址
            GenerateSharePosterTaskMark taskMark = new GenerateSharePosterTaskMark(posterInfo.getPosterUrl(), posterInfo.getErCode());
            // No dismiss here: the sheet stays open until receiveResult shares or reports failure.
            newsApp.getNewsTaskManager().generateSharePoster(this, taskMark, posterInfo);
        } else if (!TextUtils.isEmpty(posterInfo.getIncome())) {
            //使用收益文本
            GenerateSharePosterTaskMark taskMark = new GenerateSharePosterTaskMark(posterInfo.getPosterUrl(), posterInfo.getIncome());
            newsApp.getNewsTaskManager().generateSharePoster(this, taskMark, posterInfo);
        } else {
            //无二维码，无收益直接分享
            if (platform == 0) {
                shareQqWithUrl(posterInfo.getPosterUrl());
            } else if (platform == 1) {
                shareWechatWithUrl(posterInfo.getPosterUrl());
            } else if (platform == 2) {
                shareMomentsWithPoster(posterInfo.getPosterUrl());
            }
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        if (taskMark instanceof GenerateSharePosterTaskMark) {
            // Only finished and failed generations are handled; other statuses are ignored while
            // the dialog stays open.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                //生成完成，进入分享流程
                final String linkUrl = (String) result;
                // A finished generation yields the poster URL as a String, which goes to the
                // platform stored in pendingPlatform; that field is then cleared to -1.
                if (pendingPlatform == 0) {
                    shareQqWithUrl(linkUrl);
                    pendingPlatform = -1;
                } else if (pendingPlatform == 1) {
                    shareWechatWithUrl(linkUrl);
                    pendingPlatform = -1;
                } else if (pendingPlatform == 2) {
                    shareMomentsWithPoster(linkUrl);
                }
                pendingPlatform = -1;
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                // On failure a toast is shown and the sheet is closed without sharing.
                ToastUtils.showShortToast(newsApp, newsApp.getResources().getString(R.string.share_error));
                //生成失败
                this.dismiss();
            }
        }
    }

    @Override
    protected DialogAnimator createShowAnimator() {
        // Created once and cached in the inherited field, so later shows reuse the same animator.
        if (showAnimator == null) {
            // ExitAnimator serves as the show animation, and EnterAnimator below is used for
            // hiding.
            showAnimator = new ExitAnimator();
        }

        return showAnimator;
    }

    @Override
    protected DialogAnimator createHideAnimator() {
        if (hideAnimator == null) {
            hideAnimator = new EnterAnimator();
        }

        return hideAnimator;
    }

    /**
     * Shrinks the sheet to 80% and lifts it by a tenth of the screen height over 350 ms. Meanwhile
     * rotationX tilts from 0 to 10 degrees in 200 ms, and the delayed animator tilts it back to 0
     * in 150 ms, finishing at 350 ms.
     */
    private class ExitAnimator extends DialogAnimator {
        @Override
        public void animate(View view) {
            ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotationX", 10, 0f)
                    .setDuration(150L);
            rotate.setStartDelay(200); // 第一段旋转结束后再回转

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.80f)
                            .setDuration(350L),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.80f)
                            .setDuration(350L),
                    ObjectAnimator.ofFloat(view, "rotationX", 0f, 10f)
                            .setDuration(200L),
                    rotate,
                    ObjectAnimator.ofFloat(view, "translationY", 0f, -0.1f * displayMetrics.heightPixels)
                            .setDuration(350L));
        }
    }

    /**
     * Reverses the scale and lift of ExitAnimator: it grows from 80% to full size and drops from a
     * tenth of the screen height to 0, with the same tilt-and-return on rotationX.
     */
    private class EnterAnimator extends DialogAnimator {
        @Override
        public void animate(View view) {
            ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotationX", 10f, 0f)
                    .setDuration(150L);
            rotate.setStartDelay(200); // 第一段旋转结束后再回转

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 0.80f, 1f)
                            .setDuration(350L),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.80f, 1f)
                            .setDuration(350L),
                    ObjectAnimator.ofFloat(view, "rotationX", 0f, 10f)
                            .setDuration(200L),
                    rotate,
                    ObjectAnimator.ofFloat(view, "translationY", -0.1f * displayMetrics.heightPixels, 0f)
                            .setDuration(350L));
        }
    }
}
