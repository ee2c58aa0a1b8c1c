/*
 * Shows a mission entry built from the first category of the cloud config channel. On construction
 * it inflates its layout, binds the views, picks the mission and then plays either a full intro or
 * only the small icon, depending on whether the mission's image URL was shown before. The intro
 * reveals the background, close button, tip text and a looping Lottie animation at staggered
 * delays. Those delays run through messages 1 to 5, sent with the inherited
 * sendEmptyMessageDelayed and handled in onMessage. Tapping close shrinks the background into the
 * small icon; tapping the small icon opens the mission.
 */
package com.dalneno.android.news.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.dalneno.android.contentsdk.bean.CategoryItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.util.DensityUtil;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.List;

/**
 * 任务入口引导视图
 */
public class MissionGuideLayout extends CommonInfoView<NewsApplication> {
    @Bind(R.id.mission_animation)
    LottieAnimationView animationView;

    @Bind(R.id.mission_tips)
    TextView missionTips;

    @Bind(R.id.mission_bg)
    ImageView missionBg;

    @Bind(R.id.mission_icon)
    ImageView missionIcon;

    @Bind(R.id.mission_close)
    ImageView missionClose;

    @Bind(R.id.mission_small)
    ImageView missionSmall;

    /**
     * Stays null when the config has no categories; the view is then GONE, but refreshGuide still
     * runs and every use checks for null.
     */
    private CategoryItem mission;

    public MissionGuideLayout(Context context) {
        this(context, null);
    }

    public MissionGuideLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionGuideLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Order matters: the views must be bound before refreshGuide touches them, and loadMission
        // must set mission before hasNewMission reads it.
        inflateLayout(R.layout.view_mission_guide_layout);
        ButterKnife.bind(this);
        loadMission();
        refreshGuide();
    }

    private void loadMission() {
        // Only the first category is used as the mission.
        List<CategoryItem> categoryItems = app.getContentModule().getCloudConfigCache().getChannelBean().getCategories();
        if(categoryItems != null && !categoryItems.isEmpty())
            mission = categoryItems.get(0);
        else
            this.setVisibility(GONE);
    }

    /**
     * Image URLs already shown are kept in shared preferences; the mission is new when its URL is
     * not among them, and a missing or empty list counts as a new mission.
     */
    private boolean hasNewMission() {
        List<String> readMissions = app.getContentModule().getNewsContentSharedPrefManager().getShowUserGuideLines();
        if(readMissions != null && !readMissions.isEmpty()) {
            for(String missionUrl : readMissions) {
                if(mission != null && mission.getImageUrl().equals(missionUrl)) {
                    return false;
                }
            }

            // A non-empty list with no mission returns false, so only the small icon path runs.
            return mission != null;
        } else {
            return true;
        }
    }

    private void refreshGuide() {
        if(hasNewMission()) {
            if(mission != null) {
                // The URL is recorded before the intro plays, so the next construction shows only
                // the small icon for the same mission.
                app.getContentModule().getNewsContentSharedPrefManager().addShowUserGuideLine(mission.getImageUrl());
            }
            startIntroAnimation();
        } else {
            showSmallIcon();
        }
    }

    private void showSmallIcon() {
        missionIcon.setVisibility(INVISIBLE);
        missionSmall.setVisibility(INVISIBLE);
        missionClose.setVisibility(INVISIBLE);
        missionTips.setVisibility(INVISIBLE);
        missionBg.setVisibility(INVISIBLE);
        animationView.setVisibility(INVISIBLE);
        // Message 5 reveals the small icon and its image 10 ms later; message 4 starts the
        // heartbeat at 600 ms.
        sendEmptyMessageDelayed(5, 10L);
        sendEmptyMessageDelayed(4, 600L);
    }

    private void startIntroAnimation() {
        missionIcon.setVisibility(INVISIBLE);
        missionSmall.setVisibility(INVISIBLE);
        missionClose.setVisibility(INVISIBLE);
        missionTips.setVisibility(INVISIBLE);
        missionBg.setVisibility(INVISIBLE);
        animationView.setVisibility(INVISIBLE);
        missionSmall.clearAnimation();
        missionIcon.clearAnimation();
        missionBg.setImageDrawable(null);
        if(mission != null) {
            missionTips.setText(mission.getTitle());
        }

        // Cancels any pending heartbeat. The three messages fire in the order 2 (1000 ms,
        // background and close), 1 (1200 ms, tip) and 3 (1300 ms, Lottie), which differs from the
        // order they are sent.
        removeMessages(4);
        sendEmptyMessageDelayed(1, 1200L);
        sendEmptyMessageDelayed(2, 1000L);
        sendEmptyMessageDelayed(3, 1300L);
    }

    @Override
    public void onMessage(Message msg) {
        // Handles message codes 1 to 5; any other code is ignored.
        switch (msg.what) {
            case 1:
                missionTips.setVisibility(VISIBLE);
                missionTips.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission_tip));
                break;
            case 2:
                missionBg.setVisibility(VISIBLE);
                missionClose.setVisibility(VISIBLE);
                missionBg.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission));
                missionClose.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission));
                break;
            case 3:
                animationView.clearAnimation();
                animationView.setVisibility(VISIBLE);
                // Loads the asset from the given path with the weak cache and loops it without end
                // until missionClose pauses it.
                animationView.setAnimation("lottie/mission.json", LottieAnimationView.CacheStrategy.Weak);
                animationView.setRepeatCount(ValueAnimator.INFINITE);
                animationView.setVisibility(VISIBLE);
                animationView.playAnimation();
                break;
            // Restarts the heartbeat on the icon; it is scheduled from showSmallIcon and from the
            // end of the close animation.
            case 4:
                missionIcon.clearAnimation();
                missionIcon.startAnimation(AnimationUtils.loadAnimation(app, R.anim.headbeat_mission));
                break;
            case 5:
                missionIcon.setVisibility(VISIBLE);
                missionSmall.setVisibility(VISIBLE);
                missionSmall.clearAnimation();
                missionIcon.clearAnimation();
                missionSmall.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission));
                missionIcon.startAnimation(AnimationUtils.loadAnimation(app, R.anim.show_mission));
                break;
        }
    }

    @OnClick(R.id.mission_small)
    public void missionEnter() {
        // The event is sent before the null check, so the tap is counted even when there is no
        // mission to open.
        app.onEvent(300042);
        if (mission != null) {
            DensityUtil.openItem(mission.getIndexInfo(), 0);
        }
    }

    @OnClick(R.id.mission_close)
    public void missionClose() {
        animationView.pauseAnimation();
        animationView.clearAnimation();

        missionClose.setVisibility(INVISIBLE);
        missionTips.setVisibility(INVISIBLE);
        animationView.setVisibility(INVISIBLE);
        missionSmall.clearAnimation();
        missionIcon.clearAnimation();

        // The offset between the pivot points of the small icon and the background, in parent
        // coordinates, so the translation carries the background onto the small icon. Example:
        // small at x 300 with pivot 20 gives 320, background at x 40 with pivot 120 gives 160, so
        // x is 160.
        float x = missionSmall.getX() + missionSmall.getPivotX() - (missionBg.getX() + missionBg.getPivotX());
        float y = missionSmall.getY() + missionSmall.getPivotY() - (missionBg.getY() + missionBg.getPivotY());
        TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                x, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, y);

        // Both pivot coordinates are taken from the background's width.
        float px = (float) (missionBg.getWidth() / 2);
        float py = (float) (missionBg.getWidth() / 2);
        ScaleAnimation sa = new ScaleAnimation(1, 0.45f, 1, 0.45f, px, py);

        // The scale and the move share one interpolator and a 500 ms duration; fillAfter holds the
        // last frame until onAnimationEnd clears it and hides the background.
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(sa);
        as.addAnimation(ta);
        as.setFillAfter(true);
        as.setDuration(500);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                missionBg.clearAnimation();
                missionBg.setVisibility(INVISIBLE);
                missionSmall.setVisibility(VISIBLE);
                missionIcon.setVisibility(VISIBLE);
                sendEmptyMessageDelayed(4, 1000L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Swapping in the icon drawable makes the shrinking background look like the icon it lands
        // on.
        missionBg.setImageResource(R.drawable.mission_icon);
        missionBg.startAnimation(as);
    }
}
