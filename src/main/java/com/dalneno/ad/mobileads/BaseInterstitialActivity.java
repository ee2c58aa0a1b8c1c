/*
 * Shows the view from getContentView full screen, without a title, inside a CloseableLayout whose
 * close control finishes the activity. The view is detached from any earlier parent before it is
 * added, and onDestroy removes it from the layout again. A null content view finishes the activity
 * without building a layout.
 */
package com.dalneno.ad.mobileads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalneno.ad.common.CloseableLayout;
import com.dalneno.ad.common.Views;

public abstract class BaseInterstitialActivity extends Activity {
    private CloseableLayout closeableLayout;
    private Long broadcastId;

    public abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        broadcastId = getBroadcastIdentifier(getIntent());
        // requestWindowFeature must run before setContentView, which comes last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View contentView = this.getContentView();
        if (contentView == null) {
            finish();
            return;
        }
        // A view can have only one parent, so it must be detached before addView or that call
        // would fail.
        Views.removeFromParent(contentView);

        closeableLayout = new CloseableLayout(this);
        closeableLayout.setOnCloseListener(new CloseableLayout.OnCloseListener() {
            @Override
            public void onClose() {
                BaseInterstitialActivity.this.finish();
            }
        });
        closeableLayout.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(closeableLayout);
    }

    @Override
    protected void onDestroy() {
        if (closeableLayout != null) {
            closeableLayout.removeAllViews();
        }
        super.onDestroy();
    }

    protected static Long getBroadcastIdentifier(Intent intent) {
        // Returns null when the extra is absent. getLongExtra yields -1 only if the stored value
        // is not a long.
        if (intent.hasExtra("broadcastIdentifier")) {
            return intent.getLongExtra("broadcastIdentifier", -1L);
        }
        return null;
    }
}
