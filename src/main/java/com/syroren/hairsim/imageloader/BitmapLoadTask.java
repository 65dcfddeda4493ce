package com.syroren.hairsim.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.syroren.hairsim.ImageHelper;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * key stays null until the background work starts, so loadImage cancels such a task rather than
 * reuse it.
 */
final class BitmapLoadTask extends BackgroundTask {
	Object key;
	boolean crossFade;
	int reqWidth;
	int reqHeight;
	final ImageLoader loader;
	private final WeakReference<ImageView> viewRef;
	private boolean fromResource = false;

	@Override
	protected final Object doInBackground(Object[] params) {
		return decodeBitmap(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		ImageView imageView;
		// A cancelled result is recycled. Otherwise it is shown only if the view still belongs to
		// this task.
		if (!isCancelled() && !loader.cancelled) {
			imageView = getImageView();
		} else {
			imageView = null;
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = null;
		}
		if (bitmap != null && imageView != null) {
			loader.showBitmap(imageView, bitmap, String.valueOf(key), crossFade);
		}
	}

	@Override
	protected final void onCancelled(Object result) {
		// Wakes tasks waiting on the pause lock so a cancelled one can leave its wait loop.
		super.onCancelled((Bitmap) result);
		synchronized (loader.lock) {
			loader.lock.notifyAll();
		}
	}

	/**
	 * Creates a new task to load bitmap into the given {@link ImageView}.
	 * 
	 * @param loader
	 *            The loader that owns this task.
	 * @param imageView
	 *            The {@link ImageView} to put the loaded image into.
	 */
	public BitmapLoadTask(ImageLoader loader, ImageView imageView, boolean _fromResource, int width, int height) {
		super();
		this.loader = loader;
		viewRef = new WeakReference<ImageView>(imageView);
		fromResource = _fromResource;
		reqWidth = width;
		reqHeight = height;
		crossFade = false;
	}

	// Loads the bitmap for the key given as first argument.
	private Bitmap decodeBitmap(final Object... _input) {
		key = _input[0];
		final String keyAsString = String.valueOf(key);
		// Wait here if work is paused and the task is not cancelled
		synchronized (loader.lock) {
			// An interrupt is ignored; the loop rechecks the pause and cancel state.
			while (loader.paused && !isCancelled()) {
				try {

					loader.lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		Bitmap bitmap = null;
		if (!isCancelled() && getImageView() != null && !loader.cancelled) {
			if (fromResource == true) {
				// Resource images are decoded at full size as ARGB_8888 and get no palette.
				byte[] data = AssetLoader.loadBytes(keyAsString);
				if (data == null) {
					return null;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				data = null;
			} else {
				bitmap = ImageHelper.loadSampledBitmap(new File(keyAsString), reqWidth, reqHeight);
				if (bitmap != null) {
					// The palette is computed once per file path.
					if (!loader.palettes.containsKey(keyAsString)) {
						android.support.v7.graphics.Palette palette = android.support.v7.graphics.Palette.from(bitmap).addFilter(new PaletteFilter(this)).generate();
						loader.palettes.put(keyAsString, palette);
					}
				}
			}
		}

		if (bitmap != null && loader.cache != null) {

			loader.cache.putBitmap(keyAsString, bitmap);
		}
		return bitmap;
	}

	/**
	 * @return The {@link ImageView} currently associated with this task.
	 */
	private ImageView getImageView() {
		// Null when the view is gone or now shows another task's drawable.
		final ImageView imageView = viewRef.get();
		final BitmapLoadTask task = ImageLoader.getTask(imageView);
		if (this == task) {
			return imageView;
		}

		return null;
	}

}
