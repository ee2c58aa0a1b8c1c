/*
 * Loads one bitmap off the main thread and shows it in an ImageView. load wraps an IImageFetch in
 * a FetchTask and a cancellable wrapper, and runs it on a two-thread pool shared by all instances.
 * The fetched bitmap is stored on the task and handed to the handler, whose applyResult puts it on
 * the view. The view is held weakly, and the result is applied only while the view's drawable is a
 * LoadingDrawable that points back to this task.
 */
package com.dalneno.ad.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dalneno.ad.common.AdSystemValue;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoadTask {
	
	/*********************************************************************************
	 * 外部接口
	 */
	
	public void load(IImageFetch fetch) {
		// Each load replaces fetchTask and loadTask, so cancel reaches only the most recent load.
		fetchTask = new FetchTask(fetch, ImageLoadTask.this);
		loadTask = new CancellableLoad(fetchTask);
		
		executor.execute(loadTask);
	}
	
	
	public void cancel(boolean mayInterruptIfRunning) {
		loadTask.cancel(mayInterruptIfRunning);
	}
	
	/*********************************************************************************
	 * 拉取任务
	 */
	
	private static class FetchTask implements Runnable {
		IImageFetch fetch;
		ImageLoadTask owner;
		
		public FetchTask(IImageFetch fetch, ImageLoadTask owner) {
			this.fetch = fetch;
			this.owner = owner;
		}
		
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			// Runs on a pool thread; the bitmap field is read later on the handler's thread, after
			// the message is delivered.
			owner.bitmap = fetch.request(AdSystemValue.mContext);
			
			// The message's obj is the owning task, which ApplyHandler casts back before calling
			// applyResult.
			mainHandler.obtainMessage(0, owner).sendToTarget();
		}
	}
	
	/*********************************************************************************
	 * 刷新视图
	 */
	
	private static class ApplyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			ImageLoadTask task = (ImageLoadTask) msg.obj;
			if (task != null) {
				task.applyResult();
			}
		}
	}
	
	private void applyResult() {
		ImageView view = imageViewRef.get();
		if (null == view)
			return;
		
		Drawable drawable = view.getDrawable();
		// The result is applied only while the view still shows this task's own placeholder; a
		// newer load on the same view has replaced it and is left alone.
		if ((drawable instanceof LoadingDrawable) && ((LoadingDrawable) drawable).getLoadTask() == this) {
			LoadingDrawable task = (LoadingDrawable) drawable;
			ImageLoadTask imageTask = task.getLoadTask();
			if (null != imageTask) {
				if (null != imageTask.bitmap) {
					switch (displayMode) {
					// Display mode 1 clears the view's background to transparent before the bitmap
					// is shown; other modes leave the background as it is.
					case 1:
						view.setBackgroundResource(android.R.color.transparent);
						break;
					}
					
					view.setImageDrawable(new WeakBitmapDrawable(view.getResources(), imageTask.bitmap, this));

					if (fadeIn) {
						AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
						view.setAnimation(alphaAnimation);
						alphaAnimation.setDuration(300);
						alphaAnimation.start();
					}
				}
			}
			
			// The callback runs whenever the placeholder still belongs to this task, even if the
			// fetch returned null.
			if (null != callback) {
				callback.onFinished();
			}
			
			// Clearing the reference and releasing the placeholder ends this task's hold on the
			// view after a single apply.
			imageViewRef.clear();
			task.release();
		}
	}
	
	/*********************************************************************************
	 * 执行器
	 */
	
	static class CancellableLoad implements Runnable {
		private boolean cancelled = false;
		private Runnable delegate;
		volatile Thread thread;
		
		CancellableLoad(Runnable runnable) {
			this.delegate = runnable;
		}
		
		/**
		 * The flag stops the delegate only if it has not started; a running fetch is interrupted
		 * only when mayInterruptIfRunning is true and a thread is recorded.
		 */
		public void cancel(boolean mayInterruptIfRunning) {
			cancelled = true;
			final Thread t = thread;
			thread = null;
			if (mayInterruptIfRunning && t != null) {
				t.interrupt();
			}
		}
		
		public void run() {
			// The running thread is recorded so that cancel can interrupt it, and the finally
			// block resets it once run ends.
			thread = Thread.currentThread();
			try {
				if (!cancelled) {
					delegate.run();
				}
			} finally {
				thread = null;
			}
		}
	}
	
	/*********************************************************************************
	 * 回调接口
	 */
	
	public interface LoadCallback {
		void onFinished();
	}
	
	/*********************************************************************************
	 * 构造函数
	 */
	
	public ImageLoadTask(ImageView imageView,String url, boolean isFadeIn) {
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.url = url;
		this.fadeIn = isFadeIn;
	}
	
	/*********************************************************************************
	 * 核心属性
	 */
	
	private final WeakReference<ImageView> imageViewRef;
	
	private FetchTask fetchTask;
	private CancellableLoad loadTask;
	
	private LoadCallback callback;
	private Bitmap bitmap;
	private int displayMode = 0;
	String url;
	private boolean fadeIn;
	
	private static final Executor executor;
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger counter = new AtomicInteger(1);
		
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "BitmapDownloadAsyncTask #" + this.counter.getAndIncrement());
		}
	};
	
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	static {
		// 线程数量
		int number = 2;
		// Threads are named "BitmapDownloadAsyncTask #n", and the pool size means at most two
		// fetches run at once across all instances.
		executor = Executors.newFixedThreadPool(number, threadFactory);
	}
	
	/**
	 * Handler's no-argument constructor binds to the Looper of the thread that initializes this
	 * class, so that thread must have a Looper; applyResult touches views, so it needs to be the
	 * main thread.
	 */
	private static final ApplyHandler mainHandler = new ApplyHandler();
	
}
