/*
 * Activity that shrinks its window to one pixel in the top-left corner, lets touches and focus
 * pass by, and finishes itself once the screen is on or the user unlocks. ServiceUtils starts it
 * while the screen is off. onCreate registers the finish receiver and onDestroy unregisters it, so
 * each instance pairs one registration with one removal.
 */
package com.dalneno.android.news.push.keeplive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 1像素保活activity：左上角1x1透明窗口，亮屏或解锁后自行关闭
 */
public class OnePxActivity extends Activity {

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        // The flags are OR-ed in, so the window keeps its existing flags and also ignores touches
        // and key focus.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(params);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a screen that was already on when the activity resumed, which the broadcasts
        // would not report.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isScreenOn()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
