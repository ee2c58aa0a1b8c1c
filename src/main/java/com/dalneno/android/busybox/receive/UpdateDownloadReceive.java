/*
 * Reacts to a DownloadManager completion broadcast for the app's own update download and opens the
 * system installer for the downloaded APK. The id in the broadcast is matched against the stored
 * download id, and the file is then located through a DownloadManager query.
 */
package com.dalneno.android.busybox.receive;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.base.android.mob.AMApplication;

import java.io.File;

public class UpdateDownloadReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		long apkId = ((BusyBoxApplication) AMApplication.getInstance()).getDeviceStore().getDownloadApkId();

		// Ignores the broadcast unless both ids are known and equal, so downloads started
		// elsewhere never open the installer.
		if ((id == -1) || (apkId == -1) || (apkId != id)) {
			return;
		}

		// The action is checked after the ids, but both checks must pass before anything is
		// launched.
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}

		DownloadManager.Query baseQuery = new DownloadManager.Query();
		baseQuery.setFilterById(id);
		Intent intentUpdate = new Intent(Intent.ACTION_VIEW);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cur = dm.query(baseQuery);

		String fileName = "";
		// With no row for the id, fileName stays empty and the lookup falls back to
		// DownloadManager's own Uri.
		if (cur.moveToFirst()) {
			String value = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
			fileName = value == null ? "" : cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
		}

		// A file Uri is built from the local filename when one was reported; otherwise the content
		// Uri from DownloadManager is used, and null stops the install.
		Uri downloadFileUri = !"".equals(fileName) ? Uri.fromFile(new File(fileName)) : dm.getUriForDownloadedFile(id);
		if (downloadFileUri == null)
			return;
		intentUpdate.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
		intentUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentUpdate);
	}
}
