/*
 * Resolves the seven TaskRemindDialog views by id when ButterKnife binds an inflated layout, and
 * nulls them again in unbind. findRequiredView fails the bind if any id is absent, so the layout
 * must contain every one. TaskRemindDialog.dismiss calls unbind, and after that its view fields
 * stay null until the views are bound again.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.TouchDelegateImageView;

@SuppressWarnings("unchecked")
public class TaskRemindDialog$$ViewBinder<T extends TaskRemindDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view's type against the field, so a layout change that swaps
        // the widget class fails here rather than later.
        target.ivClose = (TouchDelegateImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.ivAwardType = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_award_type, "field 'ivAwardType'"), R.id.iv_award_type, "field 'ivAwardType'");
        target.tvTaskAward = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_task_award, "field 'tvTaskAward'"), R.id.tv_task_award, "field 'tvTaskAward'");
        target.tvTaskContentOption = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_task_content_option, "field 'tvTaskContentOption'"), R.id.tv_task_content_option, "field 'tvTaskContentOption'");
        target.btnAffirm = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_affirm, "field 'btnAffirm'"), R.id.btn_affirm, "field 'btnAffirm'");
        target.rlTaskRemind = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_task_remind, "field 'rlTaskRemind'"), R.id.rl_task_remind, "field 'rlTaskRemind'");
    }

    @Override
    public void unbind(T target) {
        // After this, the null check in showAwardText is what keeps the dialog from touching
        // released views.
        target.ivClose = null;
        target.tvTitle = null;
        target.ivAwardType = null;
        target.tvTaskAward = null;
        target.tvTaskContentOption = null;
        target.btnAffirm = null;
        target.rlTaskRemind = null;
    }
}
