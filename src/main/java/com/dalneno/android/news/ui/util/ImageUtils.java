/*
 * Builds the intents that fetch a picture for the profile image and turns a picked image back into
 * a file path. takePhoto or pickFromGallery starts the source screen, and the caller resolves the
 * returned Uri with getImagePath. cropImage then starts the crop screen on that Uri. Every result
 * comes back to the fragment's onActivityResult under the request code passed in.
 */
package com.dalneno.android.news.ui.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Camera, gallery and crop intents for choosing a head picture, plus the path of a picked image.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The camera writes the full-size picture to output, so the caller reads the result from that
     * Uri when requestCode comes back.
     */
    public static void takePhoto(Fragment fragment, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void pickFromGallery(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the system crop screen on src and writes the result to out.
     */
    public static void cropImage(Fragment fragment, Uri src, Uri out, int aspectX, int aspectY,
                                 int outX, int outY, int requestCode) {
        // Example: a Uri parsed from "/sdcard/a.jpg" has no scheme and becomes a file Uri for that
        // path, so the crop screen gets a Uri it can open.
        if (src.getScheme() == null) {
            // a plain file path, as getImagePath returns
            src = Uri.fromFile(new File(src.getPath()));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        // Lets the crop screen read src when it is a content Uri served by another app's provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is not carried in the result intent; it is
        // written to out, which the caller reads after requestCode returns.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", "JPEG");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * File path of an image Uri: a file Uri gives its path, a content Uri is looked up in the
     * media store. Null when it cannot be resolved.
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any other scheme, including none, goes to the media store query below; a Uri it cannot
        // answer throws or yields no row, and the method returns null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Only the first row is read; a missing column makes getColumnIndexOrThrow throw,
            // which the catch turns into a null result.
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
