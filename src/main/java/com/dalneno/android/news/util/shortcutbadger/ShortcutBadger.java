/*
 * Picks and caches one badger for the device's default home app and exposes count setting and
 * resetting. getBadger runs initBadger on first use. initBadger instantiates the registered
 * classes in order and keeps the first whose supported-launcher list contains the home package,
 * falling back to DefaultBadger. Every count change goes through safeSetCount, which discards any
 * exception.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.Constructor;
import java.util.LinkedList;
import java.util.List;

/**
 * 通用入口
 */
public abstract class ShortcutBadger {

    protected Context context;

    private static final List<Class<? extends ShortcutBadger>> badgerClasses = new LinkedList<>();

    protected ShortcutBadger(Context context) {
        this.context = context;
    }

    /**
     * Cached detection result; once it is set, getBadger returns it and ignores the Context passed
     * in.
     */
    private static ShortcutBadger instance;

    public static ShortcutBadger getBadger(Context context) {
        if (instance == null) {
            return initBadger(context);
        }
        return instance;
    }

    static {
        // Order matters: the first class whose launcher list contains the home package is chosen.
        badgerClasses.add(SonyBadger.class); // Sony
        badgerClasses.add(ApexBadger.class); // Apex
        badgerClasses.add(LgBadger.class);
        badgerClasses.add(HtcBadger.class);
        badgerClasses.add(HuaweiBadger.class);
        badgerClasses.add(NovaBadger.class);
        badgerClasses.add(SamsungBadger.class);  // 三星
        badgerClasses.add(SolidBadger.class);
        badgerClasses.add(MiuiBadger.class); // 小米
        badgerClasses.add(AsusBadger.class); // asus
        badgerClasses.add(ZukBadger.class); // zuk
    }

    private static ShortcutBadger initBadger(Context context) {
        try {
            String launcherPackage = getLauncherPackage(context);
            for (Class<?> badgerClass : badgerClasses) {
                // Each class needs a public constructor taking one Context. If the lookup or
                // construction throws, the search stops and the fallback below applies.
                Constructor<?> constructor = badgerClass.getConstructor(Context.class);
                ShortcutBadger shortcutBadger = (ShortcutBadger) constructor.newInstance(context);
                List<String> supportedLaunchers = shortcutBadger.getSupportedLaunchers();
                if (supportedLaunchers.contains(launcherPackage)) {
                    instance = shortcutBadger;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the home activity cannot be resolved, because getLauncherPackage then
        // throws.
        if (instance == null) {
            instance = new DefaultBadger(context);
        }
        return instance;
    }

    /**
     * 获取包名
     */
    private static String getLauncherPackage(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        PackageManager packageManager = context.getPackageManager();
        // A null resolution throws when its activityInfo is read.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.activityInfo.packageName;
    }

    /**
     * 设置Badge数量
     */
    public void setBadgeCount(int badgeCount) {
        // Applies a count only on API 14 or later and only when it is positive. Zero and negative
        // values are ignored, so clearing must go through resetBadge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (badgeCount > 0) {
                safeSetCount(badgeCount);
            }
        }
    }

    /**
     * 重置Badge数量
     */
    public void resetBadge() {
        // Applies the zero count 600 ms later on the calling thread's Looper, so the caller must
        // be on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                safeSetCount(0);
            }
        }, 600);
    }

    protected String getAppPackageName() {
        return context.getPackageName();
    }

    /**
     * Any exception from applyBadge, checked or runtime, is dropped, so a failed update is silent.
     */
    public void safeSetCount(int badgeCount) {
        try {
            applyBadge(badgeCount);
        } catch (Exception ignored) {
        }
    }

    protected String getLauncherClassName() {
        PackageManager packageManager = context.getPackageManager();
        // The app's launch intent names the activity class the badge attaches to. A null launch
        // intent throws, and safeSetCount then swallows it.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        return launchIntent.getComponent().getClassName();
    }

    protected abstract void applyBadge(int badgeCount) throws ShortcutBadgeException;

    protected abstract List<String> getSupportedLaunchers();
}
