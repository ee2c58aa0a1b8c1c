package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalneno.android.news.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Description:自定义刷新组件
 */
public class PtrNewsHeader extends FrameLayout implements RefreshCompleteHook.RefreshCompleteListener, PtrUIHandler {


    private LottieAnimationView animationView;
    private boolean animationStarted;
    private FrameLayout headContainer;
    private TextView headerText;
    private RefreshCompleteHook refreshCompleteHook;

    public PtrNewsHeader(Context context) {
        super(context);
        initView();
    }

    public PtrNewsHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * refresh_load_down is loaded here and again in onUIReset. onUIRefreshBegin switches to refresh_load,
     * so each new pull starts over from the pull-down animation.
     */
    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pull_down_custom_header, this);
        headContainer = ((FrameLayout) v.findViewById(R.id.pull_refresh_head));
        animationView = (LottieAnimationView) v.findViewById(R.id.animation_view);
        headerText = (TextView) v.findViewById(R.id.pull_down_header_text);
        animationView.setAnimation("lottie/refresh_load_down.json", LottieAnimationView.CacheStrategy.Weak);
        animationView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Clearing the flag lets the next onUIRefreshPrepare start playback once more.
        animationStarted = false;
        headContainer.setVisibility(VISIBLE);
        animationView.setAnimation("lottie/refresh_load_down.json", LottieAnimationView.CacheStrategy.Weak);
        animationView.loop(false);
        animationView.setVisibility(VISIBLE);
        animationView.pauseAnimation();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

        if (frame.isPullToRefresh()) {
            headerText.setText(getResources().getString(R.string.ptr_pull_down_to_refresh));
        } else {
            headerText.setText(getResources().getString(R.string.ptr_pull_down));
        }

        // Each onUIRefreshPrepare installs a new hook plus a 1000 ms minimum loading time and a 300 ms
        // header close duration. hideLoading uses whichever hook was installed last.
        refreshCompleteHook = new RefreshCompleteHook(this);
        frame.setRefreshCompleteHook(refreshCompleteHook);
        frame.setLoadingMinTime(1000);
        frame.setDurationToCloseHeader(300);

        // Between onUIReset calls, playAnimation() runs only once, however often onUIRefreshPrepare
        // repeats.
        if (!animationStarted) {
            animationStarted = true;
            animationView.setVisibility(VISIBLE);
            animationView.playAnimation();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        animationView.setVisibility(VISIBLE);
        animationView.setAnimation("lottie/refresh_load.json", LottieAnimationView.CacheStrategy.Weak);
        animationView.loop(true);
        animationView.playAnimation();
        headerText.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Hides the whole header container and clears the text; onUIReset makes the container
        // visible again.
        headContainer.setVisibility(GONE);
        animationView.setVisibility(VISIBLE);
        animationView.pauseAnimation();
        headerText.setText("");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // Hints change only on the move that crosses the refresh offset, and only under touch with
        // status 2. With offset 100: last 95 to 105 shows the release hint, 105 to 95 shows the
        // pull-down hint, and landing exactly on 100 changes neither.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                //下拉刷新
                showPullDownHint(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                //释放刷新
                showReleaseHint(frame);
            }
        }
    }

    /**
     * When frame.isPullToRefresh() is true the release text is not set, so the pull-down text from onUIRefreshPrepare
     * stays.
     */
    private void showReleaseHint(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            headerText.setVisibility(VISIBLE);
            headerText.setText(R.string.ptr_release_to_refresh);
        }
    }

    private void showPullDownHint(PtrFrameLayout frame) {
        headerText.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            headerText.setText(getResources().getString(R.string.ptr_pull_down_to_refresh));
        } else {
            headerText.setText(getResources().getString(R.string.ptr_pull_down));
        }
    }

    /**
     * Requires onUIRefreshPrepare to have run at least once, since it is where refreshCompleteHook is

     * created.
     */
    @Override
    public void hideLoading() {
        refreshCompleteHook.resume();
    }
}
