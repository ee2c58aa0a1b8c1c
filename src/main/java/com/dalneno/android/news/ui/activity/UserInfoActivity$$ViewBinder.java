/*
 * Connects a UserInfoActivity to its inflated layout: bind looks up each required view by resource
 * id, stores five of them in the activity's annotated fields, and attaches click listeners that
 * forward to six of the activity's handler methods, while unbind clears those five fields.
 * ButterKnife.bind(this) in the activity reaches this class, which is why the activity calls it
 * only after setContentView.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.NewsImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted description
    // names the field or method in that error; castView then casts to the declared field type.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.me_head_portrait, "field 'ivHeadPortrait'");
    target.ivHeadPortrait = finder.castView(view, R.id.me_head_portrait, "field 'ivHeadPortrait'");
    view = finder.findRequiredView(source, R.id.tv_bind_weixin, "field 'tvBindWeiXinTip'");
    target.tvBindWeiXinTip = finder.castView(view, R.id.tv_bind_weixin, "field 'tvBindWeiXinTip'");
    view = finder.findRequiredView(source, R.id.btn_user_logout, "method 'userLogout'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // double tap triggers only one userLogout or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userLogout();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_account_picture, "method 'takePhotos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takePhotos();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_account_name, "method 'modifyNickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyNickName();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_bind_weixin, "method 'bindWeXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindWeXin();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_telephone, "method 'telephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.telephone();
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners stay attached to the views and still
   * refer to the target.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.tvUserName = null;
    target.tvTelephone = null;
    target.ivHeadPortrait = null;
    target.tvBindWeiXinTip = null;
  }
}
