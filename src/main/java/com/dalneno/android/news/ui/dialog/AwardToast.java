/*
 * Builds a custom toast and shows it centred for the long duration: a white title line above a
 * gold reward line, on a rounded, translucent black background sized in density-independent units.
 * Both public entry points first check that the activity is still alive. Each then turns its input
 * into a title and a reward string and passes them to show(). show() drops the popup when both
 * strings are empty. The latest toast is kept in a field, so a new popup from the same instance
 * cancels the one still on screen.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.android.news.R;
import com.dalneno.android.news.push.PushMessageBean;

/**
 * Short reward popup shown over the current activity when a mission is done ("task X +N coins")
 * or when a chain push brings an award.
 */
public class AwardToast {

    /**
     * Most recent toast from this instance; show cancels it before building the next, so one
     * instance never stacks popups.
     */
    private Toast toast;

    public AwardToast() {
    }

    /**
     * @param type 1 shows the reward as coins; any other type shows the reward text as given.
     */
    public void showMissionDoneDialog(Activity activity, String missionName, String coins, int type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String reward = null;
        if (!TextUtils.isEmpty(coins)) {
            // Example: coins "50" with type 1 goes through award_toast_coins, while with type 2
            // the bare "50" is shown. Empty coins leave reward null, so only the title line
            // appears.
            reward = type == 1 ? activity.getString(R.string.award_toast_coins, coins) : coins;
        }
        show(activity, missionName, reward);
    }

    public void showChainAwardDialog(Activity activity, PushMessageBean bean) {
        if (activity == null || activity.isFinishing() || bean == null) {
            return;
        }
        show(activity, bean.getTitle(), bean.getSummary());
    }

    private void show(Activity activity, String title, String reward) {
        // Nothing is shown when both lines are empty, and the previous toast is then left running.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(reward)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp in pixels; at a density of 2.0 this gives 32px top and bottom and 64px left and
        // right.
        int padding = (int) (16 * density);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);
        if (!TextUtils.isEmpty(title)) {
            layout.addView(createText(activity, title, 15, 0xffffffff));
        }
        if (!TextUtils.isEmpty(reward)) {
            layout.addView(createText(activity, reward, 20, 0xffffc600));
        }
        // The toast uses the application context while its views use the activity; the field is
        // replaced before show so the next call can cancel this one.
        toast = new Toast(activity.getApplicationContext());
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    private TextView createText(Activity activity, String text, int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }
}
