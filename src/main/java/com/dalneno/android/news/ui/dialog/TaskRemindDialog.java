/*
 * Shows a reminder popup for a timed task. The caller sets a MissionItem, and optionally
 * gray-award mode and award text, before show; initContent fills the texts from that item, and
 * each clickable view closes the dialog. show refuses to open without a mission item, and dismiss
 * unbinds the views, so the view fields are live only between createContentView and dismissal. A
 * caller-supplied DismissListener hears every dismissal, including a touch outside.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.ui.view.TouchDelegateImageView;
import com.dalneno.base.android.mob.AMApplication;

public class TaskRemindDialog extends BaseDialog<TaskRemindDialog> implements View.OnClickListener {

    @Bind(R.id.iv_close)
    TouchDelegateImageView ivClose;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_award_type)
    ImageView ivAwardType;
    @Bind(R.id.tv_task_award)
    TextView tvTaskAward;
    @Bind(R.id.tv_task_content_option)
    TextView tvTaskContentOption;
    @Bind(R.id.btn_affirm)
    Button btnAffirm;
    @Bind(R.id.rl_task_remind)
    RelativeLayout rlTaskRemind;

    private MissionItem missionItem;
    private DismissListener dismissListener;
    /**
     * Chooses the gray ribbon and takes the award text from awardText instead of the mission's
     * reward coins; it must be set before show to take effect.
     */
    private boolean grayAward;
    private String awardText;
    /**
     * Taken from the application singleton when the dialog is built, and used only to log click
     * events.
     */
    private NewsApplication newsApp = (NewsApplication) AMApplication.getInstance();

    public void setGrayAward(boolean grayAward) {
        this.grayAward = grayAward;
    }

    public void setAwardText(String awardText) {
        this.awardText = awardText;
    }

    public void showAwardText(String awardText) {
        setAwardText(awardText);
        // tvTaskAward is null before binding and after dismiss; in that case the text is only
        // stored, for the next bindMission in gray mode.
        if (tvTaskAward != null) {
            String awardDesc = String.format(context.getString(R.string.task_award_option2), "<font color=\"#e63334\">" + awardText + "</font>");
            tvTaskAward.setText(toHtmlText(awardDesc));
            tvTaskAward.postInvalidate();
        }
    }

    private CharSequence toHtmlText(String src) {
        // Null or empty input yields an empty string and never reaches Html.fromHtml.
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(src, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(src);
        }
    }

    public TaskRemindDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View root = View.inflate(context, R.layout.dialog_task_remind, null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void initContent() {

        bindMission();
    }

    private void bindMission() {
        tvTitle.setText(missionItem.getName());
        // Integer division truncates the millisecond interval to whole hours; for example, 5400000
        // ms gives 1.
        int hoursCeil = (int) (missionItem.getIntervals() / 3600000L);
        String minCoinText = missionItem.getMinCoins() + "~" + missionItem.getMaxCoins();
        // A zero maximum means a fixed reward: min 10 and max 50 show "10~50", while max 0 with
        // reward 20 shows "20".
        if (missionItem.getMaxCoins() == 0) {
            minCoinText = missionItem.getRewardCoins() + "";
        }
        if (!grayAward) {
            String awardItem = String.format(context.getString(R.string.task_award_option), "<font color=\"#e63334\">" + missionItem.getRewardCoins() + "金币</font>");
            String contentItem1 = String.format(context.getString(R.string.timed_task_content_option1), "<font color=\"#e63334\">" + hoursCeil + "</font>", context.getString(R.string.app_name), "<font color=\"#e63334\">" + minCoinText + "金币</font>");
            tvTaskAward.setText(toHtmlText(awardItem));
            tvTaskContentOption.setText(toHtmlText(contentItem1));
            ivAwardType.setBackgroundResource(R.drawable.iv_ribbon_gold);
        } else {
            String awardItem = String.format(context.getString(R.string.task_award_option2), "<font color=\"#e63334\">" + awardText + "</font>");
            String contentItem2 = String.format(context.getString(R.string.timed_task_content_option2), "<font color=\"#e63334\">" + hoursCeil + "</font>", context.getString(R.string.app_name), "<font color=\"#e63334\">" + minCoinText + "金币</font>");
            tvTaskAward.setText(toHtmlText(awardItem));
            tvTaskContentOption.setText(toHtmlText(contentItem2));
            ivAwardType.setBackgroundResource(R.drawable.iv_ribbon_gold_gray);
        }
        btnAffirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlTaskRemind.setOnClickListener(this);
        //点击外部取消对话
        setCanceledOnTouchOutside(true);
        // Because the listener is registered on the dialog itself, it fires for outside-touch and
        // back cancellation as well as for the buttons.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss; they differ only in the event they log.
        if (v.getId() == R.id.btn_affirm) {
            if (newsApp != null) {
                newsApp.onEvent(100021);
            }
            configureWindow();
        } else if (v.getId() == R.id.iv_close || v.getId() == R.id.rl_task_remind) {
            if (newsApp != null) {
                newsApp.onEvent(100022);
            }
            configureWindow();
        }
    }

    public void configureWindow() {
        this.dismiss();
    }

    @Override
    public void show() {
        // Without a mission item, bindMission would dereference null, so the dialog silently stays
        // hidden.
        if (missionItem == null) {
            return;
        }
        super.show();
    }

    public void setMissionItem(MissionItem missionItem) {
        this.missionItem = missionItem;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears every bound view field, so code that runs after dismissal must tolerate null
        // views, as showAwardText does.
        ButterKnife.unbind(this);
    }

    public interface DismissListener {
        void onDismissed();
    }
}
