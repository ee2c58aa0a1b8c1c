/*
 * Hosts a view handed over through a static field. start stores the view and launches the
 * activity, and getContentView returns it when BaseInterstitialActivity builds its layout. Screen
 * orientation is then locked from the global AdSystemValue.orientation. Because the field is
 * static, a later start replaces the view for any instance not yet created.
 */
package com.dalneno.ad.mobileads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.common.CreativeOrientation;

import java.io.Serializable;

public class DalnenoActivity extends BaseInterstitialActivity {
    private static View contentView;

    public static void start(Context context, View view) {
        // Must be set before startActivity, because onCreate reads it through getContentView.
        DalnenoActivity.contentView = view;

        Intent intent = createIntent(context);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing manifest entry is only logged, and the view stays referenced by the static
            // field.
            Log.d("DalnenoActivity", "DalnenoActivity not found - did you declare it in AndroidManifest.xml?");
        }
    }

    static Intent createIntent(Context context) {
        return new Intent(context, DalnenoActivity.class);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreativeOrientation orientation = null;
        Serializable serializableExtra = getIntent().getSerializableExtra(
                "com_dalneno_orientation");
        if (serializableExtra != null
                && serializableExtra instanceof CreativeOrientation) {
            orientation = (CreativeOrientation) serializableExtra;
        } else {
            orientation = CreativeOrientation.UNDEFINED;
        }

        // Only PORTRAIT locks portrait; LANDSCAPE, UNDEFINED and any other value all lock
        // landscape.
        if (AdSystemValue.orientation
                .equals(CreativeOrientation.PORTRAIT)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
