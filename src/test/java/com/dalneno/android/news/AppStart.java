/*
 * Starts the whole app under Robolectric from SplashActivity, then pumps the main looper in short
 * slices for up to a minute until the home pager's list has items. While it waits, it passes a
 * first-launch topic screen once by clicking the first topic and then the start button. Finally it
 * prints the visible text of the home screen as an indented tree and takes the activity through
 * pause, stop and destroy.
 */
package com.dalneno.android.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.android.news.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The host's part of starting the app (README, "Start"): Robolectric creates NewsApplication from the manifest and
 * launches SplashActivity as the launcher does; this lets the main looper run while the app's own tasks talk to the
 * servers, taps "start" on the first-launch screens as a person would, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone-sized screen
public class AppStart {

    @Test
    public void start() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // The deadline is wall-clock time. The loop stops when items appear or when time runs out,
        // and the screen is printed either way, so a timeout shows up in the output rather than as
        // a failure.
        long end = System.currentTimeMillis() + 60000;
        // The picked flag keeps the topic step to a single pass, even if the topic list stays on
        // screen.
        boolean picked = false;
        while (System.currentTimeMillis() < end && firstFeedItems(root) == 0) {
            run(200);
            RecyclerView topics = (RecyclerView) root.findViewById(R.id.topic_list);
            // The topic step waits until the list is shown and has laid out at least one row.
            if (!picked && topics != null && topics.isShown() && topics.getChildCount() > 0) {
                // First launch: pick the first topic offered, then "start", as a person would.
                topics.getChildAt(0).performClick();
                picked = true;
                run(200);
                tap(root, R.id.start_btn);
            }
        }
        // One more second lets the list finish settling before its contents are printed.
        run(1000);
        System.out.println("=== home screen");
        print(root, "");
        controller.pause().stop().destroy();
    }

    /**
     * Each round drains the main looper and then sleeps 20 ms, about ten rounds per 200 ms. The
     * sleep gives work on other threads time to post results for the next drain.
     */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Does nothing if the view is missing or not shown, so a tap on a screen that isn't up yet is
     * harmless.
     */
    private static void tap(View root, int id) {
        View view = root.findViewById(id);
        if (view != null && view.isShown()) {
            view.performClick();
        }
    }

    /**
     * Returns 0 until the pager exists and its first recycler_view has an adapter; after that it
     * returns that adapter's item count.
     */
    private static int firstFeedItems(View root) {
        ViewPager pager = (ViewPager) root.findViewById(R.id.home_view_pager);
        if (pager == null) {
            return 0;
        }
        RecyclerView list = (RecyclerView) pager.findViewById(R.id.recycler_view);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView. Children of a
     * RecyclerView get "  - " added to their indent, so each list row is marked and nested lists
     * sit deeper.
     */
    private static void print(View view, String indent) {
        // Returning here skips the whole subtree, not just this view.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return; // hidden, or off the screen (the pager's other pages)
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (view instanceof RecyclerView ? "  - " : ""));
            }
        }
    }
}
