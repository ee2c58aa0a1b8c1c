/*
 * Loads one native ad and, if it arrives while the network is up, starts a task that saves its
 * info and picture. Each path counts down the inherited latch when it is set, so a waiting thread
 * is released whether the load succeeds, fails, throws or never starts. Failures and a missing
 * loader clear the advert store's loading info.
 */
package com.dalneno.android.busybox.ui.helper;

import com.dalneno.ad.nativeads.CustomEventNativeListener;
import com.dalneno.ad.nativeads.DalnenoNative;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.task.mark.SaveSpreadAdvertisingInfoAndPictureTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.mob.util.MainThreadTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class NativeAdLoader extends MainThreadTask {

    /**
     * Cast from the AMApplication passed in, so another application type makes the constructor
     * throw ClassCastException.
     */
    BusyBoxApplication busyBoxApplication;

    private DalnenoNative dalnenoNative;

    public NativeAdLoader(AMApplication application, String adPid) {
        busyBoxApplication = (BusyBoxApplication) application;
        // If the constructor throws, dalnenoNative stays null and run() only reports a failure.
        try {
            dalnenoNative = new DalnenoNative(application);
            dalnenoNative.setAdPid(adPid);
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void run() {
        loadNativeAd(dalnenoNative);
    }

    private void loadNativeAd(DalnenoNative dalnenoNative) {
        if (dalnenoNative != null) {
            try {
                // The latch is counted down inside the listener callbacks, not after this call, so
                // a waiter is released only once a result or an error is reported.
                dalnenoNative.loadNativeAd(busyBoxApplication, new CustomEventNativeListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        if (nativeAd != null){
                            // Without a network the ad is dropped without saving and without
                            // clearing the loading info.
                            if (NetworkUtils.isNetworkAvailable()) {
                                SaveSpreadAdvertisingInfoAndPictureTaskMark taskMark = busyBoxApplication.getTaskMarkFactory().getSaveSpreadAdvertisingTaskMark();
                                // With a null receiver no one is notified of the save result. The
                                // cached save mark stops a second save from starting while one is
                                // still running.
                                busyBoxApplication.getTaskDispatcher().createSaveSpreadAdvertisingTask(null, taskMark, nativeAd);
                            }
                        } else {
                            reportLoadFailure();
                        }
                        if (latch != null) {
                            latch.countDown();
                        }
                    }

                    @Override
                    public void onNativeAdFailed(NativeErrorCode errorCode) {
                        reportLoadFailure();
                        if (latch != null) {
                            latch.countDown();
                        }
                    }
                });
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                reportLoadFailure();
                if (latch != null) {
                    latch.countDown();
                }
            }
        } else {
            // No loader was built in the constructor, so this path clears the loading info and
            // releases the latch just as a failure does.
            busyBoxApplication.getAdvertStore().clearLoadingInfo();
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    private void reportLoadFailure() {
        busyBoxApplication.getAdvertStore().clearLoadingInfo();
    }
}
