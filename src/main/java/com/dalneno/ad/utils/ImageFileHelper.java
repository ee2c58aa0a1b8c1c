/*
 * Downloads images to files and decodes them into bitmaps, optionally subsampled.
 * getCachedImagePath downloads into AsynImageLoader.BASE_DIR under the path's hash, and loadBitmap
 * chains that download with a full-size decode. Downloads write to a ".tmp" file and rename it to
 * the target only after the whole body is copied, so a failed transfer does not leave a partial
 * file at the target name. Scaled decoding first reads only the image bounds to pick a sample
 * size, then decodes through a file descriptor.
 */
package com.dalneno.ad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.ad.common.AdSystemValue;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class ImageFileHelper {

	/*********************************************************************************
	 * Image Fetch Toolkit
	 * 
	 */

	public static String getCachedImagePath(String picUri) {
		// Each call downloads again; there is no check for an existing file at the target path.
		StringBuffer sBuffer = new StringBuffer(AsynImageLoader.BASE_DIR);
		sBuffer.append(ImageCacheManager.hashKey(picUri));
		boolean downOk = download(picUri, sBuffer.toString());
		if (downOk) {
			return sBuffer.toString();
		} else {
			return null;
		}
	}

	public static boolean download(String url, String filePath) {
		return downloadFile(url, filePath);
	}

	@SuppressWarnings("unused")
	public static boolean downloadFile(String urlStr, String filePath) {
		if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(filePath))
			return false;
		// Backslashes are turned into forward slashes before the URL is opened.
		urlStr = urlStr.replaceAll("\\\\", "/");
		File file = new File(filePath + ".tmp");
		if (file.exists()) {
			file.delete();
		}
		disableKeepAliveOnOldSdk();
		HttpURLConnection con = null;
		try {
			con = HttpConnector.openConnection(AdSystemValue.mContext, urlStr);
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.connect();
			final int status = con.getResponseCode();
			// Any status below 400, including 3xx, is treated as success and its body is saved.
			if (status < 400) {
				FileUtils.deleteFile(filePath + ".tmp");
				InputStream is = con.getInputStream();
				OutputStream os = new FileOutputStream(file);

				int cur = 0;
				byte buffer[] = new byte[1024];
				while ((cur = is.read(buffer)) != -1)
					os.write(buffer, 0, cur);
				os.flush();
				os.close();
				is.close();
				// The file appears under its final name only after the copy has been flushed and
				// closed.
				file.renameTo(new File(filePath));
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			if (file.exists()) {
				file.delete();
			}
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
	
	/**
	 * Follows the same steps, limits and temp-file handling as downloadFile.
	 */
	public static boolean downloadFileDirect(String urlStr, String filePath) {
		if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(filePath))
			return false;
		urlStr = urlStr.replaceAll("\\\\", "/");
		File file = new File(filePath + ".tmp");
		if (file.exists()) {
			file.delete();
		}
		disableKeepAliveOnOldSdk();
		HttpURLConnection con = null;
		try {
			con = HttpConnector.openConnection(AdSystemValue.mContext, urlStr);
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.connect();
			final int status = con.getResponseCode();
			if (status < 400) {
				FileUtils.deleteFile(filePath + ".tmp");
				InputStream is = con.getInputStream();
				OutputStream os = new FileOutputStream(file);

				int cur = 0;
				byte buffer[] = new byte[1024];
				while ((cur = is.read(buffer)) != -1)
					os.write(buffer, 0, cur);
				os.flush();
				os.close();
				is.close();
				file.renameTo(new File(filePath));
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			if (file.exists()) {
				file.delete();
			}
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
	

	public static Bitmap loadBitmap(String picUri) {
		if (TextUtils.isEmpty(picUri))
			return null;

		String imagePath = getCachedImagePath(picUri);
		Log.i("---", " TextUtils.isEmpty(imagePath) = "
				+ TextUtils.isEmpty(imagePath));
		if (TextUtils.isEmpty(imagePath))
			return null;

		return decodeBitmap(imagePath);
	}

	/*********************************************************************************
	 * Private Operations
	 * 
	 */

	private static void disableKeepAliveOnOldSdk() {
		// Build.VERSION.SDK is the API level as a string; comparing it with 2.2 holds only for
		// levels 1 and 2, where keep-alive is turned off for the whole process.
		if (Integer.parseInt(Build.VERSION.SDK) < 2.2) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/*********************************************************************************
	 * Bitmap Operations
	 * 
	 */

	public static Bitmap decodeBitmap(String bitmapPath) {
		return decodeScaledBitmap(bitmapPath, 0, 0);
	}

	/**
	 * Decode an image, subsampled toward a rectangle of maxWidth x maxHeight
	 * 
	 * @param maxWidth
	 *            if not positive, use the original size
	 * @param maxHeight
	 *            if not positive, use the original size
	 * @param shouldDeleteOnFail
	 *            delete the file if opening or decoding it throws an exception
	 */
	public static Bitmap decodeScaledBitmapOrDelete(String bitmapPath,
			float maxWidth, float maxHeight, boolean shouldDeleteOnFail) {
		if (TextUtils.isEmpty(bitmapPath))
			return null;

		Bitmap bitmap = null;
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(bitmapPath);
			FileDescriptor fd = stream.getFD();

			if (maxWidth <= 0 || maxHeight <= 0) {
				bitmap = BitmapFactory.decodeFileDescriptor(fd);
			} else {
				BitmapFactory.Options sampleOptions = computeSampleOptions(bitmapPath,
						maxWidth, maxHeight);
				if (android.os.Build.VERSION.SDK_INT < 19)
					sampleOptions.inInputShareable = true;
				else
					sampleOptions.inInputShareable = false;
				sampleOptions.inPurgeable = true;
				bitmap = BitmapFactory.decodeFileDescriptor(fd, null,
						sampleOptions);
			}

		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
			if (shouldDeleteOnFail) {
				new File(bitmapPath).delete();
			}
		} finally {
			// close the stream
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static Bitmap decodeScaledBitmap(String bitmapPath, float maxWidth,
			float maxHeight) {
		// Always deletes on failure, so a cached file that cannot be opened or decoded is removed.
		return decodeScaledBitmapOrDelete(bitmapPath, maxWidth, maxHeight, true);
	}

	/**
	 * Reads only the bounds, then sets inSampleSize to the rounded larger of the height and width
	 * ratios, or to 1 when the image already fits; e.g. 2000×1000 into 500×500 gives heightRatio 2
	 * and sampleSizeY (the width ratio) 4, so inSampleSize 4 and a decode of about 500×250.
	 */
	public static BitmapFactory.Options computeSampleOptions(String pathName,
			float maxWidth, float maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		double inSampleSize;
		double heightRatio = options.outHeight / maxHeight;
		double sampleSizeY = options.outWidth / maxWidth;
		if (heightRatio > 1 || sampleSizeY > 1) {
			if (heightRatio > sampleSizeY)
				inSampleSize = (int) Math.round(heightRatio);
			else
				inSampleSize = (int) Math.round(sampleSizeY);
		} else {
			inSampleSize = 1;
		}
		// A bound of exactly 1 scales by the other dimension only: maxHeight 1 uses the width
		// ratio, and maxWidth 1, checked last, uses the height ratio.
		if (maxHeight == 1) {
			inSampleSize = (int) Math.round(sampleSizeY);
		}
		if (maxWidth == 1) {
			inSampleSize = (int) Math.round(heightRatio);
		}
		options.inSampleSize = (int) inSampleSize;
		options.inJustDecodeBounds = false;
		return options;
	}
	
}
