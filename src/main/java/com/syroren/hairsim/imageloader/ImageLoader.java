package com.syroren.hairsim.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.syroren.hairsim.HairstyleView;

import java.util.HashMap;

/**
 * Loads bitmaps into views in the background, checking the cache first and marking each view with
 * its pending task.
 */
public final class ImageLoader {
	ImageCache cache;
	private ImageCacheConfig cacheParams;

	private Bitmap placeholder;

	/** Flag whether the loading has been stopped. */
	boolean cancelled = false;
	/** Lock used to synchronize paused threads. */
	final Object lock = new Object();
	/** If image loading is paused or resumed. */
	protected boolean paused = false;
	protected Resources resources;

	/** Color palettes of the loaded files, keyed by file path. */
	HashMap<String, android.support.v7.graphics.Palette> palettes = new HashMap<String, android.support.v7.graphics.Palette>();

	public ImageLoader(Context context) {
		resources = context.getResources();

	}

	private static Bitmap extractBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else {
			return null;
		}
	}



	public
	final ImageCache getCache() {
		return cache;
	}

	/**
	 * Returns the bitmap of a BitmapDrawable, or layer 1 of a two-layer TransitionDrawable (the
	 * incoming bitmap of a cross-fade). Anything else, null included, yields null.
	 */
	public static Bitmap getBitmap(final Drawable _drawable) {
		if (_drawable != null) {
			if (_drawable instanceof BitmapDrawable) {
				return extractBitmap(_drawable);
			} else if (_drawable instanceof TransitionDrawable) {
				TransitionDrawable td = (TransitionDrawable) _drawable;
				if (td.getNumberOfLayers() == 2) {
					return extractBitmap(td.getDrawable(1));
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Load image given by the specified key into the specified {@link ImageView}.
	 * <p>
	 * A {@link BitmapLoadTask} will be created to asynchronously load the bitmap.
	 * <p>
	 * Until the image is decoded, the view keeps showing the current bitmap;
	 * afterwards the decoded bitmap is put into the given {@link ImageView}.
	 * 
	 * @param view
	 *            The {@link ImageView} that the image should be loaded into.
	 * @param key
	 *            The file path or resource name of the image that will be
	 *            loaded into the {@link ImageView}.
	 * @param fromResource
	 *            Whether the image is loaded from a resource instead of a file.
	 */
	public final void load(final ImageView view, String key, boolean fromResource) {
		loadImage(view, key, fromResource, 0, 0, false);
	}

	/**
	 * forceReload skips both the same-label shortcut and the cache lookup.
	 */
	public final void loadImage(final ImageView view, String key, boolean fromResource, int width, int height, boolean forceReload) {
		Bitmap value = null;
		if (view instanceof HairstyleView) {
			HairstyleView hairstyleView = (HairstyleView) view;
			String already = hairstyleView.getLabel();
			if (already != null) {
				// The same key is already shown; reapplying the bitmap drops any cross-fade
				// wrapper.
				if (already.equals(key) && !forceReload) {
					view.setImageBitmap(getBitmap(view.getDrawable()));
					return;
				}
			}
		}
		if (cache != null && !forceReload) {
			value = cache.getBitmap(key);
		}

		if (value != null) {
			showBitmap(view, value, key, false);
		} else {
			// Look if there's an existing task, and if it's a different bitmap,
			// cancel it.
			boolean doLoadImage = true;
			// A task with a null key counts as loading a different image and is cancelled.
			BitmapLoadTask old_task = getTask(view);
			if (old_task != null) {
				final Object other = old_task.key;
				if (other == null || !other.equals(key)) {
					// Keys differ. We should cancel the old task and create a
					// new one.
					old_task.cancel();
				} else {
					// We already have a task loading the bitmap.
					doLoadImage = false;
				}
			}

			// Set the AsyncDrawable before running the task. A task only delivers while the view's
			// drawable points to it, so a later load supersedes this one.
			if (doLoadImage) {
				// Request the BitmapLoadTask to load the image.
				BitmapLoadTask task = new BitmapLoadTask(this, view, fromResource, width, height);
				// Keeps the current picture visible while loading; the placeholder is used only
				// when the view shows no bitmap.
				Bitmap loading = getBitmap(view.getDrawable());
				if (loading == null) {
					loading = placeholder;
				}
				// Create and set a drawable that shows the loading image and
				// references the load task.
				view.setImageDrawable(new AsyncDrawable(resources, loading, task));

				// Run the load task.
				task.executeOnExecutor(BackgroundTask.parallelExecutor, key);
			}
		}
	}

	public final void init(FragmentManager fm, ImageCacheConfig config) {
		cacheParams = config;
		cache = ImageCache.getInstance(fm, cacheParams);
	}


	/**
	 * Null for a null view, a drawable that is not an AsyncDrawable, or a task already
	 * garbage-collected.
	 */
	static BitmapLoadTask getTask(final ImageView view) {
		if (view != null) {
			final Drawable drawable = view.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}

		return null;
	}


	
	/**
	 * Expects a non-null bitmap. Setting the label first lets a repeat load of this key return
	 * early.
	 */
	final void showBitmap(ImageView view, Bitmap bitmap, String key, boolean showAnimation) {
		if (view == null) {
			return;
		}
		if (view instanceof HairstyleView) {
			HairstyleView hairstyleView = (HairstyleView) view;
			hairstyleView.setLabel(key);
		}
		int fadeIn = 500;
		Drawable previous = view.getDrawable();
		// Cross-fades only if requested and the sizes match; otherwise the bitmap is swapped in
		// directly.
		if (previous != null && previous.getIntrinsicWidth() == bitmap.getWidth() && previous.getIntrinsicHeight() == bitmap.getHeight() && showAnimation) {
			// Cross-fade from the previous drawable to the new bitmap
			TransitionDrawable td = new TransitionDrawable(new Drawable[] { previous, new BitmapDrawable(resources, bitmap) });
			td.setCrossFadeEnabled(true);
			view.setImageDrawable(td);
			// Keys containing "small" fade in over 200 ms instead of 500; the redraw runs when the
			// fade ends.
			if (key.contains("small")) {
				fadeIn = 200;
			}
			td.startTransition(fadeIn);
			Handler handler = new Handler();
			handler.postDelayed(new DelayedRedraw(this, view), fadeIn);
		} else {
			view.setImageBitmap(bitmap);
		}
		// The background uses the first palette entry with its saturation cut to a tenth, e.g. 0.6
		// becomes 0.06.
		android.support.v7.graphics.Palette palette = palettes.get(key);
		if (palette != null && palette.getSwatches().size() > 0) {
			float[] hsl = palette.getSwatches().get(0).getHsl();
			hsl[1] = (float) (hsl[1] * 0.1);
			view.setBackgroundColor(android.support.v4.graphics.ColorUtils.HSLToColor(hsl));
		}
	}

	/**
	 * Resuming wakes every task waiting in decodeBitmap.
	 */
	public final void setPaused(boolean paused) {
		synchronized (lock) {
			this.paused = paused;
			if (!this.paused) {
				lock.notifyAll();
			}
		}
	}

}
