/*
 * Shows images in ImageViews from three tiers: a memory LruCache, files in the app's external
 * cache directory, and HTTP download. displayImage answers from memory at once. Otherwise it shows
 * the default image and passes the url to a three-thread pool, where getBitmap reuses or downloads
 * the file and decodeFile decodes it. The result is cached and posted to the main thread.
 * imageViews records the last url asked for each view, so a late result for a reused view is
 * dropped. One instance is shared, so its settings apply to every caller.
 */
package com.briveto.net.fastdevelop.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.briveto.net.fastdevelop.utils.FDNetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器：内存缓存、SD卡缓存、网络下载
 */
public class FDImageLoader {

	private static FDImageLoader instance;

	private Context context;

	/**
	 * 内存缓存
	 */
	private LruCache<String, Bitmap> memoryCache;

	/**
	 * 下载线程池
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(3);

	/**
	 * 主线程句柄，用于显示图片
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 每个ImageView当前要显示的地址
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * SD卡中的图片子目录
	 */
	private String imageSubDirInSDCard;

	/**
	 * 默认图片资源id
	 */
	private Integer defaultImage;

	/**
	 * 图片边长上限（像素）
	 */
	private Integer imageUpperLimitPix;

	private FDImageLoader(Context context) {

		// Keeps the application context so the static instance does not hold on to the caller's
		// activity.
		this.context = context.getApplicationContext();
		// The budget is in bytes because sizeOf returns byte counts. A 256 MB heap gives 32 MB,
		// and a 40x20 ARGB_8888 bitmap costs 3200 bytes.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * 获取共用的图片加载器
	 */
	public static synchronized FDImageLoader getInstance(Context context) {

		// Only the first caller's context is used; later contexts are ignored.
		if (instance == null) {

			instance = new FDImageLoader(context);
		}
		return instance;
	}

	/**
	 * 设置SD卡中的图片子目录
	 */
	public void setImageSubDirInSDCard(String imageSubDirInSDCard) {

		this.imageSubDirInSDCard = imageSubDirInSDCard;
	}

	/**
	 * 设置默认图片
	 */
	public void setDefaultImage(Integer defaultImage) {

		this.defaultImage = defaultImage;
	}

	/**
	 * 设置图片边长上限
	 */
	public void setImageUpperLimitPix(Integer imageUpperLimitPix) {

		this.imageUpperLimitPix = imageUpperLimitPix;
	}

	/**
	 * 显示默认图片，未设置时不显示图片
	 */
	public void displayDefaultImage(View view) {

		if (defaultImage != null) {

			((ImageView) view).setImageResource(defaultImage);
		} else {

			((ImageView) view).setImageDrawable(null);
		}
	}

	/**
	 * 显示网络图片：内存中有则直接显示，否则先显示默认图片再异步加载
	 */
	public void displayImage(final String url, final ImageView imageView) {

		// Recorded before the cache check, so any pending download for this view's earlier url no
		// longer matches.
		imageViews.put(imageView, url);

		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {

			imageView.setImageBitmap(bitmap);
			return;
		}

		displayDefaultImage(imageView);

		executorService.submit(new Runnable() {

			@Override
			public void run() {

				final Bitmap bitmap = getBitmap(url);
				// Download or decode failed, so the default image stays in place.
				if (bitmap == null) {

					return;
				}
				memoryCache.put(url, bitmap);

				handler.post(new Runnable() {

					@Override
					public void run() {

						// 条目可能已被复用，只在仍需要该地址时显示
						if (url.equals(imageViews.get(imageView))) {

							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 清空内存缓存
	 */
	public void clearMemoryCache() {

		memoryCache.evictAll();
	}

	/**
	 * 从SD卡获取图片，没有则下载并保存到SD卡
	 */
	private Bitmap getBitmap(String url) {

		File dir = new File(context.getExternalCacheDir(), imageSubDirInSDCard);
		dir.mkdirs();
		File file = new File(dir, String.valueOf(url.hashCode()));

		// An existing file skips the download, so after clearMemoryCache the image comes back from
		// disk.
		if (!file.exists()) {

			FDNetUtil fdNetUtil = new FDNetUtil();
			try {

				InputStream is = fdNetUtil.getInputStream(url);
				OutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int count;
				while ((count = is.read(buffer)) != -1) {

					os.write(buffer, 0, count);
				}
				os.close();
				is.close();
			} catch (Exception e) {

				e.printStackTrace();
				// Removes a partial file so the next request downloads again instead of decoding
				// it.
				file.delete();
				return null;
			} finally {

				fdNetUtil.closeConnection();
			}
		}
		return decodeFile(file);
	}

	/**
	 * 解码图片，超过边长上限时按2的幂缩小
	 */
	private Bitmap decodeFile(File file) {

		BitmapFactory.Options options = new BitmapFactory.Options();

		if (imageUpperLimitPix != null) {

			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);

			int sampleSize = 1;
			// Doubles until the longer side fits. A 40x20 image with limit 16 goes 1, 2, 4 and
			// stops since 40 <= 64, decoding at about 10x5.
			while (Math.max(options.outWidth, options.outHeight) > imageUpperLimitPix * sampleSize) {

				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
