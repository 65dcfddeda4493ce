/*
 * Runnable posted to run when a cross-fade ends; it asks the view to refresh its bitmap, but only
 * when the view is a HairstyleView.
 */
package com.syroren.hairsim.imageloader;

import android.widget.ImageView;

import com.syroren.hairsim.HairstyleView;

final class DelayedRedraw implements Runnable {
	final ImageLoader loader;
	final ImageView view;

	DelayedRedraw(ImageLoader loader, ImageView view) {
		this.loader = loader;
		this.view = view;
	}

	@Override
	public final void run() {
		if (view != null && view instanceof HairstyleView) {
			HairstyleView hv = (HairstyleView) view;
			hv.refreshBitmap();
		}
	}
}
