/*
 * Base view that fetches the system NotificationManager once at construction and offers a blocking
 * Glide helper that loads a URL into a centre-cropped Bitmap of a given size.
 */
package com.dalneno.base.android.ui.view;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.concurrent.ExecutionException;

public abstract class ANotificationManager extends CommonInfoView {

    public final String label = "...";
    private NotificationManager notificationManager;

    public ANotificationManager(Context context) {
        super(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    /**
     * Blocks on get() until Glide finishes. Returns null for an empty url, or when the load is
     * interrupted, fails or rejects its arguments, after printing the stack trace; any other
     * exception still propagates.
     */
    protected Bitmap loadBitmap(Context context, String url, int width, int height) {
        if (!StringUtils.isEmpty(url)) {
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(context).load(url).asBitmap().centerCrop().into(width, height).get();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        return null;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
