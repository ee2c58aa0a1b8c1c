/*
 * Shows a short, centered toast built from a custom layout with a status icon and text. Each call
 * inflates a fresh view and creates a new Toast, so nothing is reused between calls.
 */
package com.dalneno.android.news.ui.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.R;

public class LoadingStatusToast extends ToastUtils {

    public static void showStatus(Context context, String text, int iconId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the toast takes the view as its whole content.
        View layout = inflater
                .inflate(R.layout.dialog_loading_status, null);
        TextView status_text = (TextView) layout.findViewById(R.id.status_text);
        ImageView status_icon = (ImageView) layout.findViewById(R.id.status_icon);
        status_text.setText(text);
        status_icon.setImageResource(iconId);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
