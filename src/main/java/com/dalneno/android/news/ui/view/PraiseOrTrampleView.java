/*
 * Shows a praise button with a count and a trample button for article and video detail items. The
 * praise state lives in a SizeBean from the item: height 1 marks the item as already praised, and
 * width holds the praise count. Praising updates that bean locally, animates the icon and sends a
 * praise request with this view as the result receiver. Trampling opens a DislikeReportPopup
 * anchored on the trample button. Items of any other type are stored but leave the display and
 * both buttons inert.
 */
package com.dalneno.android.news.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.comment.task.mark.PraiseObjectTaskMark;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.SizeBean;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.dialog.DislikeReportPopup;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class PraiseOrTrampleView extends CommonInfoView<NewsApplication> implements TaskResultReceiver {

    @Bind(R.id.iv_praise)
    ImageView ivPraise;

    @Bind(R.id.tv_praise_num)
    TextView tvPraiseNum;

    @Bind(R.id.ly_trample)
    LinearLayout lyTrample;

    @Bind(R.id.ly_praise)
    LinearLayout lyPraise;

    private BaseNewsItem newsItem;

    private NewsApplication application;

    /**
     * Public and -1 by default; passed to DislikeReportPopup as its origin code each time the
     * trample popup opens.
     */
    public int originCode = -1;

    private DislikeReportPopup popupDialog;

    public PraiseOrTrampleView(Context context) {
        this(context, null);
    }

    public PraiseOrTrampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PraiseOrTrampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        application = app;
        // Inflating with this view as root attaches the layout and returns this view.
        // ButterKnife.bind therefore fills this view's annotated fields and wires its @OnClick
        // methods.
        View view = LayoutInflater.from(context).inflate(R.layout.view_praise_trample, this);
        ButterKnife.bind(view);
    }

    public void setNewsItem(BaseNewsItem newsItem) {
        // The item is stored even when it is neither an ArticleNewsDetail nor a VideoNewsDetail;
        // in that case the current praise display is left as it was.
        this.newsItem = newsItem;
        if (newsItem instanceof ArticleNewsDetail) {
            updatePraiseInfo(((ArticleNewsDetail) newsItem).getNewsPraiseInfo());
        } else if (newsItem instanceof VideoNewsDetail) {
            updatePraiseInfo(((VideoNewsDetail) newsItem).getNewsPraiseInfo());
        }
    }


    public int getOriginCode(){
        return originCode;
    }

    public void setOriginCode(int origin){
        this.originCode = origin;
    }

    private void updatePraiseInfo(SizeBean praiseInfo) {
        if (praiseInfo == null) return;
        // Height 1 switches the text colour, icon and background to the selected look; any other
        // height shows the normal look.
        if (praiseInfo.getHeight() == 1) {
            tvPraiseNum.setTextColor(getResources().getColor(R.color.color_praise_text));
            ivPraise.setBackgroundResource(R.drawable.icon_praise_select);
            lyPraise.setBackgroundResource(R.drawable.shape_praise_or_trample_select_bg);
        } else {
            tvPraiseNum.setTextColor(getResources().getColor(R.color.common_black));
            ivPraise.setBackgroundResource(R.drawable.icon_praise_normal);
            lyPraise.setBackgroundResource(R.drawable.shape_praise_or_trample_bg);
        }
        int praiseNum = praiseInfo.getWidth();
        // A count of 1200 shows "999+", a count of 42 shows "42", and a count of 0 or less hides
        // the text.
        if (praiseNum > 999) {
            tvPraiseNum.setVisibility(VISIBLE);
            tvPraiseNum.setText("999+");
        } else if (praiseNum <= 0) {
            tvPraiseNum.setVisibility(GONE);
        } else {
            tvPraiseNum.setVisibility(VISIBLE);
            tvPraiseNum.setText(Integer.toString(praiseInfo.getWidth()));
        }
    }

    /**
     * 点赞
     */
    @OnClick(R.id.ly_praise)
    void praise() {
        // Login is checked before anything else. A missing user or a device-only user goes to the
        // login screen even when no item is bound.
        AuthUser authUser = app.getAuthModule().getAuthCache().getUser();
        if (authUser == null || authUser.isOnlyDevice()) {
            IntentNavigator.openLogin(4);
            return;
        }
        if (newsItem == null) return;
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortToast(application, R.string.network_not_available);
            return;
        }
        if (newsItem instanceof ArticleNewsDetail) {
            doPraise(((ArticleNewsDetail) newsItem).getNewsPraiseInfo(), newsItem.getNewsId());
        } else if (newsItem instanceof VideoNewsDetail) {
            doPraise(((VideoNewsDetail) newsItem).getNewsPraiseInfo(), newsItem.getNewsId());
        }
        // The event is sent for any bound item once the network check passes, even when doPraise
        // sends no request because the item is already praised.
        app.onEvent(300026);
    }

    /**
     * 踩
     */
    @OnClick(R.id.ly_trample)
    void trample() {
        // Unlike praise, trample does no login or network check before opening the popup.
        if (newsItem == null) return;
        if (newsItem instanceof ArticleNewsDetail) {
            showTrampleDialog(((ArticleNewsDetail) newsItem).getNewsPraiseInfo());
        } else if (newsItem instanceof VideoNewsDetail) {
            showTrampleDialog(((VideoNewsDetail) newsItem).getNewsPraiseInfo());
        }
    }

    private void showTrampleDialog(SizeBean praiseInfo) {
        if (praiseInfo == null) return;
        // Any previous popup is dismissed and released first, so each view has at most one popup.
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog.release();
            popupDialog = null;
        }
        popupDialog = new DislikeReportPopup(getContext(), newsItem, -1, lyTrample, getOriginCode());
        popupDialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching closes and releases the popup, so no popup stays open for a view that has left
        // the window.
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog.release();
            popupDialog = null;
        }
    }

    /**
     * 点赞
     *
     * @param praiseInfo 点赞info
     */
    private void doPraise(SizeBean praiseInfo, long newsId) {
        if (praiseInfo == null) return;
        // If the item is already praised, only the tip toast is shown; the count change, the
        // animation and the request are all skipped.
        if (praiseInfo.getHeight() == 1) {
            ToastUtils.showShortToast(application, getResources().getString(R.string.praise_or_trample_like_tip));
        } else {
            if (newsItem instanceof ArticleNewsDetail) {
                // The item's own bean is changed in place before the request is sent; for example,
                // width 41 becomes 42 and height becomes 1.
                praiseInfo = ((ArticleNewsDetail) newsItem).getNewsPraiseInfo();
                praiseInfo.setWidth(praiseInfo.getWidth() + 1);
                praiseInfo.setHeight(1);
            } else if (newsItem instanceof VideoNewsDetail) {
                praiseInfo = ((VideoNewsDetail) newsItem).getNewsPraiseInfo();
                praiseInfo.setWidth(praiseInfo.getWidth() + 1);
                praiseInfo.setHeight(1);
            }

            AnimatorSet animatorSet = new AnimatorSet();
            // play(A).after(B) runs B first. The icon shrinks and fades to 0 over 150 ms, then
            // grows back over another 150 ms. The start of the grow step refreshes the display
            // with the new count while the icon is invisible.
            animatorSet.play(createPraiseAnimator(0, 1, praiseInfo)).after(createPraiseAnimator(1, 0, praiseInfo));
            animatorSet.start();

            // A pooled task mark for this newsId is passed along with this view as the receiver
            // for the praise result.
            PraiseObjectTaskMark praiseMark = app.getCommentModule().getTaskMarkPool().obtainPraiseObjectMark(newsId);
            app.getNewsTaskManager().praiseNews(this, praiseMark, newsId);
        }
    }

    /**
     * 点赞动画
     *
     * @param praiseInfo 点赞info
     * @param startAlpha 起始
     * @param endAlpha   结束
     */
    private AnimatorSet createPraiseAnimator(float startAlpha, float endAlpha, final SizeBean praiseInfo) {
        // The listener tests from, so only the growing animator, which starts at 0, calls
        // updatePraiseInfo.
        final float from = startAlpha;
        final float to = endAlpha;
        AnimatorSet animUp = new AnimatorSet();
        // Scale and alpha move together between the same two values, so 1 to 0 shrinks and fades
        // the icon and 0 to 1 restores it.
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(ivPraise, "scaleX", from, to);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(ivPraise, "scaleY", from, to);
        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(ivPraise, "alpha", from, to);
        animUp.play(scaleXUp).with(scaleYUp).with(alphaUp);
        animUp.setDuration(150);
        animUp.setInterpolator(new DecelerateInterpolator());
        animUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (from == 0) {
                    updatePraiseInfo(praiseInfo);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animUp;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Only this message is handled; every other message is ignored without calling super.
            case R.id.msg_news_delete_dislike_item:
                ToastUtils.showShortToast(application, getResources().getString(R.string.praise_or_trample_unlike_tip));
                break;
            default:
                break;
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object data) {
        // exception and data are not read, so success and failure dispatch the same message. The
        // count already raised in doPraise stays as it is.
        Message msg = new Message();
        msg.what = R.id.msg_detail_do_praise;
        dispatchMessage(msg);
    }

}
