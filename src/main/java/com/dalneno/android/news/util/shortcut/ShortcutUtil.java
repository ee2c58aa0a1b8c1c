/*
 * Adds and removes home-screen shortcuts by broadcasting the launcher's install and uninstall
 * shortcut actions. createShortcut first asks LauncherFavorites for an exact title-plus-intent
 * match, then for a title-only match. It broadcasts only when both checks find nothing. The launch
 * intent that is checked and the one installed both come from createShortcutIntent.
 */
package com.dalneno.android.news.util.shortcut;

import android.content.Context;
import android.content.Intent;

import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.base.android.mob.DebugLog;

public class ShortcutUtil {

    /**
     * 创建桌面快捷方式
     */
    public static void createShortcut(Context context, int nameResId, int iconResId, Class<SplashActivity> splashActivityClass) {
        // A null context makes the call a silent no-op.
        if (null == context) {
            return;
        }
        // 判断桌面是否已经添加快捷方式
        Intent intent = createShortcutIntent(context, splashActivityClass);
        if (LauncherFavorites.containsShortcut(context, context.getString(nameResId), intent)) {
            if(DebugLog.DEBUG) DebugLog.d("ShortcutUtil", "isShortCutExist true");
            return;
        } else {
            if(DebugLog.DEBUG) DebugLog.d("ShortcutUtil", "isShortCutExist false");
        }
        // Second check, by title only. It can also find shortcuts whose stored intent does not
        // equal the one built here.
        if (LauncherFavorites.hasShortcut(context, context.getString(nameResId))) {
            if(DebugLog.DEBUG) DebugLog.d("ShortcutUtil", "isShortCutExist true2");
            return;
        } else {
            if(DebugLog.DEBUG) DebugLog.d("ShortcutUtil", "isShortCutExist false2");
        }
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false); // 不允许重复创建
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameResId));// 快捷方式的标题
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                .fromContext(context, iconResId));// 快捷方式的图标
        // Builds a fresh intent with the same action, category and target class as the one checked
        // above.
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, createShortcutIntent(context, splashActivityClass));// 快捷方式的动作
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * 卸载
     */
    public static void removeShortcut(Context cx, Intent shortcutIntent, String title) {
        // Counterpart of the install broadcast. The title and intent passed in identify the
        // shortcut to drop.
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        cx.sendBroadcast(intent);
    }

    /**
     * 创建快捷方式Intent
     */
    public static Intent createShortcutIntent(Context context, Class<SplashActivity> splashActivityClass) {
        // A MAIN intent with the DEFAULT category aimed at the given activity class. Its toUri(0)
        // form is what containsShortcut compares.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(context, splashActivityClass);
        return intent;
    }

}
