package com.lanteza.game.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads remote images into ImageViews on a fixed pool of worker threads. A view shows a result
 * only while the url it last asked for is that result's url, so recycled list rows never show a
 * stale image.
 */
public class ImageLoader {
	private static ImageLoader sInstance;

	private final ImageQueueMode mMode;
	private final LinkedBlockingDeque<Runnable> mJobs = new LinkedBlockingDeque<Runnable>();
	private final Map<ImageView, String> mPending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> mCache;

	private ImageLoader(int threadCount, ImageQueueMode mode) {
		mMode = mode;
		mCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		for (int i = 0; i < threadCount; i++) {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					work();
				}
			}, "ImageLoader-" + i);
			worker.setDaemon(true);
			worker.start();
		}
	}

	/** The loader; the pool size and queue mode of the first call apply. */
	public static synchronized ImageLoader getInstance(int threadCount, ImageQueueMode mode) {
		if (sInstance == null) {
			sInstance = new ImageLoader(threadCount, mode);
		}
		return sInstance;
	}

	/**
	 * Shows the image at url in view once loaded; the view keeps what it shows until then. With
	 * useMemoryCache the decoded image is taken from and kept in the memory cache. Call on the
	 * main thread.
	 */
	public void loadImage(final String url, final ImageView view, final boolean useMemoryCache) {
		if (TextUtils.isEmpty(url)) {
			mPending.remove(view);
			return;
		}
		Bitmap cached = useMemoryCache ? mCache.get(url) : null;
		if (cached != null) {
			mPending.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		mPending.put(view, url);
		mJobs.offer(new Runnable() {
			@Override
			public void run() {
				if (!url.equals(mPending.get(view))) {
					return;
				}
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				if (useMemoryCache) {
					mCache.put(url, bitmap);
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(mPending.get(view))) {
							mPending.remove(view);
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private void work() {
		while (true) {
			Runnable job;
			try {
				job = mMode == ImageQueueMode.LIFO ? mJobs.takeLast() : mJobs.takeFirst();
			} catch (InterruptedException e) {
				return;
			}
			job.run();
		}
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
