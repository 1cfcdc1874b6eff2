package com.calletec.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Loads remote images (the home banners) into ImageViews with Glide: download and decoding run
 * off the UI thread, and a view that is given a new URL drops the result of its older one.
 */
public enum BitmapManager {
	/**
	 * A single-element enum gives one shared instance, created once when the class loads.
	 */
	INSTANCE;

	/**
	 * Shows the image at url in imageView, fitted into width x height pixels; a width of 0 keeps
	 * the image's aspect ratio at the given height. useCache keeps the image in Glide's memory
	 * and disk caches. listener (may be null) hears of the load's end. A null or empty url clears
	 * the view. Returns at once.
	 */
	public void loadBitmap(final String url, final ImageView imageView, final int width, final int height,
			final boolean useCache, final RequestListener<Drawable> listener) {
		if (imageView == null) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Glide starts loads on the UI thread only.
			imageView.post(new Runnable() {
				public void run() {
					// Runs again with the same arguments once on the UI thread, where the check
					// above then passes.
					loadBitmap(url, imageView, width, height, useCache, listener);
				}
			});
			return;
		}
		Context context = imageView.getContext();
		// Nothing is loaded for a finishing or destroyed Activity, and the view keeps whatever it
		// shows.
		if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
			return;
		}
		RequestManager glide = Glide.with(imageView);
		if (url == null || url.length() == 0) {
			// Clearing cancels any pending load, so an older URL cannot fill the view after it has
			// been emptied.
			glide.clear(imageView);
			imageView.setImageDrawable(null);
			return;
		}
		// Example: width 0 and height 100 load the image at full size, then FitHeight turns a
		// 400x200 image into 200x100.
		RequestOptions size = width > 0
				? new RequestOptions().override(width, height).fitCenter()
				: new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).transform(new FitHeight(height));
		glide.load(url)
				.apply(size)
				.skipMemoryCache(!useCache)
				.diskCacheStrategy(useCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
				.listener(listener)
				.into(imageView);
	}

	// Scales a bitmap to the given height, keeping its aspect ratio.
	private static final class FitHeight extends BitmapTransformation {
		private final int height;

		FitHeight(int height) {
			this.height = height;
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			if (height <= 0 || toTransform.getHeight() == height) {
				return toTransform;
			}
			// Example: 300x200 scaled to height 50 gives width 75. The width is at least 1, so a
			// very tall, narrow image still makes a valid bitmap.
			int width = Math.max(1, Math.round(toTransform.getWidth() * (float) height / toTransform.getHeight()));
			return Bitmap.createScaledBitmap(toTransform, width, height, true);
		}

		/**
		 * equals, hashCode and updateDiskCacheKey all include height, so Glide keeps results for
		 * different heights apart in its caches.
		 */
		@Override
		public boolean equals(Object o) {
			return o instanceof FitHeight && ((FitHeight) o).height == height;
		}

		@Override
		public int hashCode() {
			return 31 * FitHeight.class.getName().hashCode() + height;
		}

		@Override
		public void updateDiskCacheKey(MessageDigest messageDigest) {
			messageDigest.update((FitHeight.class.getName() + height).getBytes(Charset.forName("UTF-8")));
		}
	}
}
