/*
 * Translates codes from other parts of the app into fixed content type names, with the empty
 * string for anything unknown.
 */
package com.dalneno.android.news.util;

/**
 * Maps news actions, detail show types and list types to the content type names used for logging.
 */
public class ContentTypeUtil {

    /** Item action ("gif", "play", "gallery", "topic", "detail") to its content type. */
    public static String getContentType(String action) {
        // A string switch on null would throw NullPointerException, so null is answered first with
        // the empty string.
        if (action == null) return "";
        switch (action) {
            case "gif":
                return "gif";
            case "play":
                return "video";
            case "gallery":
                return "photo";
            case "topic":
                return "subject";
            case "detail":
                return "article";
            default:
                return "";
        }
    }

    /** Detail show type (NewsItemState.setShowType) to its content type. */
    public static String getContentType(int showType) {
        // Show types outside 8 to 12 give the empty string.
        switch (showType) {
            case 8:
                return "article";
            case 9:
                return "photo";
            case 10:
                return "video";
            case 11:
                return "gif";
            case 12:
                return "subject";
            default:
                return "";
        }
    }

    /** Player scenes whose click always opens the detail page. */
    public static boolean isSpecialType(int scene) {
        // Only scenes 4 and 5 count; every other value gives false.
        return scene == 4 || scene == 5;
    }

    /** List types whose items carry a delete button (12: favourites). */
    public static boolean isEditableType(int listType) {
        return listType == 12;
    }
}
