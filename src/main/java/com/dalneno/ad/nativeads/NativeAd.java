/*
 * Holds the fields of one creative plus the state that tracks it. prepare attaches one shared
 * click listener to a view. Until the impression is recorded, it also adds a pre-draw watcher,
 * kept in impressionWatchers. The first watcher that finds its view on screen calls
 * recordImpression. That method sets impressed and removes every watcher before reporting, so the
 * impression is reported once. A click records any missing impression first, then reports the
 * click. clear detaches one view; destroy detaches all watched views and blocks further prepare
 * and click handling.
 */
package com.dalneno.ad.nativeads;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalneno.ad.bean.IconBean;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.bean.TrackBean;
import com.dalneno.ad.common.UrlAction;
import com.dalneno.ad.common.UrlHandler;
import com.dalneno.ad.request.ClickTracker;
import com.dalneno.ad.request.ImpressionTracker;
import com.dalneno.ad.unproguard.IUnProguard;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One native creative. prepare(View) registers a view: the first time any registered view is on
 * screen the impression is reported once, and a click on a registered view reports the click,
 * opens clickUrl and tells the listener.
 */
public class NativeAd implements IUnProguard {
    private int contentType;
    private int actionType;
    private int actionName;
    private int type;
    private String title;
    private String desc;
    private IconBean icon;
    private List<ScreenshotBean> screenshots;
    private int drawType;
    private String clickUrl;
    /**
     * Starts as an empty list, so the trackers get a list even if setTracks is never called.
     */
    private List<TrackBean> tracks = new ArrayList<TrackBean>();
    private String adPlatformIcon;
    private String adCallToAction;
    private int clickTimeOut;
    private String fileSize;
    private int sourceType;

    private NativeEventListener listener;
    /**
     * Set once by recordImpression and never reset. It stops new watchers from being added and
     * makes existing ones skip.
     */
    private boolean impressed;
    /**
     * Set by destroy and never reset. prepare and handleClick return at once afterwards.
     */
    private boolean destroyed;
    /**
     * Weak keys let a view that is otherwise unreferenced be collected along with its entry. The
     * map also lets clear and recordImpression remove the exact listener that was added.
     */
    private final Map<View, ViewTreeObserver.OnPreDrawListener> impressionWatchers =
            new WeakHashMap<View, ViewTreeObserver.OnPreDrawListener>();

    /**
     * One instance is shared by all prepared views. The click uses the tapped view's context.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleClick(view.getContext());
        }
    };

    public void prepare(final View view) {
        // After destroy, prepare does nothing, not even set the click listener.
        if (view == null || destroyed) {
            return;
        }
        // The click listener is set even when the impression is already recorded, so views
        // prepared late still report clicks.
        view.setOnClickListener(clickListener);
        // A view already watched gets no second watcher, so repeated prepare calls keep one
        // listener per view.
        if (impressed || impressionWatchers.containsKey(view)) {
            return;
        }
        ViewTreeObserver.OnPreDrawListener watcher = new ViewTreeObserver.OnPreDrawListener() {
            private final Rect visibleRect = new Rect();

            @Override
            public boolean onPreDraw() {
                // isShown requires the view and its ancestors to be visible and attached.
                // getGlobalVisibleRect is true only when part of the view is on screen. If either
                // fails, the watcher stays for the next frame.
                if (!impressed && view.isShown() && view.getGlobalVisibleRect(visibleRect)) {
                    recordImpression(view.getContext());
                }
                // Returning true lets the frame draw; the watcher never cancels a draw.
                return true;
            }
        };
        impressionWatchers.put(view, watcher);
        view.getViewTreeObserver().addOnPreDrawListener(watcher);
    }

    public void clear(View view) {
        if (view == null) {
            return;
        }
        // setOnClickListener made the view clickable in prepare, so clear also turns clickable
        // off.
        view.setOnClickListener(null);
        view.setClickable(false);
        // A view that was never prepared, or whose watcher recordImpression already dropped, has
        // no entry and only loses its click listener.
        ViewTreeObserver.OnPreDrawListener watcher = impressionWatchers.remove(view);
        if (watcher != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(watcher);
        }
    }

    public void destroy() {
        // Iterates a copy because clear removes entries from the map. Views whose watcher
        // recordImpression already removed are not in the map and keep their click listener.
        // handleClick returns early for them once destroyed is set.
        for (View view : new ArrayList<View>(impressionWatchers.keySet())) {
            clear(view);
        }
        listener = null;
        destroyed = true;
    }

    private void recordImpression(Context context) {
        // Set before the loop and the reports, so no other watcher can report again.
        impressed = true;
        // Iterates a copy again, since entries are removed inside the loop.
        for (View view : new ArrayList<View>(impressionWatchers.keySet())) {
            ViewTreeObserver.OnPreDrawListener watcher = impressionWatchers.remove(view);
            view.getViewTreeObserver().removeOnPreDrawListener(watcher);
        }
        // Uses the same tracks list that handleClick reports the click with.
        new ImpressionTracker().reportImpressionWithFill(context, tracks, "1", "1");
        if (listener != null) {
            listener.onAdImpressed();
        }
    }

    /**
     * The click url is resolved (redirects followed) and opened in the store, DalnenoBrowser or
     * the app it links to.
     */
    private void handleClick(Context context) {
        // Runs only while not destroyed.
        if (destroyed) {
            return;
        }
        // A click with no earlier on-screen impression records it first, so a click is never
        // reported without an impression.
        if (!impressed) {
            recordImpression(context);
        }
        new ClickTracker().reportClick(context, tracks, "1", "");
        // Every UrlAction value is allowed. clickTimeOut is passed as given, 0 when it was never
        // set.
        new UrlHandler(EnumSet.allOf(UrlAction.class), null, clickTimeOut)
                .resolveAndHandle(context, clickUrl, true, null);
        // The listener is told only after the trackers and the url handling have been started.
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void setListener(NativeEventListener listener) {
        this.listener = listener;
    }

    public NativeEventListener getListener() {
        return listener;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getActionName() {
        return actionName;
    }

    public void setActionName(int actionName) {
        this.actionName = actionName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public List<ScreenshotBean> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<ScreenshotBean> screenshots) {
        this.screenshots = screenshots;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public List<TrackBean> getTracks() {
        return tracks;
    }

    /**
     * Replaces the list reference. NativeAdsLoader sets rewritten copies here so each delivered ad
     * holds its own list.
     */
    public void setTracks(List<TrackBean> tracks) {
        this.tracks = tracks;
    }

    public String getAdPlatformIcon() {
        return adPlatformIcon;
    }

    public void setAdPlatformIcon(String adPlatformIcon) {
        this.adPlatformIcon = adPlatformIcon;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public void setAdCallToAction(String adCallToAction) {
        this.adCallToAction = adCallToAction;
    }

    public int getClickTimeOut() {
        return clickTimeOut;
    }

    public void setClickTimeOut(int clickTimeOut) {
        this.clickTimeOut = clickTimeOut;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
