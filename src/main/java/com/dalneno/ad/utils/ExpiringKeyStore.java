/*
 * Keeps values in system settings for thirty minutes, using one index setting under SAVE_KEY that
 * lists entries as "savedMillis_key" joined by "$". saveEntry stores a value and appends its entry
 * to the index. hasValidEntry and checkAndExpire find an entry and pass it to removeIfExpired,
 * which deletes both the value and its index entry once 1,800,000 ms have passed. cleanup sweeps
 * the whole index: it expires entries one by one, or, at 100 or more entries, drops every listed
 * key and the index itself.
 */
package com.dalneno.ad.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.ad.common.AdSystemValue;

public class ExpiringKeyStore {

	public static final String SAVE_KEY = "SAVE_KEY";//用于存储所有key的Settingkey
	public static final String EXPIRY_SPLIT = "_";
	public static final String ITEM_SPLIT = "$";
	/**
	 * Regex form of ITEM_SPLIT, because String.split takes a regex and a bare "$" would match the
	 * end of input instead of the character.
	 */
	public static final String STRING_ITEM_SPLIT = "[$]";

	public static void cleanup(Context context) {
		String settingStr = SystemSettings.getSetting(context, SAVE_KEY);
		// trimIfOversized returns false only for a non-empty index with fewer than 100 entries,
		// and only then does the per-entry expiry sweep run.
		if (!trimIfOversized(context, settingStr)) {
			removeAll(context, settingStr);
		}
	}

	private static boolean trimIfOversized(Context context, String settingstr) {

		if (TextUtils.isEmpty(settingstr)) {
			return true;
		}

		String[] settingArr = settingstr.split(STRING_ITEM_SPLIT);
		// Under 100 entries nothing is removed here, and false tells cleanup to sweep by expiry
		// instead.
		if (settingArr == null || settingArr.length < 100) {
			return false;
		}
		if (settingArr != null && settingArr.length > 0) {
			for (int i = 0; i < settingArr.length; i++) {
				String settingNow = settingArr[i];
				if (settingNow.contains("$")) {
					settingNow = settingNow.replace("$", "");
				}
				if (TextUtils.isEmpty(settingNow)) {
					continue;
				}
				String[] settingBroken = settingNow.split(EXPIRY_SPLIT);
				if (settingBroken == null || settingBroken.length < 1) {
					continue;
				}
				// At 100 or more entries every entry goes regardless of age: the second
				// "_"-separated part and a setting named by the whole entry are both removed.
				SystemSettings.removeSetting(context, settingBroken[1]);
				SystemSettings.removeSetting(context, settingNow);
			}
		}
		SystemSettings.removeSetting(context, SAVE_KEY);
		return true;
	}

	public static void removeAll(Context context, String strSetting) {
		if (TextUtils.isEmpty(strSetting))
			return;
		String[] allKeys = strSetting.split(STRING_ITEM_SPLIT);
		if (allKeys != null && allKeys.length > 0) {
			for (int i = 0; i < allKeys.length; i++) {
				String key = allKeys[i];
				if (key.contains("$")) {
					key = key.replace("$", "");
				}
				if (TextUtils.isEmpty(key)) {
					continue;
				}
				removeIfExpired(context, key);
			}
		}
	}

	public static boolean removeIfExpired(Context context, String keyvalue) {
		if (!TextUtils.isEmpty(keyvalue)) {
			String[] pair = keyvalue.split(EXPIRY_SPLIT);// 0 为取存入时间，第一个为自己的key名称
			if (pair != null && pair.length >= 1) {
				String expirestr = pair[0];
				if (expirestr.contains("$")) {
					expirestr = expirestr.replace("$", "");
				}
				// A time part that is not a number throws NumberFormatException to the caller.
				long expires = Long.valueOf(expirestr);
				if (System.currentTimeMillis() - expires >= 1800000) {
					SystemSettings.removeSetting(context, keyvalue.substring(keyvalue.indexOf(EXPIRY_SPLIT) + 1));
					String oldItems = SystemSettings.getSetting(context, SAVE_KEY);
					// Prefixing "$" lets the first entry match like the others, and the leading
					// "$" is then stripped; e.g. index "1000_a.com$2000_b.com" minus entry
					// "1000_a.com" becomes "$2000_b.com", then "2000_b.com".
					oldItems = ITEM_SPLIT.concat(oldItems).replace(ITEM_SPLIT + keyvalue, "")
							.replaceFirst("^" + STRING_ITEM_SPLIT, "");
					SystemSettings.putSetting(context, SAVE_KEY, oldItems);
					return true;
				}
			}
		}
		return false;
	}

	public static void saveEntry(Context context, String saveKey, String keyValue) {
		if (!TextUtils.isEmpty(saveKey)) {
			SystemSettings.putSetting(AdSystemValue.mContext, saveKey, keyValue);
			// 存入总的列表
			String oldItems = SystemSettings.getSetting(context, SAVE_KEY);
			String newStr = TextUtils.isEmpty(oldItems) ?
					System.currentTimeMillis() + EXPIRY_SPLIT + saveKey
							: oldItems + ITEM_SPLIT + System.currentTimeMillis() + EXPIRY_SPLIT + saveKey;
			SystemSettings.putSetting(context, SAVE_KEY, newStr);
		}
	}

	public static boolean hasValidEntry(Context context, String saveKey) {
		// The check has a side effect: once thirty minutes have passed, checkAndExpire deletes the
		// value, so this returns false and later reads find nothing.
		return !TextUtils.isEmpty(SystemSettings.getSetting(context, saveKey))
				&& !checkAndExpire(context, saveKey);
	}

	public static boolean checkAndExpire(Context context, String saveKey) {
		String settingStr = SystemSettings.getSetting(context, SAVE_KEY);
		if (TextUtils.isEmpty(settingStr)) {
			return false;
		}
		// Matching is by substring, and only the first entry that contains saveKey is passed on to
		// removeIfExpired.
		if (settingStr.contains(saveKey)) {
			String[] settingArr = settingStr.split(STRING_ITEM_SPLIT);
			if (settingArr != null && settingArr.length > 0) {
				for (String settingNow : settingArr) {
					if (TextUtils.isEmpty(saveKey)) {
						continue;
					}
					if (settingNow.contains(saveKey)) {
						return removeIfExpired(context, settingNow);
					}
				}
			}
		}
		return false;
	}

}
