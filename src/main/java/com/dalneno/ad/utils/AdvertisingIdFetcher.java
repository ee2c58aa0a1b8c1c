/*
 * Reads the device advertising ID and its limit-ad-tracking flag by binding to the Google Play
 * services advertising-ID service and making raw Binder calls to it. queryAdInfo first refuses the
 * main thread and checks that the Play Store package is installed. It then binds with an
 * AdServiceConnection and blocks in takeBinder until onServiceConnected hands the binder over. It
 * wraps the binder in AdIdBinderProxy for two transactions and unbinds in a finally block.
 * fetchAdInfoAsync runs this on a new thread and reports through AdIdCallback, while
 * getAdvertisingId runs it on the caller's thread.
 */
package com.dalneno.ad.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdFetcher {

    /**
     * Invoked on the background thread started by fetchAdInfoAsync, never on the main thread, and
     * only when a non-null id was read.
     */
    public interface AdIdCallback {
        void onResult(String advertisingId, boolean limitAdTrackingEnabled);
    }

    /**
     * 异步的请求Google的ADId
     * @see #queryAdInfo  实现在这个方法中
     * @param context Context
     * @param callback callback
     */
    public static void fetchAdInfoAsync(final Context context, final AdIdCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults survive only when the query throws, and in that case the null id
                // makes the callback below be skipped.
                String advertisingId = null;
                boolean limitAdTrackingEnabled = true;
                try {
                    AdIdInfo adIdInfo = queryAdInfo(context);
                    advertisingId = adIdInfo.getId();
                    limitAdTrackingEnabled = adIdInfo.isLimitTracking();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Failures are not reported: a caller whose query failed or returned a null id
                // gets no call at all.
                if (callback != null && advertisingId != null) {
                    callback.onResult(advertisingId, limitAdTrackingEnabled);
                }

            }
        }).start();

    }

    /**
     * The advertising id, fetched synchronously; never call it on the main thread.
     */
    public static String getAdvertisingId(Context context) throws Exception {
        // Blocks the calling thread until the service connects, and throws IllegalStateException
        // when called on the main thread.
        return queryAdInfo(context).getId();
    }

    /**
     * Immutable pair, so that one bound query can return both the id and the tracking flag
     * together.
     */
    private static final class AdIdInfo {
        private final String id;
        private final boolean limitTracking;

        AdIdInfo(String id, boolean limitTracking) {
            this.id = id;
            this.limitTracking = limitTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitTracking() {
            return limitTracking;
        }
    }


    /**
     * 请求Google的AdId，切勿在主线程调用
     * @param context Context
     * @return AdId 及是否限制广告跟踪
     * @throws Exception Exception
     */
    private static AdIdInfo queryAdInfo(Context context) throws Exception {
        // takeBinder waits for onServiceConnected, and ServiceConnection callbacks are delivered
        // on the main thread, so blocking the main thread here would wait forever.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
//        判断是否有 Google Play
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the Play Store package is absent,
            // and the rethrow below passes it to the caller.
            packageManager.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }

        AdServiceConnection connection = new AdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        // Setting the package makes the intent explicit, which bindService requires for service
        // intents on current Android versions.
        intent.setPackage("com.google.android.gms");
        boolean bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bindResult) {
            throw new IOException("Google Play connection failed");
        }
        try {
            // Blocks here until the binder arrives, then both remote calls use that single binder
            // before the unbind.
            AdIdBinderProxy proxy = new AdIdBinderProxy(connection.takeBinder());
            return new AdIdInfo(proxy.getAdvertisingId(), proxy.queryLimitTracking(true));
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs whether the transactions succeed or throw, so the binding never outlives this
            // call; the proxy must not be used afterwards.
            context.unbindService(connection);
        }
    }

    /**
     * Hands the binder from the main-thread callback to the waiting worker thread through a queue
     * of capacity 1, and is meant for one bind only.
     */
    private static final class AdServiceConnection implements ServiceConnection {
        boolean consumed = false;
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * The consumed flag makes a second call throw IllegalStateException, and take() waits with
         * no timeout until onServiceConnected has put the binder.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (consumed) {
                throw new IllegalStateException();
            }
            consumed = true;
            return binderQueue.take();
        }
    }

    /**
     * Hand-written client for the service's binder interface: each call writes the interface
     * token, transacts by code, rethrows any remote exception and reads the typed reply.
     */
    private static final class AdIdBinderProxy implements IInterface {
        private IBinder remote;

        public AdIdBinderProxy(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        public String getAdvertisingId() throws RemoteException {
            String result;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Flags 0 make the transaction synchronous, so the reply parcel is filled when
                // transact returns.
                this.remote.transact(1, data, reply, 0);
                // Rethrows an exception that the service wrote into the reply before the payload
                // is read, so a failure is not misread as a string.
                reply.readException();
                result = reply.readString();
            } finally {
                // The finally block returns both parcels to the pool even when the transaction
                // throws.
                reply.recycle();
                data.recycle();
            }

            return result;
        }

        public boolean queryLimitTracking(boolean value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument travels as the int 1 or 0.
                data.writeInt(value ? 1 : 0);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                // Any nonzero int in the reply is read as true.
                result = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return result;
        }
    }
}
