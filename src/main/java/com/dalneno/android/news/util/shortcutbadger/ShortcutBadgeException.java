/*
 * Checked exception that applyBadge implementations may throw, carrying only a message.
 */
package com.dalneno.android.news.util.shortcutbadger;

/**
 * 异常
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }
}
