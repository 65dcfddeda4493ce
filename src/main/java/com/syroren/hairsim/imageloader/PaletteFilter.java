/*
 * Palette filter that admits only colours whose HSL lightness lies between 0.5 and 0.8 inclusive.
 */
package com.syroren.hairsim.imageloader;

final class PaletteFilter implements android.support.v7.graphics.Palette.Filter {
	final BitmapLoadTask task;

	PaletteFilter(final BitmapLoadTask _task) {
		task = _task;
	}

	@Override
	public final boolean isAllowed(int rgb, float[] hsl) {
		if (hsl[2] < 0.5 || hsl[2] > 0.8) {
			return false;
		}
		return true;
	}

}
