package com.app.controller.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.controller.IImageController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Image loading on Universal Image Loader. One instance per error/placeholder drawable
 * (getInstance(imgErrRes)); all of them share the one ImageLoader, which init sets up once.
 * Relative image paths are resolved against the server address (RuntimeData.getURL).
 */
public class ImageControllerImpl implements IImageController {

	private static final String TAG = "ImageController";
	/** Disk cache limit. */
	private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
	/** Longest side a bitmap is scaled to before blurring. */
	private static final int BLUR_MAX_SIZE = 480;

	/** Instances by placeholder resource; key 0 is the one without a placeholder. */
	private static final Map<Integer, ImageControllerImpl> instances = new HashMap<Integer, ImageControllerImpl>();

	/** Shown while loading, for an empty address and on failure; 0 or less for none. */
	private final int imgErrRes;
	private final DisplayImageOptions optionsCache;
	private final DisplayImageOptions optionsNoCache;

	private ImageControllerImpl(int imgErrRes) {
		// Negative values become 0, which means no placeholder.
		this.imgErrRes = imgErrRes > 0 ? imgErrRes : 0;
		// Built after imgErrRes is set, since buildOptions reads it to add the placeholder.
		optionsCache = buildOptions(true, false, 0, true);
		optionsNoCache = buildOptions(false, false, 0, true);
	}

	/**
	 * The instance without a placeholder image.
	 */
	public static ImageControllerImpl getInstance() {
		return getInstance(0);
	}

	/**
	 * The instance that shows imgErrRes while loading, for an empty address and when loading fails;
	 * 0 or -1 means none.
	 */
	public static synchronized ImageControllerImpl getInstance(int imgErrRes) {
		// 0 and every negative value share one instance.
		int key = imgErrRes > 0 ? imgErrRes : 0;
		ImageControllerImpl instance = instances.get(key);
		if (instance == null) {
			instance = new ImageControllerImpl(key);
			instances.put(key, instance);
		}
		return instance;
	}

	/**
	 * Sets up the shared ImageLoader (memory cache, disk cache with MD5 file names, newest request
	 * first). Later calls do nothing.
	 */
	public void init(Context ctx) {
		if (ctx == null) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		synchronized (ImageControllerImpl.class) {
			// Checked again under the class lock, so only one of two first callers builds the
			// configuration.
			if (loader.isInited()) {
				return;
			}
			// The application context, so the shared loader does not hold on to an activity.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(DISK_CACHE_SIZE)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.defaultDisplayImageOptions(buildOptions(true, false, 0, true))
					.build();
			loader.init(config);
		}
	}

	/**
	 * Initialises the loader from the app context when init has not run yet.
	 */
	private ImageLoader loader(Context ctx) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// With no context anywhere, init returns at once and the loader stays uninitialised.
			init(ctx != null ? ctx : RuntimeData.getInstance().getContext());
		}
		return loader;
	}

	private DisplayImageOptions buildOptions(boolean cache, boolean round, int roundPixels,
			boolean resize) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(cache)
				.cacheOnDisk(cache)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(resize ? ImageScaleType.IN_SAMPLE_POWER_OF_2 : ImageScaleType.NONE);
		if (imgErrRes > 0) {
			builder.showImageOnLoading(imgErrRes)
					.showImageForEmptyUri(imgErrRes)
					.showImageOnFail(imgErrRes);
		}
		// Rounding needs both the flag and a positive radius; otherwise the default displayer is
		// used.
		if (round && roundPixels > 0) {
			builder.displayer(new RoundedBitmapDisplayer(roundPixels));
		}
		return builder.build();
	}

	/**
	 * Addresses with a scheme (http, https, file, content, drawable…) are used as they are, an
	 * existing local file becomes a file:// address, anything else is a server path.
	 */
	private String getURL(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			return null;
		}
		if (imgUrl.contains("://")) {
			return imgUrl;
		}
		// An absolute path counts as local only when the file exists; e.g. /upload/a.jpg with no
		// such file goes to the server.
		if (imgUrl.startsWith("/") && new File(imgUrl).exists()) {
			return "file://" + imgUrl;
		}
		return RuntimeData.getInstance().getURL(imgUrl);
	}

	@Override
	public void loadBitmap(String imgUrl, ImageView iv, boolean isResize) {
		if (iv == null) {
			return;
		}
		// Without resize the image is decoded at full size (ImageScaleType.NONE); these options
		// are built again on every call.
		DisplayImageOptions options = isResize ? optionsCache : buildOptions(true, false, 0, false);
		loader(iv.getContext()).displayImage(getURL(imgUrl), iv, options);
	}

	/**
	 * Loads on the calling thread; do not call it on the main thread. Null when loading fails.
	 */
	@Override
	public Bitmap loadBitmap(String imgUrl) {
		String url = getURL(imgUrl);
		if (url == null) {
			return null;
		}
		try {
			return loader(null).loadImageSync(url, optionsCache);
		} catch (Exception e) {
			if (MLog.debug) {
				MLog.e(TAG, "loadBitmap " + url + " " + e);
			}
			return null;
		}
	}

	/**
	 * The callback gets the bitmap, or null when the address is empty or loading fails.
	 */
	@Override
	public void loadBitmap(String imgUrl, final RequestDataCallback<Bitmap> callback) {
		String url = getURL(imgUrl);
		if (url == null) {
			if (callback != null) {
				callback.dataCallback(null);
			}
			return;
		}
		loader(null).loadImage(url, optionsCache, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (callback != null) {
					callback.dataCallback(null);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (callback != null) {
					callback.dataCallback(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (callback != null) {
					callback.dataCallback(null);
				}
			}
		});
	}

	/**
	 * Box blur (three passes, close to a Gaussian) of a scaled-down copy; the source bitmap is left
	 * as it is. A radius of 0 or less returns the image unchanged.
	 */
	@Override
	public Bitmap blur(Context context, Bitmap image, int mRadius) {
		// The same bitmap object comes back unchanged, not a copy, so the caller must not recycle
		// it twice.
		if (image == null || image.isRecycled() || mRadius <= 0) {
			return image;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		if (width <= 0 || height <= 0) {
			return image;
		}
		// Capped at 1, so images already within BLUR_MAX_SIZE are never enlarged.
		float scale = Math.min(1f, (float) BLUR_MAX_SIZE / Math.max(width, height));
		int w = Math.max(1, Math.round(width * scale));
		int h = Math.max(1, Math.round(height * scale));
		Bitmap small = Bitmap.createScaledBitmap(image, w, h, true);
		// A mutable ARGB_8888 copy, since setPixels needs a mutable bitmap and the blur works on
		// four 8-bit channels.
		Bitmap result = small.copy(Bitmap.Config.ARGB_8888, true);
		// createScaledBitmap may hand back the source itself when no scaling is needed; only a
		// separate temporary bitmap is recycled.
		if (small != image && small != result) {
			small.recycle();
		}
		int[] pixels = new int[w * h];
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		// Three box passes approximate a Gaussian. Each pass goes horizontal into temp, then
		// vertical back into pixels, so pixels holds the result.
		for (int pass = 0; pass < 3; pass++) {
			boxBlurHorizontal(pixels, temp, w, h, mRadius);
			boxBlurVertical(temp, pixels, w, h, mRadius);
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
		// Window width, e.g. r = 2 averages 5 pixels; division truncates.
		int div = r * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			// Positions outside the row repeat the edge pixel.
			for (int i = -r; i <= r; i++) {
				int p = in[row + clamp(i, 0, w - 1)];
				// Unsigned shift: alpha of 128 or more would turn negative with a signed shift.
				sa += (p >>> 24);
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[row + x] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				// Slides the window one step: the leftmost pixel leaves and the next one on the
				// right enters, each clamped at the edges.
				int pOut = in[row + clamp(x - r, 0, w - 1)];
				int pIn = in[row + clamp(x + r + 1, 0, w - 1)];
				sa += (pIn >>> 24) - (pOut >>> 24);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
		int div = r * 2 + 1;
		for (int x = 0; x < w; x++) {
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[clamp(i, 0, h - 1) * w + x];
				sa += (p >>> 24);
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int y = 0; y < h; y++) {
				out[y * w + x] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				int pOut = in[clamp(y - r, 0, h - 1) * w + x];
				int pIn = in[clamp(y + r + 1, 0, h - 1) * w + x];
				sa += (pIn >>> 24) - (pOut >>> 24);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int v, int min, int max) {
		return v < min ? min : (v > max ? max : v);
	}

	@Override
	public ImageLoader ImageLoader() {
		return loader(null);
	}

	@Override
	public void displayImageRound(String imageUrl, ImageView imageView, int roundPixels,
			RequestDataCallback<Boolean> callback) {
		display(imageUrl, imageView, buildOptions(true, true, roundPixels, true), callback, null);
	}

	@Override
	public void displayImage(String imageUrl, ImageView imageView, boolean cacheInMemory) {
		displayImage(imageUrl, imageView, cacheInMemory, null);
	}

	@Override
	public void displayImage(String imageUrl, ImageView imageView, boolean cacheInMemory,
			RequestDataCallback<Boolean> callback) {
		display(imageUrl, imageView, cacheInMemory ? optionsCache : optionsNoCache, callback, null);
	}

	/**
	 * With isRound the corners are rounded by roundPixels; c is used to set up the loader when it
	 * is not ready yet.
	 */
	@Override
	public void displayImage(String imageUrl, ImageView imageView, boolean cacheInMemory,
			RequestDataCallback<Boolean> callback, boolean isRound, int roundPixels, Context c) {
		DisplayImageOptions options;
		if (isRound && roundPixels > 0) {
			options = buildOptions(cacheInMemory, true, roundPixels, true);
		} else {
			options = cacheInMemory ? optionsCache : optionsNoCache;
		}
		display(imageUrl, imageView, options, callback, c);
	}

	/**
	 * The callback gets true once the image is shown, false when the address is empty, loading
	 * fails or the view is reused for another image first.
	 */
	private void display(String imageUrl, ImageView imageView, DisplayImageOptions options,
			final RequestDataCallback<Boolean> callback, Context c) {
		if (imageView == null) {
			if (callback != null) {
				callback.dataCallback(false);
			}
			return;
		}
		// The given context is preferred for setting up the loader, then the view's own context.
		ImageLoader loader = loader(c != null ? c : imageView.getContext());
		loader.displayImage(getURL(imageUrl), imageView, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (callback != null) {
					callback.dataCallback(false);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (callback != null) {
					// True only when a bitmap actually arrived.
					callback.dataCallback(loadedImage != null);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (callback != null) {
					callback.dataCallback(false);
				}
			}
		});
	}
}
