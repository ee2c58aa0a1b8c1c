/*
 * Shows a splash ad with a five-second countdown, then asks the host activity to go to the main
 * screen. onViewCreated fetches the loading ad from the application's advert store. With no ad it
 * goes to the main screen at once. Otherwise it picks an image source, loads it with Glide, sets
 * the title, registers the image with the ad and starts a countdown on handler2. Reaching zero,
 * clicking the ad or tapping skip all send the same enter-main message to the activity. onDestroy
 * destroys the ad and removes any pending countdown tick.
 */
package com.dalneno.android.busybox.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeEventListener;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.R;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.fragments.MBaseFragment;

import java.io.File;

/**
 * 开屏广告界面
 */
public class LoadingAdvertFragment extends MBaseFragment implements View.OnClickListener {
    private static final String TAG = "LoadingAdvertFragment";
    private ImageView advertImage;
    private NativeAd nativeAd;
    /**
     * Each tick first decrements, then shows the value. Starting from 5, ticks one second apart
     * show 4s, 3s, 2s, 1s and then 0s, and the 0s tick goes to the main screen.
     */
    private int remainingSeconds = 5;
    private Handler handler2 = new Handler();
    private TextView countdownView;
    private TextView titleView;
    private TextView skipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 全屏显示，隐藏状态栏
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's own root is the fragment's view.
        View decorView = inflater.inflate(R.layout.advert_loading_view, null);
        advertImage = (ImageView) decorView.findViewById(R.id.advert_image);
        countdownView = (TextView) decorView.findViewById(R.id.countdown_tv);
        titleView = (TextView) decorView.findViewById(R.id.advert_title);
        skipView = (TextView) decorView.findViewById(R.id.skip);
        return decorView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nativeAd = ((BusyBoxApplication) app).getAdvertStore().getLoadingAd();
        if (nativeAd != null) {
            String advertUrl = null;
            String targetPath = ((BusyBoxApplication) app)
                    .getAdvertStore().getLoadingPicInfo();
            // The cached path is used only if it is non-empty and the file is actually on disk.
            if (!StringUtils.isEmpty(targetPath) && new File(targetPath).exists()) {
                advertUrl = targetPath;
            }
            if (StringUtils.isEmpty(advertUrl)) {
                // 缓存无效或者文件不存在，使用网络图片
                if (nativeAd.getScreenshots() != null && !nativeAd.getScreenshots().isEmpty()) {
                    // If the ad has no screenshots, advertUrl stays null when it is handed to
                    // Glide.
                    advertUrl = nativeAd.getScreenshots().get(0).getSrc();
                }
            }
            Glide.with(this).load(advertUrl).into(advertImage);
            titleView.setText(nativeAd.getTitle());
            // 注册View，以上报展示数据
            nativeAd.prepare(advertImage);
            // 注册点击事件监听
            nativeAd.setListener(new NativeEventListener() {
                @Override
                public void onAdImpressed() {
                }

                @Override
                public void onAdClicked() {
                    skipToMain();
                }
            });
            // The first tick is posted one second after setup, and each later tick reposts itself.
            handler2.postDelayed(countdownTask, 1000);
            skipView.setOnClickListener(this);
        } else {
            skipToMain();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Removing the pending tick stops the countdown from calling skipToMain after the fragment
        // is gone.
        handler2.removeCallbacks(countdownTask);
    }

    private void skipToMain() {
        Message msg = Message.obtain();
        msg.what = R.id.msg_splash_screen_enter_main;
        dispatchToActivity(msg);
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            countdownView.setText(remainingSeconds + "s");
            // Once the count drops below 1 no further tick is posted.
            if (remainingSeconds < 1) {
                skipToMain();
            } else {
                handler2.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onClick(View v) {
        skipToMain();
    }
}
