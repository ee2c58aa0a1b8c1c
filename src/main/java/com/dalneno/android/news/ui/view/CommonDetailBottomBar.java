/*
 * A bottom bar for news detail screens: comment input, comment count, favourite toggle, share
 * buttons and a publish button. Construction inflates the layout, binds the views and reads two
 * styled attributes, a theme flag and a bar mode, which decide the colours and which sections are
 * visible. setData stores the news item and then bindNewsItem fills in the favourite icon and the
 * comment count. Clicks pass through one throttle, and a favourite tap plays a two-step animation
 * whose start sends the change request. receiveResult then commits or restores the favourite
 * state, and onHide reports a changed favourite once the bar is hidden.
 */
package com.dalneno.android.news.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.comment.task.mark.GetCommentReplyCountTaskMark;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.task.mark.ChangeFavouriteStatusByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsItemState;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.onboarding.CommentSubmitter;
import com.dalneno.android.news.ui.dialog.CommentInputDialog;
import com.dalneno.android.news.ui.dialog.ShareBottomDialog;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.util.ShareUtil;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.view.ClickThrottle;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * The bar registers itself both as the click listener on its sections and as the
 * TaskResultReceiver passed to the favourite and comment-count services, so both kinds of callback
 * arrive here.
 */
public class CommonDetailBottomBar extends CommonInfoView<NewsApplication>
    implements View.OnClickListener, TaskResultReceiver {
  /**
   * These values match the barMode attribute values 0 to 3 handled by the switch in applyTheme.
   */
  private final int modeDefault = 0x00;
  private final int modeArticle = 0x01;
  private final int modePublish = 0x02;
  private final int modeCommentAlt = 0x03;

  @Bind(R.id.ly_detail_bottom_bar_bg)
  LinearLayout lyDetailBottomBar;

  @Bind(R.id.et_detail_bottom_bar_input)
  TextView etInput;

  @Bind(R.id.ly_detail_bottom_bar_article)
  LinearLayout lyArticle;

  @Bind(R.id.iv_detail_bottom_bar_article)
  ImageView ivArticle;

  @Bind(R.id.ly_detail_bottom_bar_comment)
  LinearLayout lyComment;

  @Bind(R.id.iv_detail_bottom_bar_comment)
  ImageView ivComment;

  @Bind(R.id.tv_detail_bottom_bar_comment_num)
  TextView tvCommentNum;

  @Bind(R.id.ly_detail_bottom_bar_favourites)
  LinearLayout lyFavourites;

  @Bind(R.id.iv_detail_bottom_bar_favourites)
  ImageView ivFavourite;

  @Bind(R.id.ly_detail_bottom_bar_share)
  LinearLayout lyShare;

  @Bind(R.id.iv_detail_bottom_bar_share)
  ImageView ivShare;

  @Bind(R.id.ly_detail_bottom_bar_system_share)
  LinearLayout lySystemShare;

  @Bind(R.id.iv_detail_bottom_bar_system_share)
  ImageView ivSystemShare;

  @Bind(R.id.ly_detail_bottom_bar_publish)
  LinearLayout lyPublish;

  @Bind(R.id.iv_detail_bottom_bar_publish)
  TextView ivPublish;

  @Bind(R.id.view_space_line)
  View spaceLine;

  /**
   * Set once from the first styled attribute; applyTheme and applyFavouriteIcon read it to choose
   * between the white and the dark drawables.
   */
  private boolean lightTheme;// 为 true 时使用深色背景与白色图标

  private BaseNewsItem newsItem;

  /**
   * Handed to ShareBottomDialog when the system share section is clicked.
   */
  private NewsItemState extraInfo;

  /**
   * Passed to the favourite and share logging, and used as the key into the item's extra info for
   * the share log.
   */
  private ATaskMark sourceTaskMark;

  private int sourceType;

  /**
   * Stays -1 until bindNewsItem runs; while it is -1, updateFavourite sends no request.
   */
  private long newsId = -1;

  /**
   * Chosen in setData and passed to each CommentSubmitter built by showCommentInput.
   */
  private ATaskMark commentCountTask;

  /**
   * The favourite state currently shown. receiveResult flips it only on success, and
   * handleFavouriteFailure puts it back to the state it had before the request.
   */
  private boolean favourite;

  /**
   * The item's favourite flag at bind time; notifyFavouriteChanged compares the item's current
   * flag against it.
   */
  protected boolean wasFavourite;

  /**
   * Written by receiveResult; the end of the favourite animation redraws the icon from favourite
   * when this is true.
   */
  private boolean favouriteFailed;

  /**
   * Becomes true in onHide. After that, each successful favourite result reports the change at
   * once instead of waiting for another onHide.
   */
  private boolean detached;

  /**
   * Rebuilt on every favourite tap.
   */
  private AnimatorSet favouriteAnimator;

  /**
   * Becomes null after onHide, and from then on isClickAllowed lets every click through.
   */
  private ClickThrottle clickGuard;

  public CommonDetailBottomBar(Context context) {
    this(context, null);
  }

  /**
   * Both styled constructors call initView after super, so the views exist before setData or any
   * other call can reach them.
   */
  public CommonDetailBottomBar(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initView(context, attributeSet);
  }

  public CommonDetailBottomBar(Context context, AttributeSet attributeSet, int defaultStyle) {
    super(context, attributeSet, defaultStyle);
    initView(context, attributeSet);
  }

  /**
   * newsItem must be non-null, because getNewsId is called here before bindNewsItem's null check.
   * When sourceType is 8 the comment-count mark comes from the region list pool method; otherwise
   * it comes from the comment list method. Either mark is keyed by the news id.
   */
  public void setData(ATaskMark sourceTaskMark, BaseNewsItem newsItem, int sourceType,
      NewsItemState state) {
    this.newsItem = newsItem;
    this.sourceTaskMark = sourceTaskMark;
    this.sourceType = sourceType;
    this.extraInfo = state;

    if (sourceType == 8) {
      commentCountTask =
          app.getCommentModule().getTaskMarkPool().obtainCommentRegionListMark(newsItem.getNewsId());
    } else {
      commentCountTask = app.getCommentModule().getTaskMarkPool().obtainCommentListMark(newsItem.getNewsId());
    }

    bindNewsItem(newsItem);
  }

  /**
   * Any event code triggers a rebind, but only when an item has been set and the bar is visible,
   * which refreshes both the favourite icon and the comment count.
   */
  @Override
  public void onEvent(int event) {
    if (newsItem != null && getVisibility() == View.VISIBLE) {
      bindNewsItem(newsItem);
    }
  }

  /**
   * The order matters. Inflation must come before ButterKnife.bind, which looks the ids up among
   * the inflated children. Binding must come before readAttributes, because applyTheme writes to
   * the bound views. Clicks are registered on the input and the section containers, not on the
   * icons inside them.
   */
  private void initView(Context context, AttributeSet attrs) {
    inflateLayout(R.layout.view_common_detail_bottom_bar);
    ButterKnife.bind(this);
    readAttributes(context, attrs);
    clickGuard = new ClickThrottle();

    etInput.setOnClickListener(this);
    lyArticle.setOnClickListener(this);
    lyComment.setOnClickListener(this);
    lyFavourites.setOnClickListener(this);
    lyShare.setOnClickListener(this);
    lyPublish.setOnClickListener(this);
    lySystemShare.setOnClickListener(this);

    clickGuard = new ClickThrottle();
  }

  /**
   * 读取设置属性值
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    // Both attributes are read by index, 0 for the theme flag and 1 for the bar mode, and both
    // default to 0 when unset. The array is recycled right after reading.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonDetailBottomBar);
    int loadingLightThemeFlag = typedArray.getInt(0, 0);
    int barMode = typedArray.getInt(1, 0);
    typedArray.recycle();

    lightTheme = loadingLightThemeFlag != 0 ? true : false;
    applyTheme(lightTheme, barMode);
  }

  /***
   * 
   * 根据主题与显示模式设置底栏样式
   * 
   * @param lightTheme 是否使用深色背景与白色图标
   * @param barMode 显示模式: 0 评论, 1 文章, 2 发布, 3 透明背景评论
   */
  @SuppressWarnings("deprecation")
  private void applyTheme(boolean lightTheme, int barMode) {
    // Without lightTheme the bar uses its own background colour and shows the divider line. With
    // lightTheme the background is transparent in mode 3 and black in every other mode, and the
    // divider is hidden.
    if (!lightTheme) {
      lyDetailBottomBar.setBackgroundColor(getResources().getColor(R.color.color_detail_bottom_bar_bg));
      spaceLine.setVisibility(View.VISIBLE);
    } else {
      if (barMode == modeCommentAlt)
        lyDetailBottomBar.setBackgroundColor(getResources().getColor(R.color.common_trans));
      else
        lyDetailBottomBar.setBackgroundColor(getResources().getColor(R.color.common_black));
      spaceLine.setVisibility(View.GONE);
    }

    // 不同barMode, 再细分lighttheme
    switch (barMode) {
      case 0:
        setSectionVisibility(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        if (!lightTheme) {
          etInput.setBackgroundResource(R.drawable.shape_details_bottom_bar_input_white_bg);
          ivComment.setBackgroundResource(R.drawable.icon_comment_num_black_in_bottom_bar);
          tvCommentNum.setTextColor(getResources().getColor(R.color.common_black));
        } else {
          etInput.setBackgroundResource(R.drawable.shape_details_bottom_bar_input_gray_bg);
          ivComment.setBackgroundResource(R.drawable.icon_comment_num_white_in_bottom_bar);
          tvCommentNum.setTextColor(getResources().getColor(R.color.common_white));
        }
        etInput.setHint(getResources().getString(R.string.add_comment_tip));
        break;
      case 1:
        //显示返回文章按钮
        setSectionVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        ivArticle.setBackgroundResource(R.drawable.icon_article_in_bottom_bar);
        etInput.setHint(getResources().getString(R.string.add_comment_tip));
        break;
      case 2:
        setSectionVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        ivPublish.setTextColor(getResources().getColor(R.color.common_gray));
        etInput.setHint(getResources().getString(R.string.add_comment_reply_tip));
        break;
      case 3:
        setSectionVisibility(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        if (!lightTheme) {
          etInput.setBackgroundResource(R.drawable.shape_details_bottom_bar_input_white_bg);
          ivComment.setBackgroundResource(R.drawable.icon_comment_num_black_in_bottom_bar);
          tvCommentNum.setTextColor(getResources().getColor(R.color.common_black));
        } else {
          etInput.setBackgroundResource(R.drawable.shape_details_bottom_bar_input_white_alpha_bg);
          etInput.setHintTextColor(getResources().getColor(R.color.color_detail_bottom_bar_input_white_alpha_text));
          ivComment.setBackgroundResource(R.drawable.icon_comment_num_white_in_bottom_bar);
          tvCommentNum.setTextColor(getResources().getColor(R.color.common_white));
        }
        etInput.setHint(getResources().getString(R.string.add_comment_tip));
    }

    // Runs during construction, when favourite is still false, so the empty icon is chosen;
    // bindNewsItem later replaces it with the item's real state.
    if (lyFavourites.getVisibility() == View.VISIBLE) {
      if (!favourite) {
        if (!lightTheme)
          ivFavourite.setBackgroundResource(R.drawable.icon_empty_favourite_in_bottom_bar);
        else
          ivFavourite.setBackgroundResource(R.drawable.icon_empty_favourite_white_in_bottom_bar);
      } else {
        if (!lightTheme)
          ivFavourite.setBackgroundResource(R.drawable.icon_full_favourite_in_bottom_bar);
        else
          ivFavourite.setBackgroundResource(R.drawable.icon_full_favourite_white_in_bottom_bar);
      }

    }

    if (lyShare.getVisibility() == View.VISIBLE) {

    }

    if (lySystemShare.getVisibility() == View.VISIBLE) {
      if (!lightTheme)
        ivSystemShare.setBackgroundResource(R.drawable.icon_share_system_in_bottom_bar_black);
      else
        ivSystemShare.setBackgroundResource(R.drawable.icon_share_system_in_bottom_bar_white);
    }
  }

  /**
   * The share section is forced to GONE whatever value is passed for it.
   */
  private void setSectionVisibility(int visible1, int visible2, int visible3, int visible4, int visible5,
      int visible6) {
    lyArticle.setVisibility(visible1);
    lyComment.setVisibility(visible2);
    lyFavourites.setVisibility(visible3);
    lyShare.setVisibility(View.GONE); // 非系统分享始终隐藏
    lyPublish.setVisibility(visible5);
    lySystemShare.setVisibility(visible6);
  }

  /**
   * Callers pass 1 to add a favourite and 2 to remove one. The bar itself is given as the
   * receiver, so the outcome comes back through receiveResult.
   */
  private void updateFavourite(int status) {
    if (newsId == -1) {
      return;
    }
    ChangeFavouriteStatusByAuthTaskMark mark =
        app.getContentModule().getNewsTaskMarkPool().obtainChangeFavouriteStatusByAuthTaskMark(newsId, status);
    app.getContentModule().getNewsServiceWrapper().changeFavouriteStatusByAuth(this, mark, newsId, status);
  }

  /**
   * play(grow).after(shrink) runs the shrink half first (1 to 0) and then the grow half (0 to 1),
   * each lasting 150 ms. The shrink half redraws the icon from favourite when it ends, so the icon
   * is swapped while it is invisible.
   */
  private void playFavouriteAnimation() {
    favouriteAnimator = new AnimatorSet();
    favouriteAnimator.play(createFavouriteAnimator(0f, 1f, false)).after(
        createFavouriteAnimator(1f, 0f, true));
    favouriteAnimator.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animator) {
        // Removing the listener stops a second tap from sending another request while this one's
        // animation is still running. The request sent is the opposite of the current state: 1
        // when not yet a favourite, 2 when it already is.
        if (lyFavourites != null) {
          lyFavourites.setOnClickListener(null);
        }
        if (!favourite) {
          updateFavourite(1);
          NewsLogHelper.logFavorite(
              app,
              newsItem,
              true,
              sourceType,
              sourceTaskMark);
        } else {
          updateFavourite(2);
          NewsLogHelper.logFavorite(
              app,
              newsItem,
              false,
              sourceType,
              sourceTaskMark);
        }
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Restores the click listener. If the request has already failed by now, the icon is
        // redrawn from the restored favourite value, because the shrink half may have drawn it
        // before the failure arrived.
        if (lyFavourites != null) {
          lyFavourites.setOnClickListener(CommonDetailBottomBar.this);
        }
        if (favouriteFailed) {
          setFavouriteIcon(favourite);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        // A cancelled animation only restores the listener; the request sent at start is left as
        // it is.
        if (lyFavourites != null) {
          lyFavourites.setOnClickListener(CommonDetailBottomBar.this);
        }
      }
    });
    favouriteAnimator.start();
  }

  /**
   * Scales ivFavourite's X and Y and fades its alpha together between the two key values, with
   * deceleration. refreshIcon decides whether this half redraws the icon when it ends.
   */
  private AnimatorSet createFavouriteAnimator(float fromKeyFrame, float toKeyFrame,
      final boolean refreshIcon) {
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(ivFavourite, "scaleX", fromKeyFrame, toKeyFrame);
    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(ivFavourite, "scaleY", fromKeyFrame, toKeyFrame);
    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(ivFavourite, "alpha", fromKeyFrame, toKeyFrame);
    animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
    animatorSet.setDuration(150);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        if (refreshIcon) {
          refreshFavouriteIcon(favourite);
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }
    });
    return animatorSet;
  }

  /**
   * Copies the item's favourite flag into both favourite and wasFavourite, so a fresh bind counts
   * as no change. The comment count is refreshed before a non-commentable item (commentable 0)
   * hides the comment section, and that item also gets the disabled hint in place of the normal
   * one.
   */
  private void bindNewsItem(BaseNewsItem newsItem) {
    if (newsItem == null) {
      return;
    }

    this.newsItem = newsItem;
    this.newsId = newsItem.getNewsId();

    favourite = newsItem.isFavorite();
    wasFavourite = newsItem.isFavorite();
    setFavouriteIcon(favourite);

    refreshCommentCount();
    if (newsItem.getCommentable() == 0) {
      if (lyComment.getVisibility() == View.VISIBLE) {
        lyComment.setVisibility(View.GONE);
      }

      etInput.setHint(getResources().getString(R.string.disable_comment_tip));
    }
  }

  /**
   * Does nothing unless an item is set and the comment section is visible. If the cache has no
   * counter, a fetch is started unless one is already in progress (HANDLE_DOING); its result
   * reaches receiveResult, which calls back here to read the cache. Counts map like this: 1500
   * shows "999+", 42 shows "42", and 0 or below hides the number.
   */
  private void refreshCommentCount() {
    if (newsItem == null) {
      return;
    }
    if (tvCommentNum == null) {
      return;
    }
    if (!(lyComment.getVisibility() == View.VISIBLE)) {
      return;
    }
    if (!app.getCommentModule().getRawCache().hasCounter(newsItem.getNewsId())) {
      ATaskMark mark = app.getCommentModule().getTaskMarkPool().obtainCommentReplyCountMark(newsItem.getNewsId());
      if (mark.getTaskStatus() != ATaskMark.HANDLE_DOING) {
        app.getCommentModule().getServiceWraper().fetchCommentReplyCount(this, mark, newsItem.getNewsId());
      }
    } else {
      int commentCount = app.getCommentModule().getRawCache().getCounter(newsItem.getNewsId());
      if (commentCount > 999) {
        tvCommentNum.setVisibility(View.VISIBLE);
        tvCommentNum.setText("999+");
      } else {
        if (commentCount <= 0) {
          tvCommentNum.setVisibility(View.GONE);
        } else {
          tvCommentNum.setVisibility(View.VISIBLE);
          tvCommentNum.setText(Integer.toString(commentCount));
        }
      }
    }
  }

  private void refreshFavouriteIcon(boolean favourite) {
    setFavouriteIcon(favourite);
  }

  /**
   * Picks the full or the empty icon pair from the argument; applyFavouriteIcon then picks the
   * white or the dark icon of that pair using lightTheme.
   */
  private synchronized void setFavouriteIcon(boolean favourite) {
    if (favourite) {
      applyFavouriteIcon(
          R.drawable.icon_full_favourite_in_bottom_bar,
          R.drawable.icon_full_favourite_white_in_bottom_bar);
    } else {
      applyFavouriteIcon(
          R.drawable.icon_empty_favourite_in_bottom_bar,
          R.drawable.icon_empty_favourite_white_in_bottom_bar);
    }
  }

  private void applyFavouriteIcon(@DrawableRes int darkIcon, @DrawableRes int whiteIcon) {
    if (!lightTheme) {
      ivFavourite.setBackgroundResource(darkIcon);
    } else {
      ivFavourite.setBackgroundResource(whiteIcon);
    }
  }

  /**
   * A null throttle after onHide counts as allowed, so clicks are not blocked once the bar is
   * hidden.
   */
  protected boolean isClickAllowed() {
    return clickGuard != null ? clickGuard.isClickAllowed() : true;
  }

  /**
   * Dispatches by view id, and every branch except publish passes through the throttle first. A
   * favourite tap with no user, or with a device-only user, opens login instead of animating. Both
   * share branches need the application context to be an Activity. In the comment branch,
   * sourceType 10 posts a location message in place of opening the comment list. The publish
   * branch toasts the input text, or a fixed text when the input is empty.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ly_detail_bottom_bar_favourites) {
      if (!isClickAllowed()) {
        return;
      }
      AuthUser user = app.getAuthModule().getAuthCache().getUser();
      if (user == null || user.isOnlyDevice()) {
        IntentNavigator.openLogin(4);
        return;
      }
      playFavouriteAnimation();

    } else if (v.getId() == R.id.ly_detail_bottom_bar_share) {
      if (!isClickAllowed()) {
        return;
      }
      postMessage(R.id.msg_news_share_and_collect_bar_share);

      if (newsItem != null) {
        BaseNewsItem.ShareInfo message = newsItem.getShareInfo();
        if (app.getContext() != null && app.getContext() instanceof Activity) {
          ShareUtil.shareWithInfo((Activity) app.getContext(), message);
        }
        app.onEvent(300021);
        NewsLogHelper.logShare(
            app,
            newsItem,
            newsItem.getExtraInfo() != null ? newsItem.getExtraInfo().get(sourceTaskMark) : null,
            sourceType);
      }

    } else if (v.getId() == R.id.ly_detail_bottom_bar_system_share) {
      if (!isClickAllowed()) {
        return;
      }

      if (newsItem != null) {
        if (app.getContext() != null && app.getContext() instanceof Activity) {
          ShareBottomDialog shareBottomDialog = new ShareBottomDialog(app.getContext());
          shareBottomDialog.setHideReport(true);
          shareBottomDialog.showWithConfig(app, newsItem, extraInfo);
          shareBottomDialog.setShareTarget(0);
        }

      }
    } else if (v.getId() == R.id.et_detail_bottom_bar_input) {
      if (!isClickAllowed()) {
        return;
      }
      showCommentInput();
      app.onEvent(300034);

    } else if (v.getId() == R.id.ly_detail_bottom_bar_comment) {
      if (!isClickAllowed()) {
        return;
      }

      if (sourceType == 10) {
        postMessage(R.id.msg_detail_bottom_bar_location);
      } else if (newsItem != null) {
        app.onEvent(300029);
        IntentNavigator.openCommentList(
            newsItem.getId(),
            newsItem.getNewsId(),
            sourceType);
      }

    } else if (v.getId() == R.id.ly_detail_bottom_bar_article) {
      if (!isClickAllowed()) {
        return;
      }

      // 离开留言板回到文章
      postMessage(R.id.msg_detail_bottom_bar_go_back_article);
      app.onEvent(300031);

    } else if (v.getId() == R.id.ly_detail_bottom_bar_publish) {
      ToastUtils.showShortToast(app, StringUtils.isEmpty(etInput.getText().toString()) ? "这是空的": etInput.getText().toString());
    }
  }

  /**
   * Takes a pooled Message carrying only the id and hands it to the inherited dispatchMessage.
   */
  private void postMessage(int what) {
    Message message = Message.obtain();
    message.what = what;
    dispatchMessage(message);
  }

  /**
   * Returns early only for a non-commentable item; with no item set, the dialog still opens, using
   * the current newsId. The dialog gets the input view and its current hint, which applyTheme sets
   * for modes 0 to 3. The application context is cast to AActivity, and the dialog is shown only
   * when that context is non-null.
   */
  private void showCommentInput() {
    if (newsItem != null && newsItem.getCommentable() == 0) {
      return;
    }

    CommentInputDialog commentInputDialog = new CommentInputDialog();
    CommentSubmitter commentSubmitter =
        new CommentSubmitter(app, 0, newsId, 0L, 0L, commentCountTask);
    commentInputDialog.setParams(etInput, etInput.getHint().toString(), commentSubmitter);

    final AActivity activity = (AActivity) app.getContext();
    if (activity != null) {
      commentInputDialog.show(activity.getSupportFragmentManager(), "");
    }
  }

  /**
   * Comment, reply and delete successes refresh the count; the add request opens the input. The
   * share request goes through onClick with the system share view, so it is throttled exactly like
   * a tap.
   */
  @Override
  public void onMessage(Message message) {
    super.onMessage(message);

    if (message.what == R.id.msg_comment_comment_success
        || message.what == R.id.msg_comment_reply_success
        || message.what == R.id.msg_comment_delete_success) {
      refreshCommentCount();
    } else if (message.what == R.id.msg_comment_notify_add) {
      showCommentInput();
      app.onEvent(300028);
    } else if (message.what == R.id.msg_share_current_detail) {
      onClick(lySystemShare);
    }
  }

  /**
   * For a favourite mark, only HANDLE_OVER with no error counts as success. Worked case: favourite
   * is false and the tap sends status 1. On success favourite becomes true, the item is marked,
   * the icon turns full, and the red flag is cleared once if it is set. On failure favourite is
   * set back to false and the icon turns empty. A comment count result refreshes the count only
   * once its mark is finished.
   */
  @Override
  public void receiveResult(ATaskMark mark, ActionException e, Object result) {

    if (mark instanceof ChangeFavouriteStatusByAuthTaskMark) {
      int status = mark.getTaskStatus();
      if (status == ATaskMark.HANDLE_OVER) {
        if (e != null) {
          favouriteFailed = true;
          handleFavouriteFailure(mark);
          return;
        }
        favouriteFailed = false;
        favourite = !favourite;
        if (newsItem != null) {
          if (((ChangeFavouriteStatusByAuthTaskMark) mark).getStatus() == 1) {
            if (app.getNewsStore().hasRedFlag()) {
              app.getNewsStore().clearRedFlag();
              app.sendEmptyMessage(R.id.msg_show_favourite_red_flag);
            }
            ToastUtils.showShortToast(app, R.string.favourite_save_success);
            setFavourite(newsItem, true);
          } else {
            ToastUtils.showShortToast(app, R.string.favourite_cancel_success);
            setFavourite(newsItem, false);
          }
          if (detached) {
            notifyFavouriteChanged();
          }
        }
      } else {
        favouriteFailed = true;
        handleFavouriteFailure(mark);
      }
    } else if (mark instanceof GetCommentReplyCountTaskMark) {
      if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
        refreshCommentCount();
      }
    }
  }

  /**
   * Writes the state back into the shared item, so later binds and notifyFavouriteChanged see it.
   */
  private void setFavourite(BaseNewsItem newsItem, boolean isFavourite) {
    if (newsItem == null) {
      return;
    }
    newsItem.setFavorite(isFavourite);
    setFavouriteIcon(isFavourite);
  }

  /**
   * Works out the pre-request state from the status that was requested: status 1 was an add, so
   * the item was not a favourite, and anything else was a removal.
   */
  private void handleFavouriteFailure(ATaskMark mark) {
    if (((ChangeFavouriteStatusByAuthTaskMark) mark).getStatus() == 1) {
      ToastUtils.showShortToast(app, R.string.favourite_save_fail);
      favourite = false;
    } else {
      ToastUtils.showShortToast(app, R.string.favourite_cancel_fail);
      favourite = true;
    }
    setFavouriteIcon(favourite);
  }

  /**
   * Releases the throttle, then reports a changed favourite, then marks the bar detached. Results
   * that arrive after this report themselves from receiveResult.
   */
  @Override
  public void onHide() {
    super.onHide();
    if (clickGuard != null) {
      clickGuard.release();
      clickGuard = null;
    }
    notifyFavouriteChanged();
    detached = true;
  }

  /**
   * Sends the app-wide message only when the item's flag differs from the flag at bind time. For
   * example, bound as false and now true sends one message. wasFavourite is not updated here, so
   * later checks still compare against the bind-time value.
   */
  private void notifyFavouriteChanged() {
    if (newsItem != null && wasFavourite != newsItem.isFavorite()) {
      Message message = Message.obtain();
      message.what = R.id.msg_news_share_and_collect_bar_favourite_states_change;
      app.sendMessage(message);
    }
  }

}
