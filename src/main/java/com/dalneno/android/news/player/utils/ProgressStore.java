/*
 * Persists playback positions per id in the private preferences file "JCVD_PROGRESS".
 */
package com.dalneno.android.news.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ProgressStore {

	public static void saveProgress(Context context, String currentid, long progress) {
		SharedPreferences.Editor sp = context.getSharedPreferences("JCVD_PROGRESS", Context.MODE_PRIVATE).edit();
		sp.putLong(currentid, progress);
		// apply writes to disk asynchronously, while the new value is visible to readers at once.
		sp.apply();
	}

	public static long getProgress(Context context, String currentid) {
		SharedPreferences sp = context.getSharedPreferences("JCVD_PROGRESS", Context.MODE_PRIVATE);
		// An id that was never saved reads as 0, the same as a cleared one.
		return sp.getLong(currentid, 0);
	}

	public static void clearProgress(Context context, String currentid) {
		// An empty or null id wipes every stored position; otherwise only that id is reset to 0.
		if (TextUtils.isEmpty(currentid))
			context.getSharedPreferences("JCVD_PROGRESS", Context.MODE_PRIVATE).edit().clear().apply();
		else
			context.getSharedPreferences("JCVD_PROGRESS", Context.MODE_PRIVATE).edit().putLong(currentid, 0).apply();
	}
}
