package com.syroren.hairsim.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Holds its task weakly so the drawable does not keep it alive. getTask can then return null,
 * which callers treat as no pending load.
 */
public final class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapLoadTask> taskRef;

	/**
	 * Creates a drawable showing the given bitmap while the task loads the
	 * image.
	 *
	 * @param task
	 *            The {@link BitmapLoadTask} that will asynchronously load
	 *            the image.
	 */
	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapLoadTask task) {
		super(res, bitmap);
		taskRef = new WeakReference<BitmapLoadTask>(task);
	}

	/**
	 * @return The task currently loading the image.
	 */
	public final BitmapLoadTask getTask() {
		return taskRef.get();
	}
}
