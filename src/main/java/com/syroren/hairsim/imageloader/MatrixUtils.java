/*
 * Builds matrices that scale a source size uniformly and centre it in a destination size,
 * optionally mirrored horizontally.
 */
package com.syroren.hairsim.imageloader;

import android.graphics.Matrix;

public final class MatrixUtils {

	public static Matrix createFitMatrix(float srcWidth, float srcHeight, float dstWidth, float dstHeight, boolean keepAspectRatio) {
		return createFitMatrixFlipped(srcWidth, srcHeight, dstWidth, dstHeight, keepAspectRatio, false);
	}
	
	public static Matrix createFitMatrixFlipped(float srcWidth, float srcHeight, float dstWidth, float dstHeight, boolean keepAspectRatio, boolean flip) {
		Matrix fitMatrix = new Matrix();

		float widthScale = dstWidth / srcWidth;
		float heightScale = dstHeight / srcHeight;
		float reqZoom;

		// Min fits the whole source inside, and max fills the destination and crops; src 200x100
		// into 100x100 gives 0.5 or 1.
		if (keepAspectRatio)
	        reqZoom = Math.min(widthScale, heightScale);
		else
			reqZoom = Math.max(widthScale, heightScale);
		
		fitMatrix.postScale(reqZoom, reqZoom);
		fitMatrix.postTranslate((dstWidth - srcWidth * reqZoom)/2, (dstHeight - srcHeight * reqZoom)/2);
		// Shifting left by dstWidth and then negating x maps x to dstWidth - x.
		if (flip) {
			fitMatrix.postTranslate(-dstWidth, 0);
			fitMatrix.postScale(-1, 1);
		}
		return fitMatrix;
	}

}
