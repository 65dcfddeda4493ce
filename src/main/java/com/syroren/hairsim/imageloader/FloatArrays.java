/*
 * Parses semicolon-separated floats, adds a scaled float array into another in place, and fills an
 * evenly spaced point grid.
 */
package com.syroren.hairsim.imageloader;

public final class FloatArrays {
	public static float[] parseFloats(String s) {
		if (s != null && !s.contentEquals("null")) {
			String[] data = s.split(";"); 
			if (data.length == 0) {
				return null;
			}
			float[] out = new float[data.length];
			for (int i = 0; i < data.length; i++) {
				out[i] = Float.parseFloat(data[i]);
			}
			return out;
		}
		return null;
	}
	
	public static void addScaledParsed(float[] target, String source, int scale) {
		addScaled(target, parseFloats(source), scale);
	}
	
	public static void addScaled(float[] target, float[] source, int scale) {
		// A null source, which parseFloats gives for null or the text null, leaves target
		// unchanged; otherwise source needs at least target.length entries.
		if (source != null) {
			for (int i = 0; i < target.length; i++) {
				target[i] += source[i] * scale;
			}
		}
	}

	public static void fillGrid(float[] grid, float width, float height) {
		final int div = 10;
		int i = 0;
		// Writes 11 by 11 points as x,y pairs row by row, so grid needs 242 floats; width 100
		// gives x = 0, 10, ..., 100.
		for (int y = 0; y <= div; y++) {
			float fy = (height * y) / div;
			for (int x = 0; x <= div; x++) {
				float fx = (width * x) / div;
				grid[i * 2 + 0] = fx;
				grid[i * 2 + 1] = fy;
				i++;
			}
		}
	}
}
